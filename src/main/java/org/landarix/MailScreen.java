/*
 * Builds a scrolling form with an address field, a multi-line body field and a send button. Both
 * fields accept the application's character layouts. Pressing send turns the two fields into a
 * mailto: address and hands it to a thread that asks the platform to open it.
 */
package org.landarix;

import java.io.IOException;

import unnamed.Button;
import unnamed.CommandHandler;
import unnamed.Pair;
import unnamed.ScrollPane;
import unnamed.TextField;
import unnamed.XmlParser;

/**
 * The e-mail form: the address and the body; send hands a mailto: address to the phone's mail
 * client.
 */
public final class MailScreen extends NavigablePanel implements CommandHandler {
    private final TextField to = new TextField();
    private final TextField body = new TextField();

    /**
     * A null address or body starts as an empty field, so the getText calls in onCommand never
     * meet null text.
     */
    public MailScreen(String to, String body) {
        super(new ScrollPane(), true, true, false, true);
        this.to.setText(to == null ? "" : to);
        this.to.addCharSets(Midlet.instance.getLayouts());
        this.body.setMultiline(true);
        this.body.addCharSets(Midlet.instance.getLayouts());
        this.body.setText(body == null ? "" : body);
        Button send = new Button(AppSettings.getInstance().localize("transfer.email"));
        send.setEnabled(true);
        send.addComponentListener(this);
        getContent().addChild(this.to);
        getContent().addChild(this.body);
        getContent().addChild(send);
    }

    public MailScreen(TextSource source, boolean html) {
        // The address starts empty. The body is the source's HTML when html is true, otherwise its
        // plain text.
        this(null, html ? source.getHtml() : source.getText());
    }

    public void onCommand(Pair p) {
        try {
            // Only the body is URL-encoded. The address is placed as typed between "mailto:" and
            // "?body=". For example, to "a@b" and body "hi there" give "mailto:a@b?body=" followed
            // by the encoded body.
            new UrlOpenThread(Midlet.instance, "mailto:" + to.getText() + "?body=" + XmlParser.urlEncode(body.getText())).start();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
