package unnamed;

final class CharFilter implements KeyFilter {
    private final String chars;

    CharFilter(HtmlBuilder text, String s) {
        super();
        chars = s;
    }

    public final boolean rejects(int code) {
        // The int code is looked up as a character; an empty string rejects nothing.
        if (chars.indexOf(code) >= 0) {
            return true;
        } else {
            return false;
        }
    }
}
