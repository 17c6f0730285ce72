package unnamed;

import java.io.InputStream;

public interface ResourceProvider {
    /**
     * Opens a stream for the given path.
     */
    InputStream openStream(String path);

    String resolve(String name);

    String getBasePath();

    String translate(String value);
}
