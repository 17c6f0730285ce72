/*
 * Keeps a canvas in full-screen mode and reports its current size and whether it supports pointer
 * events.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Wraps a full-screen canvas and accepts every platform by default.
 */
public class Platform {

    private Canvas canvas = new BlankCanvas(this);

    public Platform() {
        this.canvas.setFullScreenMode(true);
    }

    public final Size getSize() {
        return new Size(this.canvas.getWidth(), this.canvas.getHeight());
    }

    /**
     * Returns true for any argument, including null.
     */
    public boolean matches(String platform) {
        return true;
    }

    public final boolean supportsPointer() {
        return this.canvas.hasPointerEvents();
    }
}
