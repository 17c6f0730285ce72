/*
 * Paints a box border from thirteen optional images: four edge strips tiled between the corners,
 * four corners, four pieces centred on the edges, and one fill image. paint lays down the
 * background for the fill mode first, then the strips, then the corners over the strip ends, then
 * the centre pieces, so later images cover earlier ones. The insets come from a separate margin
 * array, not the images, and computeBounds turns them into the content area of a rectangle.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class NinePatchBorder implements Painter {
    //~ private members
    private Image[] style;

    /**
     * ARGB colour, painted only when its alpha byte is non-zero: 0xFF336699 fills, while
     * 0x00336699 or a plain 0x336699 paints nothing.
     */
    private int     bgcolor;
    // fill mode: 0 draw_center, 1 draw_all, 2 center, 3 tile_center, 4 tile_all
    private int     type;
    private Insets  insets;


    public NinePatchBorder(Image[] image, int[] insets, int bgcolor, int fillType) {

        /** parameter integrity checking **/
        if ((image == null) || (image.length != 13)) {
            throw new IllegalArgumentException();
        }

        setImages(image, insets);

        this.bgcolor   = bgcolor;
        this.type      = fillType;
    }


    
    
    public final void paint(Graphics g, int x, int y, int width,int height) {
        /** local variables **/
        int left    = (this.style[3] == null) ? 0 : this.style[3].getWidth();
        int top     = (this.style[0] == null) ? 0 : this.style[0].getHeight();
        int right   = (this.style[1] == null) ? 0 : this.style[1].getWidth();
        int bottom  = (this.style[2] == null) ? 0 : this.style[2].getHeight();
        // Area inside the strips, e.g. width 100 with 6 px side strips gives w = 88; only fill
        // mode 0 uses it.
        int w       = width - left - right;
        int h       = height - top - bottom;

        // Mode 2 fills the whole box with the colour and centres the fill image; without a fill
        // image not even the colour is painted.
        if (this.type == 2) {
            if ((this.style.length > 12) && (this.style[12] != null)) {
                if ((this.bgcolor & 0xff000000) != 0) {
                    g.setColor(this.bgcolor);
                    g.fillRect(x, y, width, height);
                }

                g.drawImage(this.style[12], x + (width >> 1), y + (height >> 1),
                            Graphics.HCENTER | Graphics.VCENTER);
            }
        } else if (this.type == 3) {
        } else if (this.type == 4) {
            // Mode 4 tiles the fill image over the whole box with no colour fill; the last row and
            // column may run past the edges, e.g. width 50 with 16 px tiles draws at 0, 16, 32 and
            // 48.
            if ((this.style.length > 12) && (this.style[12] != null)) {
                int tileW = this.style[12].getWidth();
                int tileH = this.style[12].getHeight();

                for (int col = 0; col < width; col += tileW) {
                    for (int row = 0; row < height; row += tileH) {
                        g.drawImage(this.style[12], x + col, y + row,0);
                    }
                }
            }
        } else {
            // Mode 0 fills only inside the strips and mode 1 the whole box; mode values other than
            // 0 to 4 paint no background.
            if (this.type == 0) {
                if ((this.bgcolor & 0xff000000) != 0) {
                    g.setColor(this.bgcolor);
                    g.fillRect(x + left, y + top, w, h);
                }
            } else if (this.type == 1) {
                if ((this.bgcolor & 0xff000000) != 0) {
                    g.setColor(this.bgcolor);
                    g.fillRect(x, y, width, height);
                }
            }
        }

        // The top strip repeats from the end of the top-left corner to the start of the top-right
        // one; a last copy that runs under that corner is covered when the corner is drawn.
        if (this.style[0] != null) {
            int minX  = x + ((this.style[4] == null) ? 0 : this.style[4].getWidth());
            int maxX  = x + width - ((this.style[5] == null) ? 0 : this.style[5].getWidth());
            int width1 = this.style[0].getWidth();

            for (int col = minX; col < maxX; col += width1) {
                g.drawImage(this.style[0], col, y, Graphics.LEFT | Graphics.TOP);
            }
        }

        if (this.style[2] != null) {
            int minX  = x + ((this.style[7] == null) ? 0 : this.style[7].getWidth());
            int maxX  = x + width - ((this.style[6] == null) ? 0 : this.style[6].getWidth());
            int width1 = this.style[2].getWidth();
            
            for (int col = minX; col < maxX; col += width1) {
                g.drawImage(this.style[2], col, y + height, Graphics.LEFT | Graphics.BOTTOM);
            }
        }

        // Side strips step by image height; the left one hangs from x, the right one is anchored
        // by its right edge at x + width.
        if (this.style[3] != null) {
            int minY  = y + ((this.style[4] == null) ? 0 : this.style[4].getHeight());
            int maxY  = y + height - ((this.style[7] == null) ? 0 : this.style[7].getHeight());
            int width1 = this.style[3].getHeight();
           
            for (int row = minY; row < maxY; row += width1) {
                g.drawImage(this.style[3], x, row, Graphics.LEFT | Graphics.TOP);
            }
        }

        if (this.style[1] != null) {
            int minY  = y + ((this.style[5] == null) ? 0 : this.style[5].getHeight());
            int maxY  = y + height - ((this.style[6] == null) ? 0 : this.style[6].getHeight());
            int width1 = this.style[1].getHeight();

            for (int row = minY; row < maxY; row += width1) {
                g.drawImage(this.style[1], x + width, row, Graphics.TOP | Graphics.RIGHT);
            }
        }

        if (this.style[4] != null) {
            g.drawImage(this.style[4], x, y, Graphics.LEFT | Graphics.TOP);
        }

        if (this.style[5] != null) {
            g.drawImage(this.style[5], x + width, y,  Graphics.RIGHT | Graphics.TOP);
        }

        if (this.style[6] != null) {
            g.drawImage(this.style[6], x + width, y + height,Graphics.RIGHT | Graphics.BOTTOM);
        }

        if (this.style[7] != null) {
            g.drawImage(this.style[7], x, y + height, Graphics.LEFT | Graphics.BOTTOM);
        }

        // A centre piece is drawn only if the side is longer than the piece plus both adjoining
        // corners, e.g. a 20 px top piece with 8 px corners needs width over 36.
        if (((this.style[8] != null) && (width >(this.style[8].getWidth() + ((this.style[4] == null) ? 0: this.style[4].getWidth()) + ((this.style[5] == null) ?0 : this.style[5].getWidth()))))) {
            g.drawImage(this.style[8],x + ((width - this.style[8].getWidth()) / 2),y,0);
        }

        if (((this.style[9] != null) && (height > (this.style[9].getHeight() + ((this.style[5] == null) ? 0: this.style[5].getHeight()) + ((this.style[6] == null) ?0 : this.style[6].getHeight()))))) {
            g.drawImage(this.style[9],x + width - this.style[9].getWidth(),y + ((height - this.style[9].getHeight()) / 2),0);
        }

        if (((this.style[10] != null) && (width >(this.style[10].getWidth() + ((this.style[6] == null) ?0 : this.style[6].getWidth()) + ((this.style[7] == null) ?0 : this.style[7].getWidth()))))) {
            g.drawImage(this.style[10],x + ((width - this.style[10].getWidth()) / 2),y + height - this.style[10].getHeight(),0);
        }

        if (((this.style[11] != null) && (height > (this.style[11].getHeight() + ((this.style[7] == null) ? 0: this.style[7].getHeight()) + ((this.style[4] == null) ?0 : this.style[4].getHeight()))))) {
            g.drawImage(this.style[11],x,y + ((height - this.style[11].getHeight()) / 2),0);
        }
    }


    
    
    public final int getFillColor() {
        return this.bgcolor;
    }

    
    
    public final Insets getBorderInsets() {
        return this.insets;
    }


    
    
    /**
     * Offsets from the bounds' own origin: bounds 100 x 40 with insets top 4, left 6, bottom 4,
     * right 6 gives (6, 4, 88, 32).
     */
    public final Rectangle computeBounds(Rectangle bounds) {
        return new Rectangle(this.insets.left,this.insets.top,bounds.getWidth() - this.insets.right -this.insets.left,bounds.getHeight() - this.insets.top -this.insets.bottom);
    }


    /**
     * Keeps the image array as given and passes margin entries 0, 3, 2, 1 to Insets, so the margin
     * array needs at least four entries.
     */
    private void setImages(Image[] images, int[] insets) {
        if (images == null) {
            throw new IllegalArgumentException("null");
        }

        this.style = images;

        this.insets = new Insets(insets[0], insets[3], insets[2], insets[1]);
    }
}
