/*
 * Shows pages side by side, with the last child at x 0 after message 14 and earlier children to
 * its left. It slides them with a RepeatingTask run every 100 ms. advance adds pending steps,
 * capped at one fewer than the child count. While the task runs, navigation and pointer input are
 * dropped. scrollBy moves all children horizontally, hides those out of view and removes those at
 * or past the right edge.
 */
package unnamed;

import java.util.Enumeration;

/**
 * Lays children side by side leftwards from the last child, each one panel wide; pendingSteps counts
 * pending advance steps run by a timer every 100 ms.
 */
public final class PageSlider extends Widget {
	private RepeatingTask advancer;
	private int pendingSteps;

	public PageSlider() {
		super();
		advancer = new RepeatingTask(new ScrollRunnable(this), 100);
	}

	private void advanceNext() {
		if (!frozen)
			advancer.setRunning(true);
	}
	
	/**
	 * While set, advanceNext does not start the task, so sliding waits until unfreeze.
	 */
	private boolean frozen = false;
	public final void freeze(){
		frozen = true;
	}
	
	public final void unfreeze(){
		frozen = false;
		advanceNext();
	}
	
	public final void setPainter(final Painter painter) {
		// The given painter is ignored; the panel always paints with an empty painter.
		super.setPainter(Spacing.EMPTY);
	}

	public final void insertChild(final Widget c, final int index) {
		// Before inserting, the last child is removed once for each pending step.
		if (pendingSteps > 0) {
			// Each removal lowers pendingSteps, so the count is taken first.
			for (int i = 0, pending = pendingSteps; i < pending; i++)
				removeChild(getChild(getChildCount() - 1));
		}
		super.insertChild(c, Math.min(getChildCount() - 1, -1));
	}

	public final void onMessage(final int message, final Object source) {
		switch (message) {
		case 8:
			Widget prev = null;
			for (int i = getChildCount() - 1; i >= 0; i--) {
				final Widget a = getChild(i);
				// Walking back from the last child, each earlier child sits one panel width left
				// of the one after it, and the last keeps its x. With width 240 and the last child
				// at 0, the others land at -240 and -480.
				a.setBounds(prev == null ? a.getX() : prev.getX() - getWidth(), a.getY(), getWidth(),
						getHeight());
				prev = a;
			}
			break;
		case 13:
			// Each advance(0) call only re-caps pendingSteps and starts the task.
			for (int i = 0; i < pendingSteps; i++)
				advance(0);
			final Widget child = (Widget) source;
			final int index = indexOfChild(child);
			suspendUpdates();
			// A child that is last goes one width right of its predecessor, or at width when
			// alone, and is focused if enabled. Any other child goes one width left of its
			// successor, and every child before it shifts left one width.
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
			// Layout updates resume only once every child is placed.
			resumeUpdates();
			advanceNext();
			break;
		case 14:
			// Message 14 uses up one pending step, then lays children out from x 0 leftwards, one
			// width apart.
			if (pendingSteps > 0)
				pendingSteps--;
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

	public final void dispatchNavigation(final int type, final int keyCode,
			final int gameAction, final boolean fromKeyboard) {
		// Key navigation during a slide is dropped, not queued; pointer input below is treated the
		// same way.
		if (advancer.isRunning())
			return;
		super.dispatchNavigation(type, keyCode, gameAction, fromKeyboard);
	}

	public final void handlePointer(final int type, final int x, final int y, final long when, final DragEvent drag) {
		if (advancer.isRunning())
			return;
		super.handlePointer(type, x, y, when, drag);
	}

	public final void advance(final int step) {
		pendingSteps += step;
		// Example: with 3 children and pendingSteps 1, advance(5) leaves pendingSteps at 2.
		pendingSteps = Math.min(pendingSteps, getChildCount() - 1);
		advanceNext();
	}

	static int getPending(final PageSlider panel) {
		return panel.pendingSteps;
	}

	// moves all children horizontally; the vertical offset is ignored
	static void scrollBy(final PageSlider panel, final int dx, final int dy) {
		panel.suspendUpdates();
		for (final Enumeration en = panel.getChildren(); en.hasMoreElements();) {
			final Widget w = (Widget) en.nextElement();
			w.setLocation(new Position(w.getX() + dx, w.getY()));
			// A child is shown only while part of it lies inside the panel. With panel width 240
			// and child width 240, x 239 and x -239 are shown, but x -240 is hidden.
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
