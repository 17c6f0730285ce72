package unnamed;

public interface Focusable extends ComponentListener {
	/**
	 * Delivers a pointer position x, y together with the source that raised it.
	 */
	void onPointerEvent(Object source, int x, int y);
}
