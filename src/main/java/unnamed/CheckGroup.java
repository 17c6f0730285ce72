/*
 * Keeps the CheckItems registered to a group, in the order added. Duplicates are allowed, removal
 * drops the first match, and getListeners enumerates them.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public class CheckGroup {
    private Vector listeners = new Vector();

    public final void addListener(CheckItem listener) {
        this.listeners.addElement(listener);
    }

    public final void removeListener(CheckItem listener) {
        this.listeners.removeElement(listener);
    }

    public final Enumeration getListeners() {
        return this.listeners.elements();
    }
}
