/*
 * Two boolean queries: whether the implementer is focusable and interactive.
 */
package unnamed;

public interface Guard {

	boolean isFocusable();

	boolean isInteractive();
}
