/*
 * Reads one ArchiveEntry as a single byte stream. It skips the entry's offset in its first chunk,
 * opens the next chunk whenever one runs out, and reports end of stream once the entry's length
 * has been delivered.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

final class ArchiveEntryStream extends InputStream {
	private ArchiveEntry source;
	private InputStream current;
	private int chunkIndex;
	private int len, pos;

	public ArchiveEntryStream(final ResourceArchive archive, final ArchiveEntry source) {
		try {
			this.source = source;
			current = ArchiveEntry.openResource(this.source, chunkIndex);
			this.len = ArchiveEntry.getLength(source);
			current.skip(ArchiveEntry.getOffset(source));
		} catch (final IOException ex) {
			ex.printStackTrace();
		}
	}

	public final int read() throws IOException {
		// pos counts the bytes already delivered. With len 3, the fourth read returns -1 before
		// touching any chunk.
		pos++;
		if (pos > len) {
			return -1;
		}
		int i = current.read();
		// When a chunk ends mid-entry, it is closed and the chunk with the next number is opened.
		// The entry's byte is then read from that chunk.
		if (i == -1) {
			try {
				current.close();
			} catch (final Exception ex) {
				ex.printStackTrace();
			}
			current = ArchiveEntry.openResource(source, ++chunkIndex);
			i = current.read();
		}
		return i;
	}

	public final int available() {
		// The result is the bytes of the entry still to come, not what the current chunk holds.
		return len - pos;
	}
}
