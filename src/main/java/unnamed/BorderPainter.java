/*
 * Abstract painter that stores border insets and a fill color for subclasses to use. Its paint
 * draws nothing, so concrete subclasses supply the drawing, and computeBounds gives the inner area
 * left after the insets are removed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class BorderPainter implements Painter {
    private Insets insets;
    private int fillColor;

    public BorderPainter(Insets insets) {
        super();
        this.insets = insets;
    }

    /**
     * {@inheritDoc}
     */
    public void paint(Graphics g, int x, int y, int width, int height) {
        // paints nothing by default
    }

    public final void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public final int getFillColor() {
        return this.fillColor;
    }

    public final Insets getBorderInsets() {
        return insets;
    }

    /**
     * Returns the given bounds shrunk by the insets.
     */
    public final Rectangle computeBounds(Rectangle bounds) {
        // Width and height lose both opposite insets, and the origin is the left and top insets
        // alone, not the bounds' position. For example, insets (top 3, left 2, bottom 5, right 4)
        // on 100x50 bounds give (2, 3, 94, 42).
        return new Rectangle(this.insets.left,
                        this.insets.top,
                        bounds.getWidth() - this.insets.right - this.insets.left,
                        bounds.getHeight() - this.insets.top - this.insets.bottom);
    }
}
