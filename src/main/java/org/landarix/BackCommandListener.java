package org.landarix;

import unnamed.CommandHandler;
import unnamed.Pair;

/**
 * The back button of a page: returns to the page before.
 */
final class BackCommandListener implements CommandHandler {
    /**
     * The owner is not kept; back goes through the midlet's command.
     */
    BackCommandListener(NavigablePanel owner) {
    }

    public void onCommand(Pair p) {
        Midlet.instance.doCommand("back", null);
    }
}
