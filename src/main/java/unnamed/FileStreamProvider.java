package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * Opens local file: URLs for reading.
 */
public final class FileStreamProvider implements StreamOpener {

    public final boolean isAvailable(String url) {
        return url.startsWith("file:/");
    }

    public final InputStream openResource(String resourceId) throws IOException {
        FileConnection fileConnection = (FileConnection) Connector.open(resourceId, Connector.READ);
        InputStream in = fileConnection.openInputStream();
        // Closing the connection leaves the returned stream open until it is closed itself.
        fileConnection.close();
        return in;
    }
}
