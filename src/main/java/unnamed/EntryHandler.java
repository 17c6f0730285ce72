package unnamed;

import java.util.Hashtable;

/**
 * Handles XML parsing to convert entry elements into properties of an EntryParser.
 */
final class EntryHandler implements XmlHandler {
    /** Output property store. */
    private final EntryParser sink;

    /** Current opening tag name. */
    private String currentTag;

    /** Current opening tag key attribute value. */
    private String currentKey;

    /** Whether an existing value is replaced. */
    private boolean resetFlag;

    /**
     * Creates a new entry list handler.
     *
     * @param sink the output property store
     */
    EntryHandler(EntryParser sink) {
        super();
        this.sink = sink;
    }

    /**
     * Handles opening tags. Extracts the key and reset attributes of entry elements.
     *
     * @param tag the tag name
     * @param attrs the attributes
     */
    public final void onStartTag(String tag, Hashtable attrs) {
        currentTag = tag;

        if ("entry".equals(tag)) {
            // handle wrapped entries
            currentKey = (String)attrs.get("key");
            // A missing reset attribute counts as true, so entries overwrite by default; only an
            // explicit value other than "true" keeps an existing one.
            resetFlag = (attrs.get("reset") == null) || "true".equals(attrs.get("reset"));
        }
    }

    /**
     * Adds text content as entry value.
     */
    public final void onText(String text) {
        // Only the first text after an entry tag is stored, because the key is cleared afterwards.
        if ((currentTag != null) && (currentKey != null)) {
            if (resetFlag || (sink.containsKey(currentKey) == false)) {
                // replace or add
                sink.setProperty(currentKey, text);
            }

            currentKey = null;
        }
    }

    /**
     * Clears current tag on closing element.
     */
    public final void onEndTag(String tag) {
        currentTag = null;
    }
}
