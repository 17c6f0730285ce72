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
            // args holds optional title, scroll interval in milliseconds, and source, in that
            // order. An empty interval keeps -1. A non-numeric interval throws
            // NumberFormatException, which the catch does not handle.
            if (args != null) {
                String title = null;
                int scrollIntervalMsecs = -1;
                String source = null;

                if (args.length > 0) {
                    title = args[0].toString();
                }
                if (args.length > 1 && args[1].toString().length() > 0) {
                    scrollIntervalMsecs = Integer.parseInt(args[1].toString());
                }
                if (args.length > 2) {
                    source = args[2].toString();
                }
                return new org.landarix.TextPage(buf.toString(), title, scrollIntervalMsecs, source);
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
