package unnamed;

import java.util.Enumeration;

/**
 * Lays children side by side leftwards from the last child, each one panel wide; ndx counts
 * pending advance steps run by a timer every 100 ms.
 */
public final class PageSlider extends Widget {
	private RepeatingTask advancer;
	private int ndx;

	public PageSlider() {
		super();
		advancer = new RepeatingTask(new ScrollRunnable(this), 100);
	}

	/**
	 * While frozen the timer is not started, so pending steps wait until unfreeze.
	 */
	private void advanceNext() {
		if (!frozen)
			advancer.setRunning(true);
	}
	
	private boolean frozen = false;
	public final void freeze(){
		frozen = true;
	}
	
	public final void unfreeze(){
		frozen = false;
		advanceNext();
	}
	
	public final void setPainter(final Painter paint) {
		super.setPainter(Spacing.EMPTY);
	}

	public final void insertChild(final Widget c, final int index) {
		// Pending children beyond the current one are dropped from the end before inserting.
		if (ndx > 0) {
			// Each removal lowers ndx, so the count is taken first.
			for (int i = 0, pending = ndx; i < pending; i++)
				removeChild(getChild(getChildCount() - 1));
		}
		super.insertChild(c, Math.min(getChildCount() - 1, -1));
	}

	public final void onMessage(final int message, final Object source) {
		switch (message) {
		case 8:
			Widget prev = null;
			// Each child sits one panel width left of the child after it; the last keeps its own
			// x.
			for (int i = getChildCount() - 1; i >= 0; i--) {
				final Widget a = getChild(i);
				a.setBounds(prev == null ? a.getX() : prev.getX() - getWidth(), a.getY(), getWidth(),
						getHeight());
				prev = a;
			}
			break;
		case 13:
			// Only the pending count is touched here, and advance clamps it to childCount minus
			// one.
			for (int i = 0; i < ndx; i++)
				advance(0);
			final Widget child = (Widget) source;
			final int index = indexOfChild(child);
			suspendUpdates();
			if (index == getChildCount() - 1) {
				int x;
				if (getChildCount() > 1)
					x = getChild(getChildCount() - 2).getX();
				else
					x = 0;
				x += getWidth();
				child.setBounds(new Position(x, 0), getSize());
					if (child.isEnabled())
						child.requestFocus();
			} else {
				child.setBounds(new Position(getChild(index + 1).getX() - getWidth(), 0),
						getSize());
				for (int i = 0; i < index; i++) {
					final Widget a = getChild(i);
					a.setLocation(a.getX() - getWidth(), a.getY());
				}

			}
			resumeUpdates();
			advanceNext();
			break;
		case 14:
			if (ndx > 0)
				ndx--;
			int xrel = 0;
			for (int i = getChildCount() - 1; i >= 0; i--) {
				final Widget a = getChild(i);
				a.setLocation(xrel, 0);
				xrel -= getWidth();
			}
			final Widget last = getLastChild();
			if (last != null && last.isEnabled())
				last.requestFocus();
			break;
		}
	}

	public final void dispatchNavigation(final int keyCode, final int repeats,
			final int modifiers, final boolean sysKey) {
		// Input is ignored while the slide animation runs, so focus cannot move mid-scroll.
		if (advancer.isRunning())
			return;
		super.dispatchNavigation(keyCode, repeats, modifiers, sysKey);
	}

	public final void handlePointer(final int x, final int y, final int eventType, final long when, final DragEvent event) {
		if (advancer.isRunning())
			return;
		super.handlePointer(x, y, eventType, when, event);
	}

	public final void advance(final int step) {
		ndx += step;
		// Example: with 3 children and ndx 1, advance(5) leaves ndx at 2.
		ndx = Math.min(ndx, getChildCount() - 1);
		advanceNext();
	}

	static int getPending(final PageSlider panel) {
		return panel.ndx;
	}

	// moves all children horizontally; the vertical offset is ignored
	static void scrollBy(final PageSlider panel, final int dx, final int dy) {
		panel.suspendUpdates();
		for (final Enumeration en = panel.getChildren(); en.hasMoreElements();) {
			final Widget w = (Widget) en.nextElement();
			w.setLocation(new Position(w.getX() + dx, w.getY()));
			// Children pushed past the right edge are removed during the loop.
			w.setShown(w.getX() < panel.getWidth() && w.getX() > -w.getWidth());
			if (w.getX() >= panel.getWidth())
				panel.removeChild(w);
		}
		panel.resumeUpdates();
	}

	static RepeatingTask getAdvancer(final PageSlider panel) {
		return panel.advancer;
	}
}
