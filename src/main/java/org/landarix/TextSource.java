package org.landarix;

/**
 * A text that the share menu can send: its title, its plain text and its HTML, each null when absent.
 */
public interface TextSource {
    String getTitle();

    String getText();

    /**
     * MailScreen uses this in place of getText when HTML is asked for.
     */
    String getHtml();
}
