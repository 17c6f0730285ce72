/*
 * Supplies resource streams, titles, properties and a base path.
 */
package unnamed;

import java.io.InputStream;

public interface ResourceProvider {
    InputStream openStream(String path);

    String getTitle(String key);

    String getBasePath();

    String getProperty(String key);
}
