/*
 * Wraps a stream and turns every two source bytes into one output byte. It returns -1 as soon as
 * either of the pair is missing, and reports half the wrapped stream's available count.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class DecodingInputStream extends InputStreamWrapper {
  private InputStream stream;
  
  public DecodingInputStream() {
    this(null);
  }

  public DecodingInputStream(InputStream stream) {
    super(  stream);
    
  }

  public final InputStreamWrapper setInputStream(InputStream stream) {
    super.setInputStream(  stream);
    this.stream = stream;
    return this;
  }

  public final int available() throws IOException {
    // Two source bytes make one output byte, so 9 available source bytes report 4.
    return super.available() >> 1;
  }

  public final int read() throws IOException {
    int b0;
    // The stream used for reading is set only through setInputStream. The constructor passes its
    // argument to the superclass alone.
    if ( (b0 = stream.read()) == -1) {
      return -1;
    }
    int b1;
    if ( (b1 = stream.read()) == -1) {
      return -1;
    }
    // each returned byte is built from selected bits of two source bytes
    int c = b1 << 8 | b0 & 0x5a93;
    return (c >> 7 & 0x80 | c >> 6 & 0x60 | c >> 5 & 0x10 | c >> 4 & 8 |
        c >> 2 & 4 | c & 3) & 255;
  }
}
