package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Rounded corner box border painter.
 * Draws optional stroke and fill, respecting alpha values.
 */
public final class RoundedBox extends BorderPainter {
    /** Stroke color. */
    private int strokeColor;
    
    /** Corner arc radius. */
    private int arc;
    
    /** Inset distance from edges. */
    private int inset;

    /**
     * Creates a new rounded box painter.
     *
     * @param strokeColor the stroke color, drawn only if its alpha byte is nonzero
     * @param fillColor the fill color, drawn only if its alpha byte is nonzero
     * @param arc corner arc radius
     * @param inset inset from edges
     */
    public RoundedBox(int strokeColor, int fillColor, int arc, int inset) {
        // Content insets are arc plus inset on every side, keeping content clear of the rounded
        // corners.
        super(new Insets(arc + inset, arc + inset, arc + inset, arc + inset));

        this.strokeColor = strokeColor;
        // The fill color is kept in the base class and read back by getFillColor in paint.
        setFillColor(fillColor);
        this.arc = arc;
        this.inset = inset;
    }

    /**
     * Paints the rounded box outline and fill.
     */
    public final void paint(Graphics g, int x, int y, int width, int height) {
        // save & set
        int clr = g.getColor();
        // Graphics takes arc diameters, so the radius is doubled.
        int d = arc << 1;

        // A color with a zero top byte, such as 0x00FFFFFF, is treated as transparent and skipped.
        if ((getFillColor() & 0xff000000) != 0) {
            // fill with fillColor
            g.setColor(getFillColor());
            // The minus one keeps the shape inside width and height; fill and stroke share the
            // same box.
            g.fillRoundRect(x + inset, y + inset, width - 1 - (inset << 1), height - 1 - (inset << 1), d, d);
        }

        if ((strokeColor & 0xff000000) != 0) {
            // stroke with strokeColor
            g.setColor(strokeColor);
            g.drawRoundRect(x + inset, y + inset, width - 1 - (inset << 1), height - 1 - (inset << 1), d, d);
        }

        // restore
        g.setColor(clr);
    }
}
