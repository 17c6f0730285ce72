/*
 * Draws a one-pixel divider in the foreground colour with stroke style 0, which is Graphics.SOLID.
 * Orientation 1 draws a vertical line through the horizontal centre of the bounds, and any other
 * value draws a horizontal line across the full width. The widget starts disabled, so it takes no
 * focus. It asks for a height of 3 and a minimum of 3 by 3.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Separator extends Widget {

    private int orientation;
    private int strokeStyle;

    private Separator(int orientation, int i) {
        this.setEnabled(false);
        this.orientation = orientation;
        this.strokeStyle = 0;
    }

    public Separator(int orientation) {
        this(orientation, 0);
    }

    /**
     * A repaint is requested only when the value actually changes.
     */
    public final void setOrientation(int orientation) {
        if (this.orientation != orientation) {
            this.orientation = orientation;
            this.requestRepaint();
        }
    }

    public final int getOrientation() {
        return this.orientation;
    }

    @Override
    protected final void paint(Graphics g) {
        // The caller's colour is saved and restored, so painting leaves the Graphics colour as it
        // found it.
        int color = g.getColor();
        Rectangle bounds = this.getAbsoluteBounds();
        g.setColor(this.getForegroundColor());
        g.setStrokeStyle(this.strokeStyle);
        if (this.orientation == 1) //VERTICAL
         {
            g.drawLine(bounds.getX() + bounds.getWidth() / 2, bounds.getY(), bounds.getX() + bounds.getWidth() / 2, bounds.getY() + bounds.getHeight());
        } else {
            g.drawLine(bounds.getX(), this.getHeight() / 2, bounds.getX() + bounds.getWidth(), this.getHeight() / 2);
        }
        g.setColor(color);
    }

    @Override
    public final int getPreferredHeight(int width) {
        return 3;
    }

    @Override
    public final Size getMinimumSize() {
        return new Size(3, 3);
    }
}
