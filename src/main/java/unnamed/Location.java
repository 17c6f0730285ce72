/*
 * Holds a resource URL and opens it through the first stream opener whose isAvailable accepts it.
 * The three built-in openers are tried first, then any added by addHandlers. A location no opener
 * accepts is joined to the base URL's directory when a base is given. getImage decodes the stream
 * and returns null when opening throws an IOException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/** Resolves a resource location and opens it through the matching protocol handler.
 * 
 */
public class Location implements StreamOpener {
	private StreamOpener[] handlers;
	private String url;

	public Location(String url) {
		this((String) null, url);
	}

	public Location(Location base, String location) {
		this(base.url, location);
	}

	private Location(String baseUrl, String location) {
		super();
		if (location == null) {
			throw new IllegalArgumentException("null");
		} else {
			this.handlers = new StreamOpener[] { new HttpStreamOpener(this),
					new RmsStreamOpener(this), new ResourceStreamOpener(this) };
			// a location no handler accepts is taken relative to the base url's directory
			if (baseUrl != null && !this.isAvailable(location)) {
				// Example: base "a/b/page.xml" and location "img.png" give "a/b/img.png". A base
				// with no '/' gives lastIndexOf -1, so the location is used unchanged.
				this.url = new StringBuffer().append(baseUrl.substring(0, baseUrl.lastIndexOf('/') + 1))
						.append(location).toString();
			} else {
				this.url = location;
			}

		}
	}

	public final boolean isAvailable(String location) {
		if (location != null) {
			// The check compares the lowercased location.
			location = location.toLowerCase();
			for (int i = 0; i < this.handlers.length; ++i) {
				if (this.handlers[i].isAvailable(location)) {
					return true;
				}
			}
		}

		return false;
	}

	public final InputStream openStream() throws IOException {
		return this.openResource(this.url);
	}

	public final Image getImage() {
		try {
			return Image.createImage(this.openStream());
		} catch (IOException e) {
			System.out.println("Image not found: " + this.url);
			return null;
		}
	}

	public final InputStream openResource(String location) throws IOException {
		for (int i = 0; i < this.handlers.length; ++i) {
			if (this.handlers[i].isAvailable(location)) {
				return this.handlers[i].openResource(location);
			}
		}

		// An unsupported location ends in an unchecked IllegalArgumentException rather than an
		// IOException, so getImage's catch does not handle it.
		throw new IllegalArgumentException("Protocol not supported");
	}

	public final void addHandlers(StreamOpener[] extra) {
		StreamOpener[] combined;
		// The handlers array is replaced by a longer copy. Extra openers follow the built-in ones
		// and are tried after them.
		System.arraycopy(this.handlers, 0,
				combined = new StreamOpener[this.handlers.length + extra.length], 0,
				this.handlers.length);
		System.arraycopy(extra, 0, combined, this.handlers.length, extra.length);
		this.handlers = combined;
	}

	public String toString() {
		return this.url;
	}
}
