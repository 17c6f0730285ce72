/*
 * Takes resource names beginning with http: or https:, matched case-sensitively, and opens them
 * through Connector in read mode as an HttpConnection, returning only its input stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

final class HttpStreamOpener implements StreamOpener {
	HttpStreamOpener(Location location) {
	}

	public final boolean isAvailable(final String resource) {
		if(!resource.startsWith("http:")){
			if(!resource.startsWith("https:")){
				return false;
			}
		}
		return true;
	}

	public final InputStream openResource(final String resource) throws IOException {
		return ((HttpConnection) Connector.open(resource, Connector.READ)).openInputStream();
	}
}
