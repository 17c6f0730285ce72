/*
 * A border painter that only supplies insets. EMPTY has all four set to zero.
 */
package unnamed;

public final class Spacing extends BorderPainter {

    public static final Spacing EMPTY = new Spacing(0);

    private Spacing(int i) {
        this(0, 0, 0, 0);
    }

    public Spacing(int top, int left, int bottom, int right) {
        super(new Insets(top, left, bottom, right));
    }
}
