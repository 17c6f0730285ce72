/*
 * Handles the choices of a page's transfer menu. The "back" choice returns to the previous page.
 * Any other choice collects text from every PagedTextView directly in the page's content. It then
 * hands that text to the page's share screen as a TextSource with no title and no HTML.
 */
package org.landarix;

import java.util.Enumeration;

import unnamed.CommandHandler;
import unnamed.PagedTextView;
import unnamed.Pair;
import unnamed.Widget;

/**
 * The choices of a page's transfer menu: the text now on screen, the whole text, or back.
 */
final class TransferChoiceListener implements CommandHandler {
    private final TransferScreen owner;

    TransferChoiceListener(TransferScreen owner) {
        this.owner = owner;
    }

    public void onCommand(Pair p) {
        Object choice = ((Widget) p.getFirst()).getUserData();
        if ("back".equals(choice)) {
            // Returning here skips the collection and never opens the share screen.
            Midlet.instance.doCommand("back");
            return;
        }
        final StringBuffer text = new StringBuffer();
        // The null check covers a content widget that reports no children enumeration, which
        // leaves the text empty.
        for (Enumeration e = owner.getContent().getChildren(); e != null && e.hasMoreElements();) {
            Object item = e.nextElement();
            if (item instanceof PagedTextView) {
                // "view" takes only the text now visible. Any other choice takes the whole text.
                // Several views are joined with no separator between them.
                text.append("view".equals(choice) ? ((PagedTextView) item).getVisibleText() : ((PagedTextView) item).getText());
            }
        }
        // The buffer is final so the anonymous source can read it, and getText converts it to a
        // String anew on each call.
        TransferScreen.showScreen(owner, new TextSource() {
            public String getTitle() {
                return null;
            }

            public String getText() {
                return text.toString();
            }

            public String getHtml() {
                return null;
            }
        });
    }
}
