package unnamed;

/**
 * Being a ComponentListener, it can be added wherever one of those is accepted.
 */
public interface KeyEventListener extends ComponentListener {
	/**
	 * Delivers a key event: the source, the type (1 press, 2 release, 3 repeat) and the key code.
	 */
	void onKeyEvent(Object source, int type, int keyCode);
}
