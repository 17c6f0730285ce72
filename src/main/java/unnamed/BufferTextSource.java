/*
 * Exposes a StringBuffer as a TextSource whose text is the buffer's contents, with a null title
 * and null HTML.
 */
package unnamed;

class BufferTextSource implements org.landarix.TextSource {
    private final StringBuffer buf;

    BufferTextSource(TransferMenu transfermenu, StringBuffer buf) {
        this.buf = buf;
    }

    public String getTitle() {
        return null;
    }

    public String getHtml() {
        return null;
    }

    public String getText() {
        // The buffer is read on each call, so text appended after construction is included.
        return buf.toString();
    }
}
