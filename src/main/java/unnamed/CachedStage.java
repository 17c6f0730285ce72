package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Widget that paints its stage decoration into a cached image and lays its
 * children out inside the stage area.
 */
public final class CachedStage extends Widget {

    // Image drawn upon
    private Image cachedImage;
    // The background stage painter, if any
    private Painter stageStyle = null;

    /**
     * The argument is ignored; the stage style comes only from applyStyle().
     */
    public CachedStage(Painter paint) {
    }

    public final void applyStyle(ValueStore store) {
        // The style is read before super.applyStyle(), so it is already set when that call runs.
        this.stageStyle = store.getPainter("STAGE");
        super.applyStyle(store);
    }

    /**
     * Draw the cached image, if any.
     *
     * @param g The graphics to draw on
     */
    protected final void onPaint(Graphics g) {

        // Ensure the graphics were properly cached
        if (cachedImage != null) {
            Rectangle areaBounds = getAbsoluteBounds();
            g.drawImage(cachedImage, areaBounds.getX(), areaBounds.getY(), 0);
        }
    }

    /**
     * Process layout events.
     * @param eventType An event type
     * @param eventParam An event parameter
     */
    public final void onMessage(int eventType, Object eventParam) {
        switch (eventType) {
            case 8: {
                // Every child gets the same content bounds, so children overlap.
                Rectangle bounds = getCachedBounds();

                int i = 0;
                while (i < getChildCount()) {
                    Widget child = getChild(i);
                    child.setBounds(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
                    ++i;
                }

                rebuildCache();
                break;
            }

            default: {
                break;
            }
        }

    }

    /**
     * Paint the background and the stage onto a new cached image.
     */
    public final void rebuildCache() {
        // A zero-sized widget drops its cache, and onPaint then draws nothing.
        if (getWidth() > 0 && getHeight() > 0) {
            Rectangle areaBounds = getAbsoluteBounds();
            cachedImage = Image.createImage(areaBounds.getWidth(), areaBounds.getHeight());

            // Fill in the background color, if any
            Graphics g = cachedImage.getGraphics();
            // The fill happens only when the colour's top byte is non-zero; a colour with a zero
            // top byte leaves the image unfilled.
            if ((getBackgroundColor() & 0xFF000000) != 0) {
                g.setColor(getBackgroundColor());
                g.fillRect(0, 0, getWidth(), getHeight());
            }

            // Draw the stage decoration
            if (stageStyle != null) {
                stageStyle.paint(g, 0, 0, areaBounds.getWidth(), areaBounds.getHeight());
            }

        } else {
            cachedImage = null;
        }
    }

    /** Get the bounds of the contents inside the stage image area. */
    public final Rectangle getCachedBounds() {
        Rectangle retval = stageStyle == null ? new Rectangle(0, 0, getWidth(), getHeight()) : stageStyle.computeBounds(getAbsoluteBounds());

        // Mirror horizontally
        if (isRightToLeft()) {
            // When right to left, the content box is mirrored: x becomes width - w - x. For example, 240
            // - 200 - 10 gives 30.
            retval = new Rectangle(getWidth() - retval.getWidth() - retval.getX(), retval.getY(), retval.getWidth(), retval.getHeight());
        }

        return retval;
    }
}
