package org.landarix;

import unnamed.CommandHandler;
import unnamed.Pair;

/**
 * The "3" button of a page: opens its transfer menu.
 */
final class TransferButtonListener implements CommandHandler {
    private final TransferScreen owner;

    TransferButtonListener(TransferScreen owner) {
        this.owner = owner;
    }

    public void onCommand(Pair p) {
        // The pair is not read; any fired widget opens the menu.
        owner.showTransferMenu();
    }
}
