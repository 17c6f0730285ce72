/*
 * Reads one line of characters, dropping every carriage return and stopping at a newline or end of
 * stream, so "ab\r\n" gives "ab". It returns null both at end of stream and for an empty line.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class TextLineReader extends BomReader {

    public TextLineReader(InputStream inputStream) {
        super(inputStream);
    }

    public final String readTextLine() throws IOException {
        StringBuffer buffer = new StringBuffer();
        int charCode;
        while ((charCode = this.read()) >= 0) {
            if (charCode == '\r') {
                continue;
            }

            if (charCode == '\n') {
                break;
            }

            buffer.append((char) charCode);
        }
        if (buffer.length() > 0) {
            return buffer.toString();
        }
        return null;
    }
}
