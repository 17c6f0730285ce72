/*
 * Holds named values of mixed types in one shared, lazily created store. setValue rejects a null
 * name, and Hashtable rejects a null value. Each typed getter returns the stored value only when
 * it is an instance of the requested type, and otherwise null. A null or unknown name also gives
 * null. getInteger and getIntegerValue behave the same way.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class ValueStore {

    private Hashtable entries = new Hashtable();

    private static ValueStore instance = null;

    public final void setValue(String key, Object value) {
        if (key == null) {
            throw new IllegalArgumentException("null name");
        }

        this.entries.put(key, value);
    }

    private Object lookup(String key) {
        if (key == null) {
            return null;
        } else {
            return this.entries.get(key);
        }
    }

    public final Integer getInteger(String key) {
        Object v;
        if ((v = this.lookup(key)) instanceof Integer) {
            return (Integer) v;
        } else {
            return null;
        }
    }

    public final Painter getPainter(String key) {
        Object v;
        if ((v = this.lookup(key)) instanceof Painter) {
            return (Painter) v;
        } else {
            return null;
        }
    }

    public final Integer getIntegerValue(String key) {
        Object v;
        if ((v = this.lookup(key)) instanceof Integer) {
            return (Integer) v;
        } else {
            return null;
        }
    }

    public final Image getImage(String key) {
        Object v;
        if ((v = this.lookup(key)) instanceof Image) {
            return (Image) v;
        } else {
            return null;
        }
    }

    public final Style getStyle(String key) {
        Object v;
        if ((v = this.lookup(key)) instanceof Style) {
            return (Style) v;
        } else {
            return null;
        }
    }

    /**
     * The store is created on first use, and later calls return that same instance.
     */
    public static ValueStore getInstance() {
        if (instance == null) {
            instance = new ValueStore();
        }
        return instance;
    }
}
