package unnamed;

import java.util.Hashtable;

/**
 * Receives start tags, text and end tags in document order.
 */
public interface XmlHandler {
    /**
     * attributes holds the tag's attributes, or null.
     */
    void onStartTag(String name, Hashtable attributes);

    void onText(String text);

    void onEndTag(String name);
}
