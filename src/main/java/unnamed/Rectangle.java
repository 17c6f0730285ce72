package unnamed;

/**
 * Immutable rectangle representation with integer coordinates
 * Provides utility methods for containment checks
 *
 */
public final class Rectangle {
    /** Empty rectangle for constants. */
    public static final Rectangle EMPTY = new Rectangle(0, 0, 0, 0);

    /** Left coordinate. */
    private int x;

    /** Top coordinate. */
    private int y;

    /** Width. */
    private int width;

    /** Height. */
    private int height;

    /**
     * Creates a new rectangle.
     *
     * @param x the left coordinate
     * @param y the top coordinate
     * @param width the width
     * @param height the height
     */
    public Rectangle(int x, int y, int width, int height) {
        super();
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Returns the left coordinate.
     *
     * @return the left
     */
    public final int getX() {
        return x;
    }

    /**
     * Returns the top coordinate.
     *
     * @return the top
     */
    public final int getY() {
        return y;
    }

    /**
     * Returns the width.
     *
     * @return the width
     */
    public final int getWidth() {
        return width;
    }

    /**
     * Returns the height.
     *
     * @return the height
     */
    public final int getHeight() {
        return height;
    }

    /**
     * Checks if the point is inside the rectangle.
     *
     * @param x the coordinate
     * @param y the coordinate
     * @return true if contained
     */
    public final boolean contains(int x, int y) {
        // Edges are half-open: a 10-wide rectangle at x 0 contains 0 through 9.
        if ((x >= this.x) && (x < (this.x + width)) && (y >= this.y) && (y < (this.y + height))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks if the rectangle is inside this rectangle.
     *
     * @param rect the rectangle
     * @return true if contained
     */
    public final boolean containsRect(Rectangle rect) {
        // Both rectangles are in the same coordinates; edges that touch count as inside.
        if ((rect.x >= x) && (rect.y >= y) && ((rect.x + rect.width) <= (x + width)) && ((rect.y + rect.height) <= (y + height))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks is a local coordinate is inside the rectangle.
     *
     * @param x the local x
     * @param y the local y
     * @return true if inside
     */
    public final boolean containsLocal(int x, int y) {
        // Coordinates relative to the rectangle's own origin.
        if ((x >= 0) && (x < width) && (y >= 0) && (y < height)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns a text representation of this rectangle.
     *
     * @return the string
     */
    public final String toString() {
        return "Rectangle[" + x + "," + y + "," + width + "," + height + "]";
    }

    /**
     * Checks if the value is equal to this value.
     *
     * @param o the potential instance of Rectangle to compare this rectangle with
     * @return true if the rectangle has the same value
     */
    public final boolean equals(Object o) {
        if (!(o instanceof Rectangle)) {
            return false;
        } else {
            Rectangle that = (Rectangle)o;

            // Equal when all four fields match; hashCode uses the same four fields, keeping the
            // two consistent.
            if ((this.x == that.x) && (this.y == that.y) && (this.width == that.width) && (this.height == that.height)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Returns a hash code.
     *
     * @return the hash code
     */
    public final int hashCode() {
        int result = 7;
        // With all fields 0 the hash is 7 * 59^4.
        result = ((result * 59) + x);
        result = ((result * 59) + y);
        result = ((result * 59) + width);
        result = ((result * 59) + height);

        return result;
    }
}
