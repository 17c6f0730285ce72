package unnamed;

import java.util.Hashtable;

public interface XmlHandler {
    /**
     * result holds the loaded data for the given type.
     */
    void onData(String type, Hashtable result);

    void onError(String message);

    void onStatus(String message);
}
