package org.landarix;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.Widget;

/**
 * The screen over the pages at the start; once the wait has passed it leaves and the pages slide in.
 */
final class LoadingScreen extends Widget {
    private long start;

    void markStart() {
        start = System.currentTimeMillis();
    }

    /**
     * markStart must run first. Otherwise start is 0, the elapsed time is huge and the delay
     * clamps to 0.
     */
    void startAnimation(int ms) {
        final LoadingScreen screen = this;
        // The delay counts from markStart, so time already spent is not waited again. For example,
        // ms 2000 after 1500 elapsed waits 500.
        new Timer().schedule(new TimerTask() {
            public void run() {
                Midlet.instance.getCanvas().removeScreen(screen);
                Midlet.instance.getPaging().unfreeze();
                Midlet.instance.getCanvas().repaint();
                cancel();
            }
        }, Math.max(0, ms - (System.currentTimeMillis() - start)));
    }
}
