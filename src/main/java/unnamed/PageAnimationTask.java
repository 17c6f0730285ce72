package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Run every 100 ms by the repaint timer of a PagedTextView: slides the pages and eases the scroll drag. */
final class PageAnimationTask implements Runnable {
	private final PagedTextView view;

	PageAnimationTask(PagedTextView view) {
		this.view = view;
	}

	public final void run() {
		Vector pages = PagedTextView.getPageImages(view);
		int width = view.getWidth();
		// A third of the width plus one, so a slide takes at most three runs; width 240 gives step
		// 81.
		int step = width / 3 + 1;
		if (pages.size() > 1) {
			// The page on screen slides out; then the incoming page takes slot 0 on the far side.
			boolean reverse = PagedTextView.isReverseDirection(view);
			int offset = reverse ? PagedTextView.addPixelOffset(view, step)
					: PagedTextView.subtractPixelOffset(view, step);
			if (Math.abs(offset) >= width) {
				pages.removeElementAt(0);
				PagedTextView.setPixelOffset(view, reverse ? -width : width);
			}
		} else if (PagedTextView.getPixelOffset(view) != 0) {
			// The incoming page slides in until it rests at 0.
			int offset = PagedTextView.getPixelOffset(view);
			if (offset > 0) {
				// Math.min makes the last step land exactly on 0 instead of passing it.
				PagedTextView.subtractPixelOffset(view, Math.min(step, offset));
			} else {
				PagedTextView.addPixelOffset(view, Math.min(step, -offset));
			}
		} else if (PagedTextView.getDragOffset(view) != 0) {
			// The drag offset halves each run, and the page is drawn again at the new offset.
			int drag = PagedTextView.getDragOffset(view);
			if (drag > 0) {
				// The +1 lets small offsets reach 0: drag 10 drops by 6 to 4, drag 1 drops to 0.
				PagedTextView.subtractDragOffset(view, drag / 2 + 1);
			} else {
				PagedTextView.addDragOffset(view, -drag / 2 + 1);
			}
			Image image = PagedTextView.getPageImage(view);
			if (image != null) {
				Graphics g = image.getGraphics();
				g.setColor(0xFFFFFF);
				g.fillRect(0, 0, image.getWidth(), image.getHeight());
				PagedTextView.paintLinesFor(view, g, image.getWidth(), image.getHeight(), 0);
			}
		}
		view.requestRepaint();
		// The timer stops only when no slide, return or drag remains.
		if (pages.size() < 2 && PagedTextView.getPixelOffset(view) == 0
				&& PagedTextView.getDragOffset(view) == 0) {
			PagedTextView.getRepaintTimer(view).setRunning(false);
		}
	}
}
