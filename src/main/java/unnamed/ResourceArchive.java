/*
 * Loads a resource archive index from the classpath under a base path. The INDEX properties file
 * is read first because its record_count both sizes the table and bounds the loop over the "i"
 * listing. Each listing line is tab-separated: a key, three integers and an optional title, and it
 * becomes an ArchiveEntry stored by key. Streams are then opened per key. A missing or non-numeric
 * property makes parseInt throw and fails the constructor. Both reads close their stream in
 * finally and ignore errors from the close.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public final class ResourceArchive implements ResourceProvider {

    private Hashtable entries = null;
    private int recordCount;
    private PropertyStore index;
    private String basePath;

    public ResourceArchive(String basePath, InputStreamWrapper wrapper) throws IOException {
        this.basePath = basePath;

        // A trailing slash is added, so "data" becomes "data/" and the index path becomes
        // "data/INDEX".
        if (!this.basePath.endsWith("/")) {
            this.basePath = new StringBuffer().append(this.basePath).append("/").toString();
        }

        this.index = new PropertyStore();

        InputStream inputStream = null;

        try {
            inputStream = this.getClass().getResourceAsStream(new StringBuffer().append(this.basePath).append("INDEX").toString());
            // A non-null wrapper wraps each stream before it is read.
            this.index.load(wrapper == null ? inputStream : wrapper.setInputStream(inputStream));
            int indexVersion = Integer.parseInt(this.index.getProperty("version"));
            int packetSize = Integer.parseInt(this.index.getProperty("packet_size"));
            this.recordCount = Integer.parseInt(this.index.getProperty("record_count"));
            this.entries = new Hashtable(this.recordCount);
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
            }
        }

        inputStream = this.getClass().getResourceAsStream(new StringBuffer().append(this.basePath).append("i").toString());
        try {
            TextLineReader reader = new TextLineReader(wrapper == null ? inputStream : wrapper.setInputStream(inputStream));

            // Exactly recordCount lines are read. A repeated key replaces the earlier entry, so
            // count can end up smaller than record_count.
            for (int i = 0; i < this.recordCount; ++i) {
                String line = reader.readTextLine();
                String[] split = XmlParser.split(line, "\t");
                String key = split[0];

                ArchiveEntry file = new ArchiveEntry(this, split[0],
                        Integer.parseInt(split[1]),
                        Integer.parseInt(split[2]),
                        Integer.parseInt(split[3]),
                        split.length > 4 ? split[4] : null
                );
                this.entries.put(key, file);
            }
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
            }
        }
    }

    public final Enumeration getKeys() {
        return this.entries.keys();
    }

    /**
     * An unknown key gives null rather than a stream, and so does getTitle.
     */
    public final InputStream openStream(String resourceId) {
        ArchiveEntry resource = (ArchiveEntry) this.entries.get(resourceId);

        return resource == null ? null : new ArchiveEntryStream(this, resource);
    }

    public final String getTitle(String resourceId) {
        ArchiveEntry resource = (ArchiveEntry) this.entries.get(resourceId);
        return resource == null ? null : ArchiveEntry.getTitle(resource);
    }

    public final int count() {
        return this.entries.size();
    }

    public final String getBasePath() {
        return this.basePath;
    }

    public final String getProperty(String key) {
        return this.index.getProperty(key);
    }

    static String basePathOf(ResourceArchive archive) {
        return archive.basePath;
    }
}
