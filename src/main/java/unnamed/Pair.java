package unnamed;

/**
 * A generic pair container for two objects.
 *
 */
public final class Pair {
    /** First element of the pair. */
    private Object first;
    
    /** Second element of the pair. */
    private Object second;

    /**
     * Constructs a default pair with null values.
     */
    public Pair() {
        this(null, null);
    }

    /**
     * Constructs a pair with two elements.
     * 
     * @param a the first element
     * @param b the second element
     */
    public Pair(Object a, Object b) {
        // The two extra ints are ignored; first and second are the only state.
        this(a, b, -1, -1);
    }

    /**
     * Constructs a pair with two elements.
     * 
     * @param a the first element
     * @param b the second element
     * @param c unused
     * @param d unused
     */
    public Pair(Object a, Object b, int c, int d) {
        super();
        first = a;
        second = b;
    }

    /**
     * Returns the second element of the pair.
     * 
     * @return second element
     */
    public final Object getSecond() {
        return second;
    }

    /**
     * Sets the second element of the pair.
     * 
     * @param c the new second element
     */
    public final void setSecond(Object c) {
        second = c;
    }

    /**
     * Returns the first element of the pair.
     * 
     * @return first element
     */
    public final Object getFirst() {
        return first;
    }

    /**
     * Sets the first element of the pair.
     * 
     * @param b the new first element
     */
    public final void setFirst(Object b) {
        first = b;
    }
}
