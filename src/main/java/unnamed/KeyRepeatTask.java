package unnamed;

import java.util.TimerTask;

/**
 * Repeats the key of a RepeatingKeyButton.
 * Fires an event of type 3 for a single key code, or taps the last key code otherwise.
 */
final class KeyRepeatTask extends TimerTask {
    /** The button to repeat. */
    private final RepeatingKeyButton target;

    /**
     * Creates a new repeat task.
     *
     * @param target the button to repeat
     */
    KeyRepeatTask(RepeatingKeyButton target) {
        super();
        this.target = target;
    }

    /**
     * Fires an event of type 3 for a single key code, or taps the last key code otherwise.
     */
    public final void run() {
        // A single code repeats as event type 3; several codes repeat only the last, as a down and
        // up pair.
        if (RepeatingKeyButton.keyCodesOf(target).length == 1) {
            // Type 3 is the repeat type of KeyEventListener, so listeners see a held key, not a
            // new press.
            target.fireKeyEvent(3, RepeatingKeyButton.keyCodesOf(target)[0]);
            // Returning here keeps the single-code case from also tapping the same key.
            return;
        }

        // one key down and up
        RepeatingKeyButton.tapKeyOf(target, RepeatingKeyButton.keyCodesOf(target)[RepeatingKeyButton.keyCodesOf(target).length - 1]);
    }

}
