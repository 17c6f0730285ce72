/*
 * Shows either one fixed icon or a set of frames, always centered in the widget's bounds. With
 * several frames and a positive interval, a RepeatingTask running IconFrameTask steps through the
 * frames. setIcon drops any frames and stops that timer. The minimum size covers the largest
 * frame, so the layout stays the same size while the frames change.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** Widget showing one icon or cycling through a set of icons.
 * 
 */
public final class AnimatedIcon extends Widget {
	/**
	 * Present only while frames animate. setIcon and the single-frame case stop the timer and
	 * clear it.
	 */
	private RepeatingTask timer;
	private ImageView icon;
	private ImageView[] icons;
	/**
	 * Index of the frame now shown in icons, or -1 before any frame is chosen.
	 */
	private int currentIndex = -1;

	
	public AnimatedIcon() {
		this((ImageView) null);
	}

	private AnimatedIcon(ImageView initialIcon) {
		super();
		this.setEnabled(false);
		this.setIcon(null);
	}

	public AnimatedIcon(ImageView[] frames, int interval) {
		super();
		this.setEnabled(false);
		if (frames == null) {
			throw new IllegalArgumentException("null");
		} else {
			this.icons = frames;
			this.icon = null;
			this.currentIndex = -1;
			// Animation needs at least two frames and a positive interval. The period is at least
			// 100 ms, so an interval of 40 runs every 100 ms.
			if (frames != null && frames.length > 1 && interval > 0) {
				if (this.timer == null) {
					this.timer = new RepeatingTask(
							new IconFrameTask(this), 0, Math.max(interval, 100), true);
				}

				this.timer.start();
			} else if (this.timer != null) {
				this.timer.stop();
				this.timer = null;
			}

			// Starting from index -1, this picks the first non-null frame. With every frame null,
			// no icon is shown.
			this.selectNextIcon();
			this.fireStateChange("Icons");
			this.requestRepaint();
		}
	}

	/**
	 * Fixes one icon. currentIndex returns to -1 and any animation timer stops.
	 */
	public final void setIcon(ImageView newIcon) {
		this.icon = newIcon;
		this.icons = null;
		this.currentIndex = -1;
		if (this.timer != null) {
			this.timer.stop();
			this.timer = null;
		}
	}

	public final ImageView getCurrentIcon() {
		return this.icon;
	}

	/**
	 * Looks for the next non-null frame after currentIndex, then wraps around from 0 up to but not
	 * including it. For frames [A, null, B] at index 2, the first loop finds nothing and the
	 * second picks A at 0. If the current frame is the only non-null one, nothing changes.
	 */
	private void selectNextIcon() {
		if (this.icons != null) {
			int i;
			for (i = this.currentIndex + 1; i < this.icons.length; ++i) {
				if (this.icons[i] != null) {
					this.icon = this.icons[i];
					this.currentIndex = i;
					this.requestRepaint();
					return;
				}
			}

			for (i = 0; i < this.currentIndex; ++i) {
				if (this.icons[i] != null) {
					this.icon = this.icons[i];
					this.currentIndex = i;
					this.requestRepaint();
					return;
				}
			}
		}

	}

	public final void onPaint(Graphics g) {
		if (this.icon != null) {
			Rectangle bounds = this.getAbsoluteBounds();
			// Half the spare width and height, taken with >>1, is added to each side, which
			// centers the icon in the absolute bounds.
			this.icon.draw(g, bounds.getX() + ((bounds.getWidth() - this.icon.getWidth()) >> 1), bounds.getY() + ((bounds.getHeight() - this.icon.getHeight()) >> 1));
		}

	}

	public final Size getMinimumSize() {
		int width = 0;
		int height = 0;
		int i;
		Size size;
		if (this.icons != null) {
			// Width and height are the largest among all non-null frames, taken separately, plus
			// the insets.
			for (i = 0; i < this.icons.length; ++i) {
				if (this.icons[i] != null) {
					size = this.icons[i].getSize();
					width = Math.max(width, size.getWidth());
					height = Math.max(height, size.getHeight());
				}
			}
		} else if (this.icon != null) {
			size = this.icon.getSize();
			width = Math.max(width, size.getWidth());
			height = Math.max(height, size.getHeight());
		}

		width += this.getInsets().left + this.getInsets().right;
		height += this.getInsets().top + this.getInsets().bottom;
		return new Size(width, height);
	}

	public final int getPreferredHeight(int width) {
		return this.getMinimumSize().getHeight();
	}

	/**
	 * A static entry point that lets code elsewhere in the package step to the next frame.
	 */
	static void advance(AnimatedIcon widget) {
		widget.selectNextIcon();
	}
}
