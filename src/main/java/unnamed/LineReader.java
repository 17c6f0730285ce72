/*
 * Reads one line at a time from a Reader into a reusable char buffer and splits it at its first
 * tab into a key and a value. For example, "cat\tanimal" gives key "cat" and value "animal".
 * readLine must run before getKey or getValue, and the line needs a tab for either of them to
 * work. The key is cached until the next readLine.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;

public final class LineReader {

    private char[] buffer;
    private int length;
    int position;
    private int tabPosition = -1;
    private String key = new String();
    private boolean keyCached;

    public LineReader(int capacity) {
        this.buffer = new char[capacity];
    }

    /**
     * Consumes characters up to and including the count-th newline, or stops early at end of
     * stream. A count of zero or less reads nothing.
     */
    public static void skipLines(Reader reader, int count) throws IOException {
        if (count <= 0) {
            return;
        }

        do {
            do {
                switch (reader.read()) {
                    case -1:
                        return;
                    case '\n':
                        if (--count == 0) {
                            return;
                        }
                    default:
                }
            } while (true);
        } while (true);
    }

    /**
     * Returns true for a line ended by a newline, even an empty one, and for trailing text at end
     * of stream. It returns false only at end of stream with nothing read. The buffer doubles
     * whenever it fills, and the larger array is kept for later lines.
     */
    public final synchronized boolean readLine(Reader reader) throws IOException {
        boolean hasLine = false;
        char[] result = this.buffer;
        int index = 0;
        this.tabPosition = -1;
        this.keyCached = false;
        do {
            do {
                int r;
                switch (r = reader.read()) {
                    case -1:
                        hasLine = index > 0;
                        this.length = index;
                        return hasLine;
                    case '\n':
                        hasLine = true;
                        this.length = index;
                        return hasLine;
                    // The tab is stored in the buffer like any other character, because the case
                    // falls through to default. Only the first tab's index is recorded.
                    case '\t':
                        if (this.tabPosition == -1) {
                            this.tabPosition = index;
                        }
                    default:
                        if (index == result.length) {
                            char newResult[] = new char[index << 1];
                            System.arraycopy(result, 0, newResult, 0, index);
                            result = newResult;
                            this.buffer = result;
                        }
                        result[index++] = (char) r;
                }
            } while (true);
        } while (true);
    }

    public final synchronized String getKey() {
        if (!this.keyCached) {
            this.key = new String(this.buffer, 0, this.tabPosition);
            this.keyCached = true;
        }
        return this.key;
    }

    public final synchronized String getValue() {
        // The value runs from after the first tab to the end of the line: tabPosition 3 and length
        // 10 give offset 4 and length 6.
        return new String(this.buffer, this.tabPosition + 1, this.length - this.tabPosition - 1);
    }
}
