/*
 * Exercises text entry: multi-tap typing and layout switching, the touch and twelve-key on-screen
 * keyboards, layout file fallback, cursor bounds in a TextField, and the width of a shaped letter
 * in a BitmapFont. Before each test, save reads two private Midlet fields through reflection,
 * along with the layouts and layout entries of the settings table. After each test, restore writes
 * them back, removing entries that were absent, so layout commands in one test do not carry into
 * the next. openField opens the field page under a layout command, waits for paging to settle and
 * taps the field so keys reach it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;
import java.lang.reflect.Field;
import java.util.Hashtable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.landarix.AppSettings;
import org.landarix.Host;
import org.landarix.Midlet;

public class TextEntryTest {
    /**
     * Names of private Midlet fields read before and written back after each test; saved holds
     * their values at the same index.
     */
    private static final String[] STATE = { "layouts", "keyboards" };
    private final Object[] saved = new Object[STATE.length];
    /**
     * The settings' own properties table, read through reflection; since it is the same Hashtable
     * object, restore changes the live settings.
     */
    private Hashtable settings;
    private Object layoutsSetting, layoutSetting;

    @Test
    public void multiTapTypesLettersAndHashSwitchesTheLayout() throws Exception {
        TextField field = openField("command:layouts:en,fa");
        try {
            // With en first, "44" then "33" give h and e. The 1700 ms sleep ends the pending tap,
            // so the next "33" types a second e instead of cycling the first; "+" adds a plus,
            // giving hee+.
            keys("44", "33");
            Thread.sleep(1700);
            keys("33", "+");
            assertEquals("hee+", field.getText());
            keys("#", "22");
            assertEquals("hee+\u067e", field.getText());
            keys("*", "*");
            assertEquals("hee", field.getText());
        } finally {
            Host.open("command:back");
        }
    }

    @Test
    public void touchKeyboardOpensFromItsButtonAndItsKeysTypeShiftAndDelete() throws Exception {
        TextField field = openField("command:layouts:en,fa:qwerty");
        try {
            // The button without a label is the one that opens the touch keyboard.
            Host.tap(labelled(Button.class, null), 1, 1);
            Host.tap(labelled(RepeatingKeyButton.class, "w"), 1, 1);
            Host.tap(labelled(RepeatingKeyButton.class, "A"), 1, 1);
            Host.tap(labelled(RepeatingKeyButton.class, "W"), 1, 1);
            Host.tap(labelled(RepeatingKeyButton.class, "\u2190"), 1, 1);
            Host.tap(labelled(RepeatingKeyButton.class, "E"), 1, 1);
            assertEquals("wEW", field.getText());
            Host.tap(labelled(RepeatingKeyButton.class, "Clr"), 1, 1);
            assertEquals("wW", field.getText());
        } finally {
            Host.open("command:back");
        }
    }

    @Test
    public void twelveKeyKeyboardTapsCycleTheLettersOfAKey() throws Exception {
        TextField field = openField("command:layouts:en,fa:alphanumeric");
        try {
            Host.tap(labelled(Button.class, null), 1, 1);
            // Two quick taps on the abc key cycle a to b, so only b is typed.
            Host.tap(labelled(RepeatingKeyButton.class, "abc"), 1, 1);
            Host.tap(labelled(RepeatingKeyButton.class, "abc"), 1, 1);
            assertEquals("b", field.getText());
            Widget clear = labelled(RepeatingKeyButton.class, "clear");
            // The clear key must lie fully inside its parent's height.
            assertTrue(clear.getY() + clear.getHeight() <= clear.getParent().getHeight());
        } finally {
            Host.open("command:back");
        }
    }

    @Test
    public void aLanguageWithoutItsOwnFilesFallsBackToTheDefaultFiles() {
        // Of fa and zz only fa yields a layout, and its key 2 carries the fa letters followed by
        // the digit. Qwerty rows asked for zz still come back, with q as the first key.
        Layout[] layouts = LayoutLoader.loadLayouts("nokia", new String[] { "fa", "zz" });
        assertEquals(1, layouts.length);
        assertEquals("fa", layouts[0].getName());
        assertEquals("\u0628\u067e\u062a\u062b2", layouts[0].charsFor('2'));
        QwertyKeyboard[] pads = ThemeParser.createQwertyRows(Midlet.instance.getCanvas(), new String[] { "zz" });
        assertEquals("q", ((Button) Host.find(pads[0], RepeatingKeyButton.class).elementAt(0)).getLabel());
    }

    @Test
    public void theCursorStaysInsideTheTextAfterAFilteredSetTextAndAMoveDownToAShorterLine() throws Exception {
        Host.start();
        TextField number = new TextField();
        number.setFilter(new NonDialFilter());
        number.setText("1a2b");
        // The filter turns 1a2b into shorter text, and the cursor must stay inside it: the '*'
        // event deletes the last character and leaves 1.
        number.onEvent(1, '*', 0, false);
        assertEquals("1", number.getText());

        TextField text = new TextField();
        text.setMultiline(true);
        text.setBounds(0, 0, 200, 100);
        text.setText("abcdef\nab");
        // These moves end on the shorter second line; the cursor must stay within that line, so
        // the final event removes its last character and leaves abcdef\na.
        text.onEvent(1, -1, 1, false);
        for (int i = 0; i < 3; i++) {
            text.onEvent(1, -4, 5, false);
        }
        text.onEvent(1, -2, 6, false);
        text.onEvent(1, -8, 0, false);
        assertEquals("abcdef\na", text.getText());
    }

    @Test
    public void aLetterAfterAMarkThatDoesNotJoinAtTheStartIsShapedAlone() throws Exception {
        Host.start();
        BitmapFont font = new BitmapFont();
        // An extra entry line is placed ahead of the /look/font resource in the same stream, so
        // the font loads it together with the resource's entries.
        font.load(new SequenceInputStream(new ByteArrayInputStream("64e 0 4 0 0\n".getBytes()),
                getClass().getResourceAsStream("/look/font")));
        // The mark in front of the letter must not change the width, so the letter is shaped as it
        // would be alone.
        assertEquals(font.getStringWidth("\u0628"), font.getStringWidth("\u064e\u0628"));
    }

    @Before
    public void save() throws Exception {
        // The host starts first so Midlet.instance exists before its fields are read.
        Host.start();
        for (int i = 0; i < STATE.length; i++) {
            saved[i] = state(STATE[i]).get(Midlet.instance);
        }
        // The properties field is declared on PropertyStore, so it is looked up there and read
        // from the AppSettings instance.
        Field f = PropertyStore.class.getDeclaredField("properties");
        f.setAccessible(true);
        settings = (Hashtable) f.get(AppSettings.getInstance());
        // Only layouts and layout are saved and put back; any other setting a test changes stays
        // changed.
        layoutsSetting = settings.get("layouts");
        layoutSetting = settings.get("layout");
    }

    @After
    public void restore() throws Exception {
        for (int i = 0; i < STATE.length; i++) {
            state(STATE[i]).set(Midlet.instance, saved[i]);
        }
        put("layouts", layoutsSetting);
        put("layout", layoutSetting);
    }

    private void put(String key, Object value) {
        // A null saved value means the key was absent, so it is removed rather than put, since a
        // Hashtable rejects null values.
        if (value == null) {
            settings.remove(key);
        } else {
            settings.put(key, value);
        }
    }

    /**
     * Makes the named private Midlet field readable and writable for save and restore.
     */
    private static Field state(String name) throws Exception {
        Field f = Midlet.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static TextField openField(String layouts) throws Exception {
        // The layout command and the field page are joined with ';' into one open call.
        Widget page = Host.open(layouts + ";widget:html:/typing/field.xml");
        TextField field = (TextField) Host.find(page, TextField.class).elementAt(0);
        // Waits for the paging advancer to stop so the tap lands on the settled field; the tap
        // gives the field the key input.
        Host.waitFor(() -> !PageSlider.getAdvancer(Midlet.instance.getPaging()).isRunning());
        Host.tap(field, 1, 1);
        return field;
    }

    /** Each group is tapped quickly on one key; the next group follows at once. */
    private static void keys(String... groups) {
        for (int g = 0; g < groups.length; g++) {
            for (int i = 0; i < groups[g].length(); i++) {
                // Every character is one Host.key call with no pause between them, so only a sleep
                // between keys calls separates two groups on the same key.
                Host.key(groups[g].charAt(i));
            }
        }
    }

    private static Widget labelled(Class type, String label) throws Exception {
        java.util.Vector found = Host.find(Host.page(), type);
        for (int i = 0; i < found.size(); i++) {
            Button b = (Button) found.elementAt(i);
            // A null label matches only a button that has no label, such as the keyboard opener.
            if (label == null ? b.getLabel() == null : label.equals(b.getLabel())) {
                return b;
            }
        }
        throw new AssertionError("no key " + label);
    }

}
