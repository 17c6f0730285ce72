/*
 * When a watched widget gains focus, scrolls its pane just enough to bring the widget fully into
 * view, checking the top edge first and then the bottom.
 */
package unnamed;

final class ScrollPaneScroller implements StateListener {
	private final ScrollPane scroller;

	ScrollPaneScroller(final ScrollPane scroller) {
		this.scroller = scroller;
	}

	public final void onStateChanged(final Object component, final String key) {
		if ("Focused".equals(key)) {
			final Widget w = (Widget) component;
			if (w.isFocused())
				if (w.getY() < 0)
					ScrollPane.scrollFrom(scroller, -w.getY());
				else {
					if (w.getY() + w.getHeight() > scroller.getHeight())
						ScrollPane.scrollFrom(scroller,
								scroller.getHeight() - (w.getY() + w.getHeight()));
				}

		}
	}
}
