package unnamed;

/**
 * A mutable holder; place overwrites all three public fields on each call.
 */
public final class DragEvent {
	public Widget component;
	public int x;
	public int y;
	 
    /**
     * Creates an empty <code>DragEvent</code>.
     *
     * @param source the source canvas; not stored
     */
	public DragEvent(WidgetCanvas source) {}
	
	/**
	 * Stores the component and the coordinates.
     *
	 * @param component
	 * @param x
	 * @param y
	 */
	public final void place(Widget component, int x, int y) {
		this.component = component;
		this.x = x;
		this.y = y;
	}

}
