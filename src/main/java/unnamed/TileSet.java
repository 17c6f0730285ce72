package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A tileset for rendering.
 */
public class TileSet {
    
    /** Image used.*/
    private Image image;
    
    /** Number of tiles across. */
    private int tilesAcross;
    
    /** Number of tile down. */
    private int tilesDown;
    
    /** Size of one tile. */
    private int tileWidth, tileHeight;
    
    /**
     * Draws a tile at a coordinate.
     * @param graphics target graphics
     * @param tile position
     * @param dstX coordinate for drawing
     * @param dstY coordinate for drawing
     */
    public void drawTile(Graphics graphics, int tile, int dstX, int dstY) {
        drawTileAligned(graphics, tile, dstX, dstY, 0);
    }
    
    /**
     * Draws a tile at a coordinate.
     * @param graphics target graphics
     * @param tile position
     * @param dstX coordinate for drawing
     * @param dstY coordinate for drawing
     * @param alignment drawing alignment.
     */
    public void drawTileAligned(Graphics graphics, int tile, int dstX, int dstY, int alignment) {
        // Tiles run from 0 to tilesAcross*tilesDown - 1; a tile set without an image has none.
        if (tile < 0 || tile >= tilesAcross * tilesDown) {
            return;
        }
        
        // Tiles are numbered row by row. With 4 across, tile 6 is column 2, row 1.
        int tx = tile % tilesAcross;
        int ty = tile / tilesAcross;
        
        // bit 2 centres and bit 8 right-aligns horizontally,
        // bit 1 centres and bit 0x20 bottom-aligns vertically
        if ((alignment & 2) > 0) {
            dstX -= tileWidth >> 1;
        } else if ((alignment & 8) > 0) {
            dstX -= tileWidth;
        }
        if ((alignment & 1) > 0) {
            dstY -= tileHeight >> 1;
        } else if ((alignment & 0x20) > 0) {
            dstY -= tileHeight;
        }
        
        graphics.drawRegion(image,
                tx * tileWidth,
                ty * tileHeight,
                tileWidth,
                tileHeight,
                0,
                dstX,
                dstY,
                0);
    }
    
    /** Returns the tile width. */
    public int getTileWidth() {
        return tileWidth;
    }
    
    /** Returns the tile height. */
    public int getTileHeight() {
        return tileHeight;
    }
    
    /**
     * Constructs a tileset with an icon source.
     * @param location icon source
     * @param tileWidth width of a tile
     * @param tileHeight height of a tile
     */
    public TileSet(Location location, int tileWidth, int tileHeight) {
        super();
        if (tileWidth <= 0 || tileHeight <= 0) {
            throw new IllegalArgumentException("illegal icon size: " + tileWidth + "," + tileHeight);
        }
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        // Throws IllegalArgumentException via setImage if the image size is not a multiple of the
        // tile size.
        setImage(Image.createImage(location.getImage()));
    }
    
    /**
     * Constructs a tileset with a resource name. The given tile size is not
     * used; tiles are 12x12.
     * @param resourceName name for the resource
     * @param tileWidth width of a tile
     * @param tileHeight height of a tile
     */
    public TileSet(String resourceName, int tileWidth, int tileHeight) {
        super();
        // The tile size arguments are ignored and every tile is 12x12. A missing resource is only
        // logged, leaving image null.
        this.tileWidth = this.tileHeight = 12;
        try {
            setImage(Image.createImage(resourceName));
        } catch (IOException ioe) {
            System.out.println("Image not found: " + resourceName);
            ioe.printStackTrace();
        }
    }
    
    /**
     * Constructs a tileset with a resource name with automatic size detection.
     * @param resourceName name for the resource
     */
    public TileSet(String resourceName) {
        super();
        if (resourceName == null) {
            throw new IllegalArgumentException("null image name");
        }
        
        try {
            image = Image.createImage(resourceName);
            // The whole image becomes a single tile, so tilesAcross and tilesDown are both 1.
            tileWidth = image.getWidth();
            tileHeight = image.getHeight();
            setImage(image);
        } catch (IOException ioe) {
            System.out.println("Image not found: " + resourceName);
            ioe.printStackTrace();
        }
    }
    
    /**
     * Sets the image for content
     * @param img <code>Image</code>
     * to be set
     */
    public void setImage(Image img) {
        this.image = img;
        // Throws ArithmeticException if tileWidth is still 0. The image is assigned before
        // validation, so it remains set even when an exception is thrown.
        if (img.getWidth() % tileWidth != 0) {
            throw new IllegalArgumentException("Illegal size of image with this tile size");
        }
        if (img.getHeight() % tileHeight != 0) {
            throw new IllegalArgumentException("Illegal size of image with this tile size");
        }
        this.tilesAcross = img.getWidth() / tileWidth;
        this.tilesDown = img.getHeight() / tileHeight;
    }
}
