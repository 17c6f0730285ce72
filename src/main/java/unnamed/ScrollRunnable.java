/*
 * One animation tick for a page slider: while items are pending it slides content by a shrinking
 * step, otherwise it slides the last child back toward x 0, then stops the advancer.
 */
package unnamed;

final class ScrollRunnable implements Runnable { 
    	private int speed;
    	private final PageSlider scroller;

    	public final void run() {
    		if (PageSlider.getPending(this.scroller) > 0) {
    			// move by a step that shrinks as the item approaches the edge
    			int x = this.scroller.getChild(this.scroller.getChildCount() - PageSlider.getPending(this.scroller)).getX();
    			int remaining = this.scroller.getWidth() - x;
    			// The step is remaining over speed plus twice speed, capped at remaining; with
    			// speed 2 and 100 px left it moves 54.
    			int step = Math.min(remaining / this.speed + (this.speed << 1), remaining);
    			PageSlider.scrollBy(this.scroller, step, 0);
    			return;
    		}
    		int x;
    		if ((x = this.scroller.getLastChild().getX()) > 0) {
    			int step = Math.min(x / this.speed + (this.speed << 1), x);
    			PageSlider.scrollBy(this.scroller, -step, 0);
    			return;
    		}
    		// Reached only when nothing is pending and the last child sits at or left of x 0.
    		PageSlider.getAdvancer(this.scroller).setRunning(false);
    	}

    	ScrollRunnable(PageSlider scroller) {
            this(scroller, (byte) 0);
    	}

        private ScrollRunnable(PageSlider scroller, byte unused) {
            this.scroller = scroller;
            this.speed = 2;
        }
}
