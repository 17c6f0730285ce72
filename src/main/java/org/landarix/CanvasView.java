package org.landarix;

import unnamed.CachedStage;
import unnamed.WidgetCanvas;

/**
 * The program's canvas: on a size change the root widget takes the new size.
 */
final class CanvasView extends WidgetCanvas {
    private final Midlet midlet;

    CanvasView(Midlet midlet) {
        this.midlet = midlet;
    }

    public void sizeChanged(int width, int height) {
        super.sizeChanged(width, height);
        // The root may be null. In that case only the canvas itself takes the new size.
        CachedStage root = Midlet.getRootWidget(midlet);
        if (root != null) {
            root.setBounds(0, 0, width, height);
        }
    }
}
