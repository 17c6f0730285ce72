package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Checks whether a named resource exists and opens it as a stream.
 */
public interface StreamOpener {
    public abstract boolean isAvailable(String name);

    public abstract InputStream openResource(String name) throws IOException;
}
