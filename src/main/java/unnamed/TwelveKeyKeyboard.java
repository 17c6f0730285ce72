package unnamed;

/**
 * Virtual keyboard screen supporting multiple input modes.
 * Displays character keys, special keys, and mode switching options.
 * Layout: 12 character keys (4x3 grid), 3 mode keys, 3 special keys (enter, space, clear).
 */
public final class TwelveKeyKeyboard extends Keyboard implements CommandHandler, KeyEventListener {
    /** Array of 18 keyboard buttons. */
    private Widget[] keys;
    
    /** Character labels for each key position (ABC mode). */
    private String[] labels;
    
    /** Numeric mode labels (123 mode). */
    private final String[] numericLabels;
    
    /** Symbol mode labels (... mode). */
    private final String[] symbolLabels;

    /**
     * Creates a new keyboard screen.
     *
     * @param canvas the widget canvas
     * @param labels character labels for ABC mode
     * @param numericLabels character labels for 123 mode
     * @param symbolLabels character labels for ... (symbol) mode
     */
    public TwelveKeyKeyboard(WidgetCanvas canvas, String[] labels, String[] numericLabels, String[] symbolLabels) {
        // Each key's codes are the label's chars in order, so a two-character label sends two
        // codes.
        super(canvas);

        // Indexes 0-11 are character keys, 12-14 the mode radio group, 15-17 enter, space and
        // clear; onCommand casts 0-11 to RepeatingKeyButton.
        keys = new Widget[18];
        this.labels = labels;
        this.numericLabels = numericLabels;
        this.symbolLabels = symbolLabels;

        // labels, numericLabels and symbolLabels each need at least 12 entries or this and
        // onCommand throw.
        for (int i = 0; i < 12; i++) {
            keys[i] = new RepeatingKeyButton(labels[i], toCodePoints(labels[i]));
        }

        // the 3 mode keys are radio items in a group
        CheckGroup group = new CheckGroup();
        keys[12] = new CheckItem("ABC", true, group);
        keys[13] = new CheckItem("123", false, group);
        keys[14] = new CheckItem("...", false, group);

        // Enter and clear send negative codes -10 and -8; space sends 32, the character code.
        keys[15] = new RepeatingKeyButton("enter", new int[] { -10 });
        keys[16] = new RepeatingKeyButton("space", new int[] { 32 });

        keys[17] = new RepeatingKeyButton("clear", new int[] { -8 });

        // This object listens to all 18 keys, so onCommand also receives the button events it
        // ignores.
        for (int i = 0; i < keys.length; i++) {
            keys[i].addComponentListener(this);
            addChild(keys[i]);
        }
    }

    /**
     * Lays out keys: a 4x3 grid for characters, a column of 6 mode and special keys.
     */
    public final void onMessage(int msg, Object a) {
        // Only message 8 lays the keys out; every other message is ignored.
        if (msg == 8) {
            Rectangle bounds = getAbsoluteBounds();
            // Width is split in four: one column for mode keys, three for the character grid
            // starting at x + keyWidth.
            int keyWidth = bounds.getWidth() / 4;
            // Integer division can leave a remainder uncovered: at height 242 each row is 60 and
            // the bottom 2 pixels stay empty.
            int keyHeight = bounds.getHeight() / 4;
            // Six left-column keys share the full height; at height 240 each is 40 pixels tall.
            int modeHeight = bounds.getHeight() / 6;

            // Position character keys in 4 rows x 3 columns grid
            for (int y = 0; y < 4; y++) {
                for (int x = 0; x < 3; x++) {
                    // Keys are placed row by row, so row 1, column 2 is key 5.
                    keys[y * 3 + x].setBounds(
                        bounds.getX() + keyWidth * (x + 1),
                        bounds.getY() + keyHeight * y,
                        keyWidth,
                        keyHeight
                    );
                }
            }

            // Position mode and special keys in the left column (6 keys)
            for (int y = 0; y < 6; y++) {
                // Indexes 12 to 17 go top to bottom: ABC, 123, ..., enter, space, clear.
                keys[y + 12].setBounds(
                    bounds.getX(),
                    bounds.getY() + modeHeight * y,
                    keyWidth,
                    modeHeight
                );
            }
        }
    }

    /**
     * Always false, whichever mode or labels are shown.
     */
    public final boolean isRightToLeft() {
        return false;
    }

    /**
     * Returns the preferred height: the width divided by 1.6.
     */
    public final int getPreferredHeight(int width) {
        // A width of 240 gives 150.
        return (int)(width / 1.6);
    }

    /**
     * Returns the locale identifier.
     */
    public final String getTitle() {
        // Returns "en" in every mode.
        return "en";
    }

    /**
     * Converts a string to an array of character codes.
     */
    private static int[] toCodePoints(String s) {
        // Works on UTF-16 chars, so a character outside the basic plane becomes two surrogate
        // codes.
        char[] chars = s.toCharArray();
        int[] codes = new int[chars.length];
        for (int i = 0; i < chars.length; i++) {
            codes[i] = chars[i];
        }
        return codes;
    }

    /**
     * Forwards a key event to the owner.
     */
    public final void onKeyEvent(Object source, int type, int keyCode) {
        // Passing true makes dispatchKey use its fixed table for -10, -4, -3, -2 and -1 instead of
        // getGameAction.
        getOwner().dispatchKey(type, keyCode, true);
    }

    /**
     * Handles mode keys 'ABC', '123' and '...'.
     *
     * @param event the event
     */
    public final void onCommand(Pair event) {
        // Non-CheckItem events are ignored here; character and special keys reach the owner
        // through onKeyEvent.
        if (!(event.getFirst() instanceof CheckItem)) {
            return;
        }

        CheckItem selected = ((CheckItem)event.getFirst());
        // Radio groups also report the item being unchecked; only the newly checked item switches
        // labels.
        if (selected.isChecked() == false) {
            return;
        }

        // update the char keys
        String[] source;

        // Any checked item whose text is neither "ABC" nor "123" selects the symbol labels.
        if ("ABC".equals(selected.getText())){
            source = labels;
        } else if ("123".equals(selected.getText())){
            source = numericLabels;
        } else {
            source = symbolLabels;
        }

        for (int i = 0; i < 12; i++) {
            RepeatingKeyButton key = (RepeatingKeyButton)keys[i];
            key.setLabel(source[i]);
            // Label and codes are replaced together so the shown text always matches what the key
            // sends.
            key.setKeyCodes(toCodePoints(source[i]));
        }
    }

}
