package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Simple unordered key-value store backed by {@link Hashtable}. The text
 * format is of {@code key=value\n} pairs; when loading, {@code \n} and
 * {@code \\} escapes are understood, when serializing nothing is escaped.
 */
public class PropertyStore {
    /**
     * The table holds only non-null String keys and values, since setProperty rejects null and
     * load and loadFromRecordStore put only Strings.
     */
    private Hashtable properties = new Hashtable();

    // XXX: ensure that key and value can't contain '=' and '\n'?
    /**
     * Puts the given key-value pair, replacing any previous value of the
     * same key.
     * @param key the key as an immutable String
     * @param value the value to be associated with key
     */
    public final PropertyStore setProperty(String key, String value) {
        if (key == null) {
            throw new IllegalArgumentException("null key");
        }
        if (value == null) {
            throw new IllegalArgumentException("null value");
        }

        properties.put(key, value);

        return this;
    }

    /**
     * Returns the value previous set for the given key or null if not
     * present
     * @param key the key to lookup
     * @returns value associated with key or null
     */
    public final String getProperty(String key) {
        // Hashtable.get throws NullPointerException on a null key, so a null key is not answered
        // with null.
        Object value = properties.get(key);
        if (value == null) {
            return null;
        }
        return value.toString();
    }
    
    public final boolean containsKey(String key) {
        return properties.containsKey(key);
    }

    public final Enumeration keys() {
        return properties.keys();
    }

    /**
     * Skips certain keys when saving to a record store. This is protected
     * so derived classes can exclude their own keys.
     *
     * @param key the key to lookup
     * @return true if the key should not be serialized
     */
    protected boolean shouldSkip(String key) {
        return false;
    }

    /**
     * Serializes the current table to a String. Every entry ends with a
     * newline.
     *
     * @return the serialized properties
     */
    public final String serialize() {
        StringBuffer serialized = new StringBuffer();
        // Hashtable order is unspecified, so the lines of two serializations of equal tables may
        // come out in different order.
        for (Enumeration it = properties.keys(); it.hasMoreElements(); ) {
            String key = it.nextElement().toString();
            String value = properties.get(key).toString();
            // A key holding '=' or a value holding '\n' or '\\' is written as is and will not load
            // back the same.
            serialized.append(key)
                .append("=").append(value)
                .append('\n');
        }
        return serialized.toString();
    }

    /**
     * Merges the contents of the given stream into this properties table,
     * replacing any existing keys. A leading BOM is ignored, as are lines
     * whose key starts with '#'.
     *
     * @param in the stream to load from
     * @throws IOException if there's a read error
     */
    public final void load(InputStream in) throws IOException {
        BomReader reader = new BomReader(in);

        // current character
        int c;

        boolean slashed = false;
        boolean found = false;
        StringBuffer accum = new StringBuffer();
        String key = null;

        // The first character is read outside the loop so a BOM can be told apart from data only
        // at the start of the stream.
        if ((c = reader.read()) == -1) {
            // empty stream, no error
            return;
        }

        // skip a leading byte order mark
        if (c != 0xfeff) {
            accum.append((char) c);
        }
        do {
            if ((c = reader.read()) == -1) {
                break; // EOF
            }
            if (slashed) {
                // known escape sequences are translated, any other
                // escaped character is dropped
                slashed = false;
                // After a backslash only 'n' and '\\' produce output, so "a\=b" loads as "a=b"
                // with the '=' dropped, not kept in the key.
                if (c == 'n') {
                    accum.append('\n');
                } else if (c == '\\') {
                    accum.append('\\');
                }
            } else if (c == '\r') {
                // ignore carriage return
                continue;
            } else if (c == '\n') {
                // finish current value, commit
                commit(key, accum);
                accum = new StringBuffer();
                key = null;
                found = false;
            } else if (c == '=' && !found) {
                // finish current key, start new value
                found = true;
                key = accum.toString();
                accum = new StringBuffer();
            } else if (c == '\\') {
                // start of an escape sequence
                slashed = true;
            } else {
                accum.append((char) c);
            }
        } while (c != -1);
        // a final line without '\n' is committed as well
        commit(key, accum);
    }

    /**
     * Stores a loaded line's value under its key, unless the key is empty or a '#' comment.
     */
    private void commit(String key, StringBuffer value) {
        if (key != null && key.length() > 0 && key.charAt(0) != '#') {
            properties.put(key, value.toString());
        }
    }

    /**
     * Loads properties from a file packaged within the application.
     * 
     * @param path the resource path (as in {@link Class#getResourceAsStream})
     * @throws IOException if there's an error while loading the resource
     * @throws IllegalArgumentException if the resource doesn't exist
     */
    public final void loadResource(String path) throws IOException {
        if (path == null) {
            throw new IllegalArgumentException("null");
        }
        // The path is resolved against this class, and a relative path is taken from its package.
        InputStream in = getClass().getResourceAsStream(path);
        if (in == null) {
            // note: not an IOException
            throw new IllegalArgumentException("Path not found: " + path);
        }
        try {
            load(in);
        } finally {
            in.close();
        }
    }

    /**
     * Loads properties written by {@link #saveToRecordStore} from the
     * first record of the given RecordStore. A missing store is not an
     * error.
     * 
     * @param name the record store name
     * @return true if the load completed successfully
     */
    public final boolean loadFromRecordStore(String name) {
        RecordStore rs = null;
        ByteArrayInputStream bis = null;
        DataInputStream dis = null;
        try {
            // Passing false makes a missing store throw RecordStoreNotFoundException instead of
            // creating it.
            rs = RecordStore.openRecordStore(name, false);
            if (rs.getNumRecords() > 0) {
                // Record ids start at 1, and saveToRecordStore keeps the whole table in that one
                // record.
                byte[] buf = rs.getRecord(1);
                if (buf != null) {
                    bis = new ByteArrayInputStream(buf);
                    dis = new DataInputStream(bis);
                    // Records are read pairwise until the buffer is exhausted, so a record cut
                    // mid-pair makes readString return -1-built chars rather than fail.
                    while (dis.available() > 0) {
                        String key = readString(dis);
                        String value = readString(dis);
                        properties.put(key, value);
                    }

                    dis.close();
                    bis.close();

                    return true;
                }
            }
        } catch (RecordStoreNotFoundException e) {
            // intentionally left blank
        } catch (RecordStoreException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                    bis.close();
                } catch (Exception ignore) {
                    // nothing
                }
            }
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (Exception ignore) {
                    // nothing
                }
            }
        }
        // Reached for a missing store, an empty store or a null record, each counted as a
        // successful load.
        return true;
    }

    /**
     * Saves the current properties to the first record of the given
     * RecordStore, creating the store if needed.
     */
    public final boolean saveToRecordStore(String name) {
        RecordStore rs = null;
        ByteArrayOutputStream bos = null;
        DataOutputStream dos = null;
        boolean success = false;

        try {
            // Passing true creates the store when it does not exist yet.
            rs = RecordStore.openRecordStore(name, true);
            bos = new ByteArrayOutputStream();
            dos = new DataOutputStream(bos);
            // Each entry is written as key then value, the order loadFromRecordStore reads them
            // back in.
            for (Enumeration it = properties.keys(); it.hasMoreElements(); ) {
                Object key = it.nextElement();
                if (shouldSkip(key.toString())) {
                    continue;
                }
                writeString(dos, key.toString());
                writeString(dos, properties.get(key).toString());
            }

            byte[] buf = bos.toByteArray();
            // The first save adds record 1 and later saves overwrite it, so the store holds a
            // single record.
            if (rs.getNumRecords() > 0) {
                rs.setRecord(1, buf, 0, buf.length);
            } else {
                rs.addRecord(buf, 0, buf.length);
            }

            // reached only when every previous operation succeeded
            success = true;
        } catch (IOException e) {
            e.printStackTrace();
            success = false;
        } catch (RecordStoreException e) {
            // the save failed, false is returned
        } finally {
            if (dos != null) {
                try {
                    dos.close();
                    bos.close();
                } catch (Exception ignore) {
                    // nothing
                }
            }
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (Exception ignore) {
                    // nothing
                }
            }
        }
        return success;
    }

    /**
     * Writes a string as (unescaped) two-byte big-endian chars to a stream.
     * Each string is preceded by a 2 byte integer (big-endian) describing
     * the string length.
     *
     * @param out the stream to write to
     * @param text the String to write to the stream
     */
    private static void writeString(OutputStream out, String text)
            throws IOException {
        char[] buf = text.toCharArray();
        // The length is written in two bytes, so only its low 16 bits survive; a string of 65536
        // chars is recorded as length 0.
        int len = buf.length;
        out.write(len >> 8);
        out.write(len);
        for (int i = 0; i < buf.length; ++i) {
            char ch = buf[i];
            // OutputStream.write keeps the low 8 bits, so ch >> 8 and ch give the high and low
            // byte of the char.
            out.write(ch >> 8);
            out.write(ch);
        }
    }

    /**
     * Reads a string from the DataInputStream (length-prefixed, 2 byte
     * big-endian chars).
     *
     * @param in the stream to read from
     * @returns a String instance
     */
    private static String readString(DataInputStream in) throws IOException {
        // At end of stream read returns -1, and -1 << 8 | -1 is -1, so new char[len] throws
        // NegativeArraySizeException.
        int len = in.read() << 8 | in.read();
        char[] buf = new char[len];
        for (int i = 0; i < buf.length; ++i ) {
            buf[i] = (char) (in.read() << 8 | in.read());
        }
        return new String(buf);
    }
    
}
