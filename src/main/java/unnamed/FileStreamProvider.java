package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * Opens local file: URLs for reading. Mode 1 is read-only.
 */
public final class FileStreamProvider implements ResourceSource2 {

    public final boolean isAvailable(String scheme) {
        return scheme.startsWith("file:/");
    }

    public final InputStream openResource(String resourceId) throws IOException {
        // The connection is never closed here, only the returned stream.
        FileConnection fileConnection = (FileConnection) Connector.open(resourceId, 1);
        return fileConnection.openInputStream();
    }
}
