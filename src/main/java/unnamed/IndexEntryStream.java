/*
 * Reads one IndexEntry as a single stream. It opens chunk 0, skips the entry's start offset, and
 * moves to the next numbered chunk when one runs out. It stops after the entry's total length.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

final class IndexEntryStream extends InputStream {

    private IndexEntry source;
    private int bytesRead;
    private int total;
    private int chunkIndex;
    private InputStream current;

    public IndexEntryStream(ResourceIndex archive, IndexEntry src) {
        try {
            this.source = src;
            this.current = IndexEntry.openChunk(src, this.chunkIndex);
            this.total = IndexEntry.getTotalLength(src);
            this.current.skip(IndexEntry.getSkipBytes(src));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final int read() throws IOException {
        // The count rises before each read. With total 3, calls 1 to 3 return data and call 4
        // returns -1.
        if (++this.bytesRead > this.total) {
            return -1;
        }

        int byteValue = this.current.read();
        if (byteValue == -1) {
            try {
                this.current.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The next chunk is read from its start; only chunk 0 is offset by skipBytes.
            this.current = IndexEntry.openChunk(this.source,
                    ++this.chunkIndex);
            byteValue = this.current.read();
        }

        return byteValue;
    }

    /**
     * Always reports the entry's full length, not the bytes left.
     */
    public final int available() {
        return this.total;
    }
}
