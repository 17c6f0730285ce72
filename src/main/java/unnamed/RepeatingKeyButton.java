package unnamed;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Subclass of {@link Button} that sends key codes while held down and cycles
 * through its key codes on quick repeated presses.
 */
final class RepeatingKeyButton extends Button implements StateListener {

    /**
     * These delays are in milliseconds. The first delay also serves as the window for counting a
     * repeated press as a cycle.
     */
    private static int firstDelay = 800;
    private static int repeatDelay = 100;

    /**
     * One Timer thread is shared by all buttons.
     */
    private static Timer repeatTimer = new Timer();

    private int[] keyCodes;
    private long initialDelay, interval;
    private long lastFireTime = 0L;
    private int cursor = 0;
    private int currentKey = 0;
    private TimerTask repeatTask;
    private boolean controlMode;

    /**
     * Constructor.
     * @param text The text to display
     * @param keyCodes The keys to fire
     */
    public RepeatingKeyButton(String text, int[] keyCodes) {
        this(text, keyCodes, firstDelay, repeatDelay, false);
    }

    public RepeatingKeyButton(String text, int[] keyCodes, boolean controlMode) {
        this(text, keyCodes, firstDelay, repeatDelay, controlMode);
    }

    /**
     * Constructor.
     * @param text The text to display
     * @param keyCodes The keys to fire
     * @param initialDelay The delay before repeats activate
     * @param interval The time between repeats
     * @param controlMode Whether to use the control key styles
     */
    private RepeatingKeyButton(String text, int[] keyCodes, long initialDelay, long interval, boolean controlMode) {
        super(text);

        this.keyCodes = keyCodes;
        this.initialDelay = initialDelay;
        this.interval = interval;
        this.controlMode = controlMode;

        super.addComponentListener(this);
        this.applyStyle(this.getStyle());
    }

    public final int[] getKeyCodes() {
        return keyCodes;
    }

    public final void setKeyCodes(int[] keyCodes) {
        this.keyCodes = keyCodes;
    }

    public final void applyStyle(ValueStore store) {
        super.applyStyle(store);

        Painter painter = store.getPainter(controlMode ? "KEYBOARD-CONTROL" : "KEYBOARD");
        if(painter == null) {
            // A missing style falls back to Spacing.EMPTY, so the painter is never null.
            painter = Spacing.EMPTY;
        }
        setNormalSkin(painter);

        painter = store.getPainter(controlMode ? "KEYBOARD-CONTROL-DOWN" : "KEYBOARD-DOWN");
        if(painter == null) {
            painter = Spacing.EMPTY;
        }
        setPressedSkin(painter);
    }

    /**
     * Respond to state changes. A press sends the first key code, or the next
     * one when pressed again quickly, and starts a timer that repeats it. A
     * release stops the timer and sends the released event.
     * @param source The event source
     * @param property The property name
     */
    public final void onStateChanged(Object source, String property) {

        if (property.equals("State") && (keyCodes != null)) {

            // Pressed: send the key and start the repeat timer
            if (isPressed()) {
                long currentFireTime = System.currentTimeMillis();
                // A second press within 800 ms moves on to the next key code, wrapping to the
                // first after the last; single-code buttons never cycle.
                if ((currentFireTime - lastFireTime) <= firstDelay && keyCodes.length != 1) {
                    ++cursor;
                    if (cursor > keyCodes.length - 1) {
                        cursor = 0;
                    }
                    // When cycling, -8 is pressed and released first, and the new code is then
                    // pressed.
                    tapKey(currentKey = keyCodes[cursor]);
                } else {
                    cursor = 0;
                    fireKeyEvent(1, currentKey = keyCodes[cursor]);
                }
                lastFireTime = currentFireTime;
                // Every press schedules a new repeat task on the shared timer. Repeats start after
                // initialDelay and recur every interval.
                repeatTimer.schedule(repeatTask = new KeyRepeatTask(this), initialDelay, interval);
            }

            // Release, just stop the timer
            else {
                if (repeatTask != null) {
                    repeatTask.cancel();
                }
                // The release is sent for the last key pressed, which is the cycled one if cycling
                // occurred.
                fireKeyEvent(2, currentKey);
            }
        }
    }

    private void tapKey(int keyCode) {
        fireKeyEvent(1, -8);
        fireKeyEvent(2, -8);
        fireKeyEvent(1, keyCode);
        if (repeatTask != null) {
            // Any repeat task is cancelled before onStateChanged schedules a new one.
            repeatTask.cancel();
        }
    }

    static int[] keyCodesOf(RepeatingKeyButton repeatingKeyButton) {
        return repeatingKeyButton.keyCodes;
    }

    static void tapKeyOf(RepeatingKeyButton repeatingKeyButton, int keyCode) {
        repeatingKeyButton.tapKey(keyCode);
    }
}
