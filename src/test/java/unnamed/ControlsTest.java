/*
 * Opens the controls page, waits for its slide animation to stop, then checks the widgets it built
 * and drives them with simulated taps and key presses through Host. Results are read from widget
 * state and from the "clicked" setting. The finally block clears that setting and goes back if the
 * page is still shown, so later tests start from the earlier page.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;
import org.landarix.AppSettings;
import org.landarix.Host;
import org.landarix.Midlet;

public class ControlsTest {
    @Test
    public void controlsPageShowsEachElementAndItsControlsAct() throws Exception {
        Widget page = Host.open("widget:html:/html/controls.xml");
        WidgetCanvas canvas = Midlet.instance.getCanvas();
        AppSettings settings = AppSettings.getInstance();
        Host.waitFor(() -> !PageSlider.getAdvancer(Midlet.instance.getPaging()).isRunning());
        try {
            assertEquals(1, Host.find(page, Separator.class).size());
            AnimatedIcon frames = (AnimatedIcon) Host.find(page, AnimatedIcon.class).elementAt(0);
            ImageView frame = frames.getCurrentIcon();
            // Passes only once the animated icon moves on to another frame.
            Host.waitFor(() -> frames.getCurrentIcon() != frame);
            TextLabel marque = (TextLabel) Host.find(page, TextLabel.class).elementAt(0);
            int offset = TextLabel.getScrollOffset(marque);
            // The marquee label scrolls by lowering its scroll offset, so the test waits for a
            // value below the first reading.
            Host.waitFor(() -> TextLabel.getScrollOffset(marque) < offset);
            Vector links = Host.find(page, IconLabel.class);
            assertEquals("Part link", ((IconLabel) links.elementAt(0)).getText());
            assertEquals("Part link", ((IconLabel) links.elementAt(1)).getText());
            assertEquals("Back", ((IconLabel) links.elementAt(2)).getText());

            TextField digits = (TextField) Host.find(page, TextField.class).elementAt(0);
            // Host.tap adds the x and y of every parent, so (1, 1) lands just inside the field's
            // own corner.
            Host.tap(digits, 1, 1);
            Host.key('1');
            Host.key('2');
            Host.key('*');
            assertEquals("1", digits.getText());

            Vector checks = Host.find(page, CheckItem.class);
            // The items come back in tree order; each tap writes that item's name into "clicked",
            // and red and blue share a group, so checking blue leaves red unchecked.
            CheckItem keep = (CheckItem) checks.elementAt(0);
            CheckItem red = (CheckItem) checks.elementAt(1);
            CheckItem blue = (CheckItem) checks.elementAt(2);
            Host.tap(keep, 1, 1);
            assertTrue(keep.isChecked());
            assertEquals("keep", settings.get("clicked"));
            Host.tap(blue, 1, 1);
            assertTrue(blue.isChecked());
            assertFalse(red.isChecked());
            assertEquals("blue", settings.get("clicked"));

            DropdownBox select = (DropdownBox) Host.find(page, DropdownBox.class).elementAt(0);
            Host.tap((Widget) Host.find(select, Button.class).elementAt(0), 1, 1);
            // Key codes come from the canvas for DOWN and FIRE; since they arrive through
            // keyPressed, dispatchKey maps them back to game actions with getGameAction, which
            // moves to the second entry and picks it.
            Host.key(canvas.getKeyCode(javax.microedition.lcdui.Canvas.DOWN));
            Host.key(canvas.getKeyCode(javax.microedition.lcdui.Canvas.FIRE));
            assertEquals("Two", DropdownBox.getDisplay(select).getText());
            assertEquals("select", settings.get("clicked"));
            // LEFT makes the program leave the page.
            Host.key(canvas.getKeyCode(javax.microedition.lcdui.Canvas.LEFT));
            Host.waitFor(() -> Host.page() != page);
        } finally {
            settings.setProperty("clicked", "");
            if (Host.page() == page) {
                Host.open("command:back");
            }
        }
    }

}
