package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class BorderPainter implements Painter {
    private Insets parent;
    private int fillColor;

    public BorderPainter(Insets parent) {
        super();
        this.parent = parent;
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
        return parent;
    }

    /**
     * Returns the given bounds shrunk by the insets.
     */
    public final Rectangle computeBounds(Rectangle bounds) {
        // The result sits at the left and top insets; for a 100x50 bounds with insets of 5 on each
        // side, it is Rect(5, 5, 90, 40).
        return new Rectangle(this.parent.left,
                        this.parent.top,
                        bounds.getWidth() - this.parent.right - this.parent.left,
                        bounds.getHeight() - this.parent.top - this.parent.bottom);
    }
}
