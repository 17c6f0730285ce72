/*
 * Drives a long text document through the host and checks its paging. The checks cover the page
 * counter label and the visible text after button, key and swipe moves, and opening at a later
 * place. They also cover passing the visible text into an SMS form, and laying out text with an
 * empty highlight. Tests share the running Midlet.instance, so those that open a page leave it
 * with command:back. The key helper waits for the paging advancer to stop before each key. The
 * item helper finds a menu entry by its user data.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;
import org.landarix.AppSettings;
import org.landarix.SmsForm;
import org.landarix.Host;
import org.landarix.Midlet;
import org.landarix.TextPage;

public class TextDocumentTest {
    private static final String LONG = "widget:text:/text/long.txt:Long text";

    @Test
    public void aTextOfSeveralPagesPagesByButtonKeyAndSwipeAndBackReturns() throws Exception {
        // Kept so the last step can check that command:back returns this very page object.
        Widget before = Host.page();
        Widget page = Host.open(LONG);
        PagedTextView view = (PagedTextView) Host.find(page, PagedTextView.class).elementAt(0);
        TextLabel label = (TextLabel) Host.find(view, TextLabel.class).elementAt(0);
        assertEquals("1/3", label.getText());
        assertTrue(view.getVisibleText().startsWith("Line 1\nLine 2\n"));

        Vector buttons = Host.find(view, Button.class);
        // Takes the button whose action command is "next": the first one if it matches, otherwise
        // the second, so the order of the two found buttons does not matter.
        Button next = (Button) buttons.elementAt("next".equals(((Button) buttons.elementAt(0)).getActionCommand()) ? 0 : 1);
        next.onPointer(6, 0, 0, 1);
        assertEquals("2/3", label.getText());
        assertTrue(view.getVisibleText().startsWith("Line 31\n"));

        key(-3);
        assertEquals("1/3", label.getText());
        key(-2);
        assertTrue(view.getVisibleText().startsWith("Line 2\n"));

        WidgetCanvas canvas = Midlet.instance.getCanvas();
        // A drag on one row from x 80 to 150 in steps of 10 must end on page 3, and once released
        // the paging slider must have nothing pending.
        canvas.pointerPressed(80, 120);
        for (int x = 90; x <= 150; x += 10) {
            canvas.pointerDragged(x, 120);
        }
        canvas.pointerReleased(150, 120);
        assertEquals("3/3", label.getText());
        assertEquals(0, PageSlider.getPending(Midlet.instance.getPaging()));

        // Back must return the page that was current before the document opened.
        assertSame(before, Host.open("command:back"));
    }

    @Test
    public void openedAtAnOffsetItShowsThatPlace() throws Exception {
        Widget page = Host.open(LONG + ":343:Line 45");
        PagedTextView view = (PagedTextView) Host.find(page, PagedTextView.class).elementAt(0);
        assertEquals("2/3", ((TextLabel) Host.find(view, TextLabel.class).elementAt(0)).getText());
        assertTrue(view.getVisibleText().startsWith("Line 45\n"));
        Host.open("command:back");
    }

    @Test
    public void keyThreeSharesTheTextOnScreenBySms() throws Exception {
        Host.start();
        // The transferflow property is switched on for this test; the finally block writes back
        // the saved value, or false when it was unset.
        String flow = AppSettings.getInstance().getProperty("transferflow");
        Midlet.instance.processAction("command:property:transferflow:true");
        try {
            final Widget page = Host.open(LONG);
            key(-2);
            key(-2);
            String shown = ((PagedTextView) Host.find(page, PagedTextView.class).elementAt(0)).getVisibleText();
            assertTrue(shown.startsWith("Line 4\n"));

            key(51);
            // Each step waits until the page has changed and no slide is running before it touches
            // the next page, so items are taken from the settled page.
            Host.waitFor(() -> Host.page() != page && !Host.sliding());
            Widget menu = Host.page();
            item(menu, "view").dispatchEvent((Object) null);
            Host.waitFor(() -> Host.page() != menu && !Host.sliding());
            Widget share = Host.page();
            item(share, "sms").dispatchEvent((Object) null);
            Host.waitFor(() -> Host.page() instanceof SmsForm && !Host.sliding());
            // The second TextField on the SMS form must hold exactly the text that was on screen
            // when key 51 was pressed.
            assertEquals(shown, ((TextField) Host.find(Host.page(), TextField.class).elementAt(1)).getText());

            // Leaves the SMS form, then the share and menu pages by their back items, checking at
            // each step that the earlier page object comes back.
            Host.open("command:back");
            item(share, "back").dispatchEvent((Object) null);
            Host.waitFor(() -> Host.page() == menu && !Host.sliding());
            item(menu, "back").dispatchEvent((Object) null);
            Host.waitFor(() -> Host.page() == page && !Host.sliding());
            assertTrue(page instanceof TextPage);
            Host.open("command:back");
        } finally {
            Midlet.instance.processAction("command:property:transferflow:" + (flow == null ? "false" : flow));
        }
    }

    /**
     * If laying out text with an empty highlight does not finish, the test fails after 10 seconds
     * instead of hanging the run.
     */
    @Test(timeout = 10000)
    public void anEmptyHighlightLaysOutTheText() throws Exception {
        Host.start();
        PagedTextView view = new PagedTextView("Line 1\nLine 2\n");
        view.setHighlight("");
        // Bounds are set after the empty highlight, so the layout runs with that highlight in
        // place.
        view.setBounds(0, 0, 100, 100);
        assertTrue(view.getVisibleText().startsWith("Line 1\nLine 2\n"));
    }

    private static void key(int code) throws Exception {
        // Waits until the paging advancer has stopped so the key does not arrive mid-slide, then
        // dispatches the code with first argument 1 and then 2.
        Host.waitFor(() -> !PageSlider.getAdvancer(Midlet.instance.getPaging()).isRunning());
        Midlet.instance.getCanvas().dispatchKey(1, code, true);
        Midlet.instance.getCanvas().dispatchKey(2, code, true);
    }

    /**
     * Returns the first IconLabel on the page whose user data equals choice; when none matches,
     * the test fails with the choice as message.
     */
    private static Widget item(Widget page, String choice) {
        Vector items = Host.find(page, IconLabel.class);
        for (int i = 0; i < items.size(); i++) {
            if (choice.equals(((Widget) items.elementAt(i)).getUserData())) {
                return (Widget) items.elementAt(i);
            }
        }
        throw new AssertionError(choice);
    }
}
