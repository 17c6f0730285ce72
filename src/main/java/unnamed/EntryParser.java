package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Parses XML entry lists into this property store.
 */
public class EntryParser extends PropertyStore {
    /**
     * Reads the XML stream into this property store.
     *
     * @param in the stream
     */
    public final void parseStream(InputStream in) {
        EntryHandler sink = new EntryHandler(this);
        try {
            XmlParser parser = new XmlParser(sink);
            BomReader reader = new BomReader(in);
            // The stream is not closed here; the caller owns it.
            parser.parse(reader);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
