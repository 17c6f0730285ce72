package unnamed;

/**
 * Decides whether a key code is rejected.
 */
public interface KeyFilter {

    boolean rejects(int key);
}
