/*
 * Turns theme markup events into stored values. Start tags with a name attribute build borders,
 * colours, sizes or images and store them in the value store under the upper-cased name, while
 * nameless icon, background-color and direction tags fill in the Style being built. A style start
 * tag only records the name; its end tag stores the built Style and begins a new one, so nameless
 * tags seen since the previous style ended land in the next stored Style. Values are converted
 * through StyleLoader's static helpers with the shared parser, image cache and locator. Two static
 * factories build keyboard arrays from per-layout resources, falling back to a default layout.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class ThemeParser implements XmlHandler {
    private Style currentStyle;
    private String styleName;
    private ValueStore styleSheet;
    /**
     * Also holds icon TileSets keyed by their src attribute, so a later icon with the same src
     * reuses the first one whatever its width and height.
     */
    private java.util.Hashtable imageCache;
    private Location imageLocator;
    private StyleLoader valueParser;

    /**
     * Starts with an empty Style and no name, so nameless tags before the first style ends go into
     * the first stored Style.
     */
    ThemeParser(StyleLoader valueParser, ValueStore styleSheet, java.util.Hashtable imageCache, Location imageLocator) {
        this.valueParser = valueParser;
        this.styleSheet = styleSheet;
        this.imageCache = imageCache;
        this.imageLocator = imageLocator;
        this.currentStyle = new Style();
        this.styleName = null;
    }

    
    /**
     * The name attribute decides the branch: with one, the tag defines a stored value or names a
     * style; without one, only icon, background-color and direction act, and every other tag is
     * ignored.
     */
    public final void onStartTag(String tag, java.util.Hashtable attributes) {
        String name = (String) attributes.get("name");

        if (name != null) {
            name = name.toUpperCase();

            // substring(7) skips "border" plus one separator, so "border-image" selects the image
            // kind; an unknown kind stores nothing.
            if (tag.startsWith("border")) {
                String type = tag.substring(7);
                String background = (String) attributes.get("bgcolor");
                String foreground = (String) attributes.get("color");

                if ("simple".equals(type)) {
                    Border border = new Border(StyleLoader.colorOf(this.valueParser, foreground));

                    border.setFillColor(StyleLoader.colorOf(this.valueParser, background));

                    this.styleSheet.setValue(name, border);
                } else if ("bevel".equals(type)) {
                    // Type "raised" selects 0; any other or missing type selects 1.
                    BevelBorder bevel = new BevelBorder(
                            "raised".equals(attributes.get("type")) ? 0 : 1,
                            StyleLoader.colorOf(this.valueParser, attributes.get("highlightouter")),
                            StyleLoader.colorOf(this.valueParser, attributes.get("highlightinner")),
                            StyleLoader.colorOf(this.valueParser, attributes.get("shadowouter")),
                            StyleLoader.colorOf(this.valueParser,
                                    attributes.get("shadowinner")));

                    bevel.setFillColor(StyleLoader.colorOf(this.valueParser, background));

                    this.styleSheet.setValue(name, bevel);
                } else if ("roundrect".equals(type)) {
                    RoundedBox roundRect = new RoundedBox(StyleLoader.colorOf(this.valueParser, foreground),StyleLoader.colorOf(this.valueParser, background),StyleLoader.intOf(this.valueParser, attributes.get("radius")),StyleLoader.intOf(this.valueParser, attributes.get("padding")));

                    this.styleSheet.setValue(name, roundRect);
                } else if ("image".equals(type)) {
                    // Order matters: NinePatchBorder reads slots 0-3 as top, right, bottom, left
                    // strips, 4-7 as corners clockwise from top-left, 8-11 as edge centres and 12
                    // as the fill, and needs all thirteen.
                    String[] side = { "top", "right", "bottom", "left" };
                    Image[] image = { StyleLoader.imageOf(this.valueParser, this.imageCache, this.imageLocator, attributes.get(side[0])),StyleLoader.imageOf(this.valueParser, this.imageCache, this.imageLocator, attributes.get(side[1])),StyleLoader.imageOf(this.valueParser, this.imageCache, this.imageLocator, attributes.get(side[2])),StyleLoader.imageOf(this.valueParser, this.imageCache, this.imageLocator, attributes.get(side[3])),StyleLoader.imageOf(this.valueParser, this.imageCache, this.imageLocator, attributes.get("topleft")),StyleLoader.imageOf(this.valueParser, this.imageCache, this.imageLocator, attributes.get("topright")),StyleLoader.imageOf(this.valueParser, this.imageCache, this.imageLocator, attributes.get("bottomright")), StyleLoader.imageOf(this.valueParser, this.imageCache, this.imageLocator, attributes.get("bottomleft")), StyleLoader.imageOf(this.valueParser, this.imageCache, this.imageLocator, attributes.get("topcenter")),StyleLoader.imageOf(this.valueParser, this.imageCache, this.imageLocator, attributes.get("rightcenter")),StyleLoader.imageOf(this.valueParser, this.imageCache, this.imageLocator, attributes.get("bottomcenter")),StyleLoader.imageOf(this.valueParser, this.imageCache, this.imageLocator, attributes.get("leftcenter")),StyleLoader.imageOf(this.valueParser, this.imageCache, this.imageLocator, attributes.get("fill"))
                    };
                    
                    // Each margin takes an explicit topmargin-style attribute first, else the
                    // image's height for top and bottom or width for right and left, else stays 0;
                    // e.g. an 8 px tall top image with no topmargin gives margin[0] = 8.
                    int[] margin = new int[side.length];

                    for (int ch = 0; ch < side.length; ch++) {
                        if (attributes.get(side[ch] + "margin") != null) {
                            margin[ch] = StyleLoader.intOf(this.valueParser,
                                    attributes.get(side[ch] + "margin"));
                        } else if (image[ch] == null) {
                            continue;
                        } else {
                            margin[ch] = ((ch == 0) || (ch == 2)) ? image[ch].getHeight() : image[ch].getWidth();
                        }
                    }

                    Object type_ = attributes.get("filltype");
                    int fillType = 0;

                    // Without filltype the border centres its fill image (2) if one was given,
                    // else fills inside the strips (0); an unrecognised filltype also stays 0.
                    if (type_ == null) {
                        fillType = (image[12] == null) ? 0 : 2;
                    } else if ("draw_center".equals(type_)) {
                        fillType = 0;
                    } else if ("draw_all".equals(type_)) {
                        fillType = 1;
                    } else if ("center".equals(type_)) {
                        fillType = 2;
                    } else if ("tile_center".equals(type_)) {
                        fillType = 3;
                    } else if ("tile_all".equals(type_)) {
                        fillType = 4;
                    }

                    NinePatchBorder patch = new NinePatchBorder(image, margin,StyleLoader.colorOf(this.valueParser, background),fillType);

                    this.styleSheet.setValue(name, patch);
                } else if ("margin".equals(type)) {
                    // Spacing gets top, left, bottom, right, an order unlike the margins passed to
                    // NinePatchBorder.
                    Spacing padding = new Spacing(StyleLoader.intOf(this.valueParser, attributes.get("top")), StyleLoader.intOf(this.valueParser, attributes.get("left")), StyleLoader.intOf(this.valueParser, attributes.get("bottom")), StyleLoader.intOf(this.valueParser,attributes.get("right")));

                    this.styleSheet.setValue(name, padding);
                }
            } else if ("color".endsWith(tag)) {
                this.styleSheet.setValue(name, new Integer(StyleLoader.colorOf(
                        this.valueParser, attributes.get("value"))));
            } else if ("size".endsWith(tag)) {
                this.styleSheet.setValue(name, new Integer(StyleLoader.intOf(this.valueParser,attributes.get("value"))));
            } else if ("image".endsWith(tag)) {
                Image image;

                // An image that imageOf can't resolve leaves any earlier value under this name in
                // place.
                if ((image = StyleLoader.imageOf(this.valueParser, this.imageCache,this.imageLocator, attributes.get("value"))) != null) {
                    this.styleSheet.setValue(name, image);
                }
            } else if ("style".equals(tag)) {
                // Keeps the name as written, not upper-cased, and doesn't reset currentStyle; that
                // happens on the end tag.
                this.styleName = (String) attributes.get("name");
            }
        } else if ("icon".equals(tag)) {
            String imageName = (String) attributes.get("src");
            int iconWidth = StyleLoader.intOf(this.valueParser, attributes.get("width"));
            int iconHeight = StyleLoader.intOf(this.valueParser, attributes.get("height"));
            int iconIndex = StyleLoader.intOf(this.valueParser, attributes.get("index"));

            // On failure the exception is printed and parsing goes on, leaving currentStyle.icon a
            // new Icon whose tiles stay null.
            try {
                this.currentStyle.icon = new Icon();
                this.currentStyle.icon.tiles = (TileSet) this.imageCache.get(imageName);

                if (this.currentStyle.icon.tiles == null) {
                    this.currentStyle.icon.tiles = new TileSet(new Location(this.imageLocator, imageName),iconWidth, iconHeight);

                    this.imageCache.put(imageName, this.currentStyle.icon.tiles);
                }

                this.currentStyle.icon.frame = iconIndex;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("background-color".equals(tag)) {
            this.currentStyle.backgroundColor = StyleLoader.colorObjOf(this.valueParser,attributes.get("value"));
        } else if ("direction".equals(tag)) {
            if (attributes.get("value") != null) {
                // "rtl" in any case gives 1, any other value 0; a missing value clears the
                // direction to null.
                this.currentStyle.direction = new Integer("rtl".equalsIgnoreCase((String) attributes.get("value")) ? 1 : 0);
            } else {
                this.currentStyle.direction = null;
            }
        }
    }

    
    public final void onText(String elem) {
    }

    
    public final void onEndTag(String elem) {
        // Stores the style under its name when the style element ends, then starts a fresh one so
        // values and the name don't leak into the next style. A style without a name is dropped.
        if ("style".equals(elem)) {
            if ((this.styleName != null) || (this.currentStyle == null)) {
                this.styleSheet.setValue(this.styleName, this.currentStyle);
            }

            this.currentStyle = new Style();
            this.styleName = null;
        }
    }

    /**
     * Builds one keyboard per layout name, in the same order; an empty name array gives an empty
     * result.
     */
    public static QwertyKeyboard[] createQwertyRows(WidgetCanvas canvas, String[] layoutName) {
        String[] normal;
        String[] shift;
        String[] number;
        String[] other;
        QwertyKeyboard[] qwerty = new QwertyKeyboard[layoutName.length];

        for (int i = 0; i < layoutName.length; i++) {
            EntryParser layout = new EntryParser();

            // A missing layout falls back to the default resource; if that fails too, the first
            // exception is printed and the loop carries on with the parser as it is.
            try {
                layout.loadResource("/keyboard/qwerty-" + layoutName[i]);
            } catch (Exception e) {
                try {
                    layout.loadResource("/keyboard/qwerty-default");
                } catch (Exception ignore) {
                    e.printStackTrace();
                }
            }

            // Each key set is one property whose keys are separated by single spaces.
            normal = XmlParser.split(layout.getProperty("normal"), " ");
            shift = XmlParser.split(layout.getProperty("shift"), " ");
            number = XmlParser.split(layout.getProperty("number"), " ");
            other = XmlParser.split(layout.getProperty("other"), " ");

            // The row property goes through Integer.parseInt, so a non-numeric value throws
            // NumberFormatException and ends the whole call.
            qwerty[i] = new QwertyKeyboard(canvas, layoutName[i], Integer.parseInt(layout.getProperty("row")), normal, shift, number, other);
        }

        return qwerty;
    }

    
    /**
     * Same loading and fallback as the qwerty factory, but reads thirty-six single-key entries per
     * layout instead of space-separated lists.
     */
    public static TwelveKeyKeyboard[] createAlphanumericRows(WidgetCanvas canvas, String[] layoutName) {
        TwelveKeyKeyboard[] keys = new TwelveKeyKeyboard[layoutName.length];

        for (int i = 0; i < layoutName.length; i++) {
            EntryParser layout = new EntryParser();

            try {
                layout.loadResource("/keyboard/alphanumeric-" + layoutName[i]);
            } catch (Exception e) {
                try {
                    layout.loadResource("/keyboard/alphanumeric-default");
                } catch (Exception ignore) {
                    e.printStackTrace();
                }
            }

            // Three rows of twelve keys, read from entries named by a row prefix and a key label,
            // e.g. "a1" or "e#"; absent entries stay as getProperty returns them.
            String[][] strings = new String[3][12];
            String[] first = { "a", "n", "e" };
            String[] second = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "*", "#" };

            // The row index picks the prefix and the column the key label, so strings[1][10] is
            // read from entry "n*".
            for (int ch = 0; ch < first.length; ch++) {
                for (int j = 0; j < second.length; j++) {
                    strings[ch][j] = layout.getProperty(first[ch] + second[j]);
                }
            }

            keys[i] = new TwelveKeyKeyboard(canvas, strings[0], strings[1], strings[2]);
        }

        return keys;
    }

    /**
     * Leaves every field null, unlike the other constructor, which also starts an empty Style.
     */
    public ThemeParser() {
    }
}
