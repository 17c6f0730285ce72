package unnamed;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import org.landarix.WordListPage;

/**
 * Word list loader. Loads the character list and the character mapping table
 * from resources.
 */
public abstract class WordListLoader extends Loader implements CommandHandler {
    /** Base path for resource files. */
    private String path = null;
    
    /** 
     * Characters compared when matching.
     * Includes characters loaded from resource file plus line feed, ZWNJ and space.
     */
    private Vector charList;
    
    /** 
     * Characters made equal before matching.
     * Loaded from consecutive character pairs in the resource file.
     */
    private Hashtable charMap;

    /**
     * Opens the word list page and loads character data from resources.
     * Expected resource files:
     * - [path]CHARS - character list and mapping
     * 
     * @param rq the request
     * @param args arguments where args[0]=resource path, args[1]="rtl" for right-to-left
     * @return the WordListPage, or null if args is invalid
     */
    public final Widget parse(Request rq, Object[] args) {
        // Without at least one argument nothing is loaded and null is returned; with args present
        // a page is always returned, even when CHARS is missing or malformed.
        if ((args != null) && (args.length > 0)) {
            // A null args[0] throws NullPointerException here.
            path = args[0].toString();

            // Ensures a trailing slash so "CHARS" is appended as a file name; "res/fa" becomes
            // "res/fa/".
            if (!path.endsWith("/")) {
                path += "/";
            }

            WordListPage page = new WordListPage(path);

            if (args.length > 1) {
                // Any second argument other than "rtl" gives direction 0.
                page.setDirection("rtl".equals(args[1]) ? 1 : 0);
            }

            // Commands from the page content reach this loader.
            page.getContent().addComponentListener(this);

            // A missing resource leaves charList null, so callers of getCharList must handle null;
            // charMap keeps its previous value.
            InputStream in = getClass().getResourceAsStream(path + "CHARS");
            if (in == null) {
                charList = null;

            } else {
                try {
                    TextLineReader reader = new TextLineReader(in);

                    // the first line is skipped
                    reader.readTextLine();
                    // character list
                    String secondLine = reader.readTextLine();

                    char[] letters = secondLine.toCharArray();
                    // A new list replaces the old one on every successful read of the second line.
                    charList = new Vector();

                    for (int i = 0; i < letters.length; i++) {
                        // Duplicate characters are kept, in file order.
                        charList.addElement(new Character(letters[i]));
                    }
                    // Line feed, ZWNJ and space are always appended after the resource characters,
                    // in this order.
                    charList.addElement(new Character('\n'));
                    charList.addElement(new Character('\u200c'));
                    charList.addElement(new Character(' '));

                    // pairs of characters: key, mapped value
                    String thirdLine = reader.readTextLine();
                    char[] mapEntries = thirdLine.toCharArray();

                    // The map is only replaced once the third line has been read; otherwise the
                    // previous map stays.
                    charMap = new Hashtable();

                    // An odd-length third line throws on the last unpaired character; the
                    // exception is caught, so pairs read before it stay in the map.
                    for (int i = 0; i < mapEntries.length; i += 2) {
                        // A later pair with the same key replaces an earlier one.
                        charMap.put(new Character(mapEntries[i]), new Character(mapEntries[i + 1]));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    try {
                        // The stream is closed in every case, even after a parse failure.
                        in.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            return page;
        } else {
            return null;
        }
    }

    /**
     * Returns the characters compared when matching.
     * 
     * @return Vector of Character objects
     */
    public final Vector getCharList() {
        return charList;
    }

    /**
     * Returns the character mapping table.
     * 
     * @return Hashtable mapping Character to Character
     */
    public final Hashtable getCharMap() {
        return charMap;
    }
}
