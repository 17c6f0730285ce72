package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** Multi-tap key layout: key=value lines, key = the key's character, value = its letters or text. */
public class Layout extends PropertyStore {
    private String name;

    public Layout(InputStream in, String name) throws IOException {
        this.name = name;
        load(in);
    }

    public final String getName() {
        return name;
    }

    public final String charsFor(int key) {
        // The key code becomes a one-character property name: code 50 looks up "2".
        String chars = getProperty(String.valueOf((char) key));
        return chars == null ? "" : chars;
    }

    /**
     * Unlike charsFor, a missing key yields the key's own character instead of an empty string.
     */
    public final String stringFor(int key) {
        String text = getProperty(String.valueOf((char) key));
        return text == null ? String.valueOf((char) key) : text;
    }
}
