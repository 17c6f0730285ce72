package unnamed;

import java.io.IOException;
import java.io.Reader;

/**
 * Loads a plain text document.
 */
public final class TextLoader extends Loader {
    public final Widget parseReader(Reader reader, Object[] args) {
        StringBuffer buf = new StringBuffer();
        try {
            int c;
            // A leading byte-order mark is dropped. Any other first char is kept.
            if ((c = reader.read()) != '\uFEFF' && c != -1) {
                buf.append((char) c);
            }

            final char[] ca = new char[1024];
            while ((c = reader.read(ca)) > 0) {
                buf.append(ca, 0, c);
            }
            // args holds optional title, character offset, and text to highlight, in that
            // order. An empty offset keeps -1. A non-numeric offset throws
            // NumberFormatException, which the catch does not handle.
            if (args != null) {
                String title = null;
                int offset = -1;
                String highlight = null;

                if (args.length > 0) {
                    title = args[0].toString();
                }
                if (args.length > 1 && args[1].toString().length() > 0) {
                    offset = Integer.parseInt(args[1].toString());
                }
                if (args.length > 2) {
                    highlight = args[2].toString();
                }
                return new org.landarix.TextPage(buf.toString(), title, offset, highlight);
            }
            return new org.landarix.TextPage(buf.toString());
        } catch (IOException io) {
            io.printStackTrace();
        }
        // Returns null only when reading fails.
        return null;
    }

  /**
   * Loading from a request is not supported by this loader.
   *
   * @param args argument array
   * @return always null
   */
  public final Widget parse(Request request, Object[] args) {
    return null;
  }
}
