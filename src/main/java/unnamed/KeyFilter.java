package unnamed;

/**
 * Decides whether a key code is accepted.
 */
public interface KeyFilter {

    boolean accepts(int key);
}
