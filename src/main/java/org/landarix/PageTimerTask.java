package org.landarix;

import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

/**
 * The timer of a page: at the end of each countdown it moves the page on by one step.
 */
final class PageTimerTask extends TimerTask {
    private final TransferScreen owner;

    PageTimerTask(TransferScreen owner) {
        this.owner = owner;
    }

    public void run() {
        // When the countdown reaches zero it is reset to 0, then the content gets one DOWN
        // navigation step.
        if (TransferScreen.decrementCountdown(owner) <= 0) {
            TransferScreen.resetCountdown(owner, 0);
            owner.getContent().dispatchNavigation(1, 0, Canvas.DOWN, false);
        }
    }
}
