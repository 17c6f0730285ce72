package unnamed;

/**
 * The space kept free on each side of a painted box.
 */
public final class Insets {
    public final int top;
    public final int left;
    public final int bottom;
    public final int right;

    /**
     * Order is top, left, bottom, right, unlike the clockwise top, right, bottom, left.
     */
    public Insets(int top, int left, int bottom, int right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }
}
