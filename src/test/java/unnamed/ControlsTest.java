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
        GameCanvas canvas = Midlet.instance.getCanvas();
        AppSettings settings = AppSettings.getInstance();
        Host.waitFor(() -> !ListPanel.getAdvancer(Midlet.instance.getPaging()).isRunning());
        try {
            assertEquals(1, Host.find(page, Separator.class).size());
            Timer2 frames = (Timer2) Host.find(page, Timer2.class).elementAt(0);
            ImageView frame = frames.getCurrentIcon();
            Host.waitFor(() -> frames.getCurrentIcon() != frame);
            TextLabel marque = (TextLabel) Host.find(page, TextLabel.class).elementAt(0);
            int offset = TextLabel.getScrollOffset(marque);
            Host.waitFor(() -> TextLabel.getScrollOffset(marque) < offset);
            Vector links = Host.find(page, IconLabel.class);
            assertEquals("Part link", ((IconLabel) links.elementAt(0)).getText());
            assertEquals("Part link", ((IconLabel) links.elementAt(1)).getText());
            assertEquals("Back", ((IconLabel) links.elementAt(2)).getText());

            TextField digits = (TextField) Host.find(page, TextField.class).elementAt(0);
            tap(canvas, digits);
            press(canvas, '1');
            press(canvas, '2');
            press(canvas, '*');
            assertEquals("1", digits.getText());

            Vector checks = Host.find(page, CheckItem.class);
            CheckItem keep = (CheckItem) checks.elementAt(0);
            CheckItem red = (CheckItem) checks.elementAt(1);
            CheckItem blue = (CheckItem) checks.elementAt(2);
            tap(canvas, keep);
            assertTrue(keep.isChecked());
            assertEquals("keep", settings.get("clicked"));
            tap(canvas, blue);
            assertTrue(blue.isChecked());
            assertFalse(red.isChecked());
            assertEquals("blue", settings.get("clicked"));

            DropdownBox select = (DropdownBox) Host.find(page, DropdownBox.class).elementAt(0);
            tap(canvas, (Widget) Host.find(select, Button.class).elementAt(0));
            press(canvas, canvas.getKeyCode(javax.microedition.lcdui.Canvas.DOWN));
            press(canvas, canvas.getKeyCode(javax.microedition.lcdui.Canvas.FIRE));
            assertEquals("Two", DropdownBox.getDisplay(select).getText());
            assertEquals("select", settings.get("clicked"));
            press(canvas, canvas.getKeyCode(javax.microedition.lcdui.Canvas.LEFT));
            Host.waitFor(() -> Host.page() != page);
        } finally {
            settings.setProperty("clicked", "");
            if (Host.page() == page) {
                Host.open("command:back");
            }
        }
    }

    private static void press(GameCanvas canvas, int key) {
        canvas.keyPressed(key);
        canvas.keyReleased(key);
    }

    private static void tap(GameCanvas canvas, Widget widget) {
        int x = 1, y = 1;
        for (Widget w = widget; w != null; w = w.getParent()) {
            x += w.getX();
            y += w.getY();
        }
        canvas.pointerPressed(x, y);
        canvas.pointerReleased(x, y);
    }
}
