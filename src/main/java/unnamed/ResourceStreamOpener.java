/*
 * Takes names beginning with res: or /, strips the scheme and loads the rest as a class resource
 * through getResourceAsStream, which gives null when nothing is found.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

final class ResourceStreamOpener implements StreamOpener {
	ResourceStreamOpener(Location location) {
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
			if (resource.toLowerCase().startsWith("res:///"))
				resource = resource.substring(6);
			else
				resource = resource.substring(4);
		}
		return getClass().getResourceAsStream(resource);
	}
}
