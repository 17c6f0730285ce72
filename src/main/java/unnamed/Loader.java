/*
 * Turns a page location into a widget: loadPage opens the stream, parseStream wraps it in a
 * reader, parseReader loads that into a Request, and the subclass builds widgets in parse.
 * Failures are caught and give null. A null url still reaches parse, with a null request.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import org.landarix.AppSettings;
import org.landarix.ArchiveLocation;
import org.landarix.Midlet;

/** Loads a page and builds its widgets.
 * 
 */
public abstract class Loader {

	public Widget loadPage(String url, Object[] args, boolean wrap) {
		InputStream stream = null;
		Widget page = null;

		try {

			if (url != null) {
				ArchiveLocation source = new ArchiveLocation(Midlet.instance.processArg(url));
				// When the resolved location yields no stream, the configured default page is
				// opened from the same source; only a directly opened stream is decoded when wrap
				// is set.
				if ((stream = source.openStream()) == null) {
					String defaultPage;
					if ((defaultPage = AppSettings.getInstance().getProperty("defaultpage")) != null) {
						stream = source.openResource(defaultPage);
					}
				} else if (wrap) {
					stream = new DecodingInputStream(stream);
				}
			}

			page = this.parseStream(stream, args);
		} catch (IOException e) {
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the stream whether or not parsing succeeded.
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		return page;
	}

	public Widget parseStream(InputStream stream, Object[] args) {
		try {
			return this.parseReader(stream == null ? null : new BomReader(stream),
					args);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public Widget parseReader(Reader reader, Object[] args) {
		try {
			Request request = null;
			if (reader != null) {
				request = new Request();
				request.load(reader);
			}

			return this.parse(request, args);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public abstract Widget parse(Request request, Object[] args);
}
