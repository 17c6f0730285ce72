package unnamed;

/**
 * Adds named attribute changes such as "Focused" to key events.
 */
public interface FocusListener extends KeyListener {

    void onStateChanged(Object component, String attribute);
}
