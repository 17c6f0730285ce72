package unnamed;

/**
 * Marks a listener that a widget keeps through addComponentListener.
 */
public interface ComponentListener {
}
