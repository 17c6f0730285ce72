package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads len bytes from offset onwards across consecutive resource chunks, moving to the next chunk
 * whenever one ends.
 */
final class ChunkedInputStream2 extends InputStream {
	private ResourceRef source;
	private InputStream current;
	private int chunkIndex;
	private int len, pos;

	public ChunkedInputStream2(final ResourceArchive source2, final ResourceRef source) {
		try {
			this.source = source;
			current = ResourceRef.openResource(this.source, chunkIndex);
			this.len = ResourceRef.getLength(source);
			// The offset is skipped only in the first chunk.
			current.skip(ResourceRef.getOffset(source));
		} catch (final IOException ex) {
			ex.printStackTrace();
		}
	}

	public final int read() throws IOException {
		pos++;
		// pos is incremented before the check, so exactly len bytes are returned, then -1.
		if (pos > len) {
			return -1;
		}
		int i = current.read();
		if (i == -1) {
			try {
				current.close();
			} catch (final Exception ex) {
				ex.printStackTrace();
			}
			current = ResourceRef.openResource(source, ++chunkIndex);
			i = current.read();
		}
		return i;
	}

	public final int available() {
		return len - pos;
	}
}
