package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * ImageView component for displaying images.
 */
public class ImageView {

    /**
     * The image.
     */
    private Image image;

    /**
     * Draws this image on the graphics context at the specified location.
     *
     * @param g the graphics context to draw to
     * @param x the x coordinate
     * @param y the y coordinate
     */
    public void draw(Graphics g, int x, int y) {
        // Anchor 0 places the image with its top-left corner at x, y.
        drawAt(g, x, y, 0);
    }

    /**
     * Returns the size of this image.
     * If the image is null, returns zero dimensions.
     *
     * @return the size of the image
     */
    public Size getSize() {
        // A view without an image reports 0x0 so layouts reserve no space.
        if (image == null) {
            return new Size(0, 0);
        }
        return new Size(image.getWidth(), image.getHeight());
    }

    /**
     * Returns the width of the image, or 0 if image is null.
     *
     * @return the width of this image
     */
    public int getWidth() {
        if (image == null) {
            return 0;
        }
        return image.getWidth();
    }

    /**
     * Returns the height of the image, or 0 if image is null.
     *
     * @return the height of this image
     */
    public int getHeight() {
        if (image == null) {
            return 0;
        }
        return image.getHeight();
    }

    /**
     * Constructs an image view with no associated image.
     */
    public ImageView() {
        super();
    }

    /**
     * Constructs an image view and assigns an image to display.
     *
     * @param image the initial image
     */
    public ImageView(Image image) {
        super();
        this.image = image;
    }

    /**
     * Draws this image on the graphics context at the specified location.
     * If image is null, nothing is painted.
     *
     * @param g the graphics context
     * @param x the x coordinate
     * @param y the y coordinate
     * @param anchor unused; the image is always drawn with anchor 0
     */
    public void drawAt(Graphics g, int x, int y, int anchor) {
        if (image != null) {
            g.drawImage(image, x, y, 0);
        }
    }
}
