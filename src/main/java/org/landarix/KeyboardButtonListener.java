/*
 * Toggles the owner page's touch keyboard, or switches layout. Pressing an item with no user data
 * hides a shown keyboard or shows one if none is. Pressing an item whose user data names a layout
 * first sends a "layout" command with that name, then always leaves the first keyboard shown.
 */
package org.landarix;

import unnamed.Keyboard;
import unnamed.CommandHandler;
import unnamed.CheckGroup;
import unnamed.Pair;

/**
 * The keyboard button of a page shows or hides the touch keyboard; a keyboard's item picks it.
 */
final class KeyboardButtonListener implements CommandHandler {
    private final NavigablePanel owner;

    KeyboardButtonListener(NavigablePanel owner, CheckGroup group) {
        this.owner = owner;
    }

    public void onCommand(Pair p) {
        Keyboard shown = NavigablePanel.getKeyboard(owner);
        Object layout = ((unnamed.Widget) p.getFirst()).getUserData();
        // The user data, when present, is passed as text as the single argument of the "layout"
        // command.
        if (layout != null) {
            Midlet.instance.doCommand("layout", new String[] { layout.toString() });
        }
        if (shown != null) {
            owner.removeChild(shown);
            NavigablePanel.setKeyboard(owner, null);
        }
        // Example: keyboard shown and a layout picked gives remove, then add again, so the new
        // layout appears. Keyboard shown and no layout gives remove only.
        if (shown == null || layout != null) {
            Keyboard keyboard = NavigablePanel.setKeyboard(owner, Midlet.instance.getKeyboards()[0]);
            keyboard.setShown(true);
            owner.addChild(keyboard);
        }
        owner.invalidate();
        owner.requestRepaint();
    }
}
