package unnamed;

/**
 * Adds named attribute changes such as "Focused" to key events.
 */
public interface StateListener extends ComponentListener {

    void onStateChanged(Object component, String attribute);
}
