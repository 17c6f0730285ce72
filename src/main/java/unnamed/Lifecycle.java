/*
 * Start, stop and reset calls for a component with a controllable lifecycle.
 */
package unnamed;

public interface Lifecycle {

    void start();

    void stop();

    void reset();
}
