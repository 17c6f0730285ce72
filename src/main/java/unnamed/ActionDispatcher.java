/*
 * Forwards commands to a ListPane, tagging each with the list item whose state matches the
 * command.
 */
package unnamed;

import java.util.Enumeration;

final class ActionDispatcher implements CommandHandler {
    private final ListPane owner;

    private ActionDispatcher(ListPane owner, byte unused) {
        this.owner = owner;
    }

    
    /**
     * Only the first matching item is attached and dispatched; if no item's state equals
     * getFirst(), the command is dropped without any dispatch.
     */
    public final void onCommand(Pair value) {
        Enumeration e = ListPane.itemsOf(this.owner).elements();

        while (e.hasMoreElements()) {
            ListItem item;

            if ((item = (ListItem) e.nextElement()).state.equals(value.getFirst())) {
                value.setSecond(item);
                this.owner.dispatchEvent(value);

                break;
            }
        }
    }

    ActionDispatcher(ListPane owner) {
        this(owner, (byte) 0);
    }
}
