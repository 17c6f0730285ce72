/*
 * Describes one entry in a ResourceIndex. The entry's bytes start skipBytes into numbered resource
 * fileIndex and run for totalLength bytes, continuing into the following numbered resources when
 * needed. IndexEntryStream reads them through the static accessors.
 */
package unnamed;

import java.io.InputStream;

public final class IndexEntry {

    private int fileIndex;
    private int skipBytes;
    private int totalLength;
    private String title;
    private String alias;
    private final ResourceIndex archive;

    public IndexEntry(ResourceIndex archive, String key, int fileIndex, int skipBytes, int totalLength, String title, String alias) {
        this.archive = archive;
        this.fileIndex = fileIndex;
        this.skipBytes = skipBytes;
        this.totalLength = totalLength;
        this.title = title;
        this.alias = alias;
    }

    static String getAlias(IndexEntry source) {
        return source.alias;
    }

    static String getTitle(IndexEntry source) {
        return source.title;
    }

    static InputStream openChunk(IndexEntry source, int i) {
        // Chunk i is the resource named by the archive's base path followed by the number
        // fileIndex + i. For example, base "d/" and fileIndex 7 give "d/7" for chunk 0 and "d/8"
        // for chunk 1.
        return source.getClass().getResourceAsStream(new StringBuffer().append(source.archive.getBasePath()).append(source.fileIndex + i).toString());
    }

    static int getTotalLength(IndexEntry source) {
        return source.totalLength;
    }

    static int getSkipBytes(IndexEntry source) {
        return source.skipBytes;
    }
}
