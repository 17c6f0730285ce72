package unnamed;

import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Loads theme/style documents (XML format) and converts their values.
 */
public final class StyleLoader {

    /**
     * Loads theme document from XML.
     *
     * @param resources the source of the style document
     * @param store the store receiving the style values
     * @return true if theme is loaded
     */
    public final boolean loadDocument(Location resources, ValueStore store) {
        Hashtable images = new Hashtable();
        ThemeParser handler = new ThemeParser(this, store, images, resources);
        XmlParser r = new XmlParser(handler);
        InputStream in = null;
        try {
            in = resources.openStream();
            BomReader utf8 = new BomReader(in);
            r.parse(utf8);
            // Any exception, including a missing resource, yields false; the stream is closed
            // then as well.
            in.close();
            return true;
        } catch (Exception e) {
            try {
                if (in != null)
                    in.close();
            } catch (Exception ignore) {
            }
            return false;
        }
    }

    /**
     * Helper service to convert color value from the string format.
     *
     * @param color the color value in the string format
     * @return the color as integer
     */
    private static int parseColor(Object color) {
        if (color != null) {
            try {
                // The first character, such as '#', is dropped; parsing as long then casting lets
                // "#FF112233" keep its alpha byte as a negative int.
                return (int)Long.parseLong(color.toString().substring(1), 16);
            } catch (Exception e) {
                // Malformed colors and null both read as 0.
                return 0;
            }
        }

        return 0;
    }

    /**
     * Helper service to convert color value from the string format.
     *
     * @param color the color value in the string format
     * @return the color as Integer
     */
    private static Integer toColorInteger(Object color) {
        if (color != null) {
            try {
                // Unlike parseColor, failure yields null so callers can tell absent from black.
                return new Integer((int)Long.parseLong(color.toString().substring(1), 16));
            } catch (Exception e) {
                System.out.println("Error in praper color: " + color);
            }
        }

        return null;
    }

    /**
     * Helper service to convert integer value from the string format.
     *
     * @param value the integer value in the string format
     * @return the integer
     */
    private static int parseIntValue(Object value) {
        if (value != null) {
            try {
                return Integer.parseInt(value.toString());
            } catch (Exception e) {
                return 0;
            }
        }

        return 0;
    }

    /**
     * Loads image from the resources with caching.
     *
     * @param images the cache of loaded resources
     * @param resources a resource root to allow load image by relative path
     * @param o the path to load image from (relative to resources root)
     * @return the loaded image or null in case of error
     */
    private static Image loadImage(Hashtable images, Location resources, Object o) {
        if (o != null) {
            // The cache is keyed by the path object, so each path is decoded only once per cache.
            Image image = (Image)images.get(o);

            if (image != null) {
                return image;
            }

            InputStream in = null;
            try {
                Location res = new Location(resources, o.toString());
                in = res.openStream();
                image = Image.createImage(in);
                images.put(o, image);
                in.close();

                return image;

            } catch (Exception e) {
                System.out.println("Image not found: " + o);
                e.printStackTrace();
                try {
                    if (in != null)
                        in.close();
                } catch (Exception ignore) {
                }
                // Failures are not cached, so a missing image is retried on every request.
                return null;
            }

        }

        return null;
    }

    static int colorOf(StyleLoader svc, Object value) { return svc.parseColor(value); }

    static Integer colorObjOf(StyleLoader svc, Object value) { return svc.toColorInteger(value); }

    static int intOf(StyleLoader svc, Object value) { return svc.parseIntValue(value); }

    static Image imageOf(StyleLoader svc, Hashtable images, Location resources, Object value) { return svc.loadImage(images, resources, value); }
}
