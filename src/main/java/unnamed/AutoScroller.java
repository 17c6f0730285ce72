/*
 * Background loop that moves a label's text left by a fixed step and then sleeps, until the label
 * reports it is no longer scrolling.
 */
package unnamed;

final class AutoScroller implements Runnable {
	private final int step;
	private final int delay;
	private final TextLabel target;

	AutoScroller(TextLabel target, int step, int delay) {
		this.target = target;
		this.step = step;
		this.delay = delay;
	}

	public final void run() {
		while (TextLabel.isScrolling(this.target)) {
			if (this.target.isShown()) {
				// When offset plus text width reaches zero or less, the text has left the left
				// edge, so it restarts at the label's width.
				if (TextLabel.getScrollOffset(this.target)
						+ TextLabel.getTextWidth(this.target) <= 0) {
					TextLabel.setScrollOffset(this.target, this.target
							.getAbsoluteBounds().getWidth());
				} else {
					TextLabel.addScrollOffset(this.target, -this.step);
				}

				this.target.requestRepaint();
			}

			try {
				Thread.sleep(this.delay);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
