package unnamed;

/**
 * Receives named attribute changes such as "Focused".
 */
public interface StateListener extends ComponentListener {

    /**
     * ScrollPaneScroller acts only when attribute is "Focused".
     */
    void onStateChanged(Object component, String attribute);
}
