package unnamed;

public interface KeyEventListener extends ComponentListener {
	/**
	 * Delivers a key event: the source, the type x (1 press, 2 release, 3 repeat) and the key code y.
	 */
	void onKeyEvent(Object source, int x, int y);
}
