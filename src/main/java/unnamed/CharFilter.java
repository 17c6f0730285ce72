package unnamed;

final class CharFilter implements KeyFilter {
    private final String chars;

    CharFilter(HtmlBuilder owner, String chars) {
        super();
        this.chars = chars;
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
