package org.landarix;

import unnamed.PagedTextView;

/**
 * The page of a text document: its title above the text, which pages and scrolls; opened at a
 * character offset it shows that place with the given text highlighted.
 */
public final class TextPage extends TransferScreen {
    private final PagedTextView view;
    private int pos;

    public TextPage(String text) {
        // pos -1 means there is no offset to seek.
        this(text, null, -1, null);
    }

    public TextPage(String text, String title, int pos, String highlight) {
        if (title != null) {
            addTextItem(title, "title");
        }
        view = new PagedTextView(text);
        getContent().addChild(view);
        this.pos = pos;
        if (highlight != null) {
            view.setHighlight(highlight);
        }
    }

    public void onMessage(int message, Object param) {
        super.onMessage(message, param);
        if (message == 8) {
            // The view keeps its y below the title and takes the rest of the content's width and
            // height.
            view.setBounds(0, view.getY(), getContent().getWidth(), getContent().getHeight() - view.getY());
            view.requestFocus();
            // Seeking waits for a layout that gives the view height. pos is then cleared so later
            // layouts don't jump back.
            if (pos >= 0 && view.getHeight() > 0) {
                view.seekToOffset(pos);
                pos = -1;
            }
        }
    }

    public boolean isSwipeEnabled() {
        // Swipe is enabled only when the text has fewer than two pages.
        return view.getPageCount() < 2;
    }
}
