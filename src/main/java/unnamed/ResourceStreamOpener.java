package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads classpath resources named as "res:" URLs or absolute paths.
 */
final class ResourceStreamOpener implements StreamOpener {
	ResourceStreamOpener(Location i) {
	}

	public final boolean isAvailable(final String resource) {
		if(!resource.startsWith("res:")){
			if(!resource.startsWith("/")){
				return false;
			}
		}
		return true;
	}

	public final InputStream openResource(String resource) throws IOException {
		if (!resource.startsWith("/")) {
			final String lc = resource.toLowerCase();
			if (lc.startsWith("res:///"))
				resource = resource.substring(6);
			else
				resource = resource.substring(4);
		}
		return getClass().getResourceAsStream(resource);
	}
}
