package org.landarix;

import java.io.InputStream;

import unnamed.FileStreamProvider;
import unnamed.Location;
import unnamed.ResourceProvider;
import unnamed.StreamOpener;

/**
 * Opens a location by name: the built-in schemes, file: through the file connection, else an entry
 * of the loaded archives (null when none holds it).
 */
public final class ArchiveLocation extends Location {
    public ArchiveLocation(String url) {
        super(url);
        // The archive opener below reports every name as available.
        addHandlers(new StreamOpener[] { new FileStreamProvider(), new StreamOpener() {
            public boolean isAvailable(String name) {
                return true;
            }

            public InputStream openResource(String name) {
                ResourceProvider[] archives = Midlet.instance.getArchives();
                // Archives are searched in the order getArchives returns, and the first that opens
                // the name wins. When none does, the result is null.
                for (int i = 0; i < archives.length; i++) {
                    InputStream in = archives[i].openStream(name);
                    if (in != null) {
                        return in;
                    }
                }
                return null;
            }
        } });
    }
}
