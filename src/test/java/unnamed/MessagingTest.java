/*
 * Tests that the SMS and mail forms, the register command, web links and phone numbers reach the
 * platform, and that multi-tap keys arrive in SMS, mail and search fields. A static listener
 * records the last space-separated word of each message shown through the emulator's Message
 * class, and request() waits until a given URL appears there. SMS sends are checked instead in
 * System.out, which capture() redirects to a buffer and release() restores. release() also presses
 * back until the page from before the test is on top again, waiting for each slide to end.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.landarix.Host;
import org.landarix.Midlet;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

public class MessagingTest {
    /**
     * Shared by all tests and never cleared, so request() only checks that a URL showed up at some
     * point.
     */
    private static final Vector requests = new Vector();
    static {
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                // Keeps the text after the last space; with no space lastIndexOf gives -1, so the
                // whole text is kept.
                requests.addElement(text.substring(text.lastIndexOf(' ') + 1));
            }
        });
    }
    /**
     * A new buffer per test instance, so earlier tests' sends never show up in later assertions.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream console;
    private Widget start;

    @Before
    public void capture() throws Exception {
        start = Host.page();
        console = System.out;
        // Autoflush makes each println land in the buffer at once.
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void release() throws Exception {
        System.setOut(console);
        // Compared by identity with the page captured before the test.
        while (Host.page() != start) {
            final Widget top = Host.page();
            Midlet.instance.processAction("command:back");
            Host.waitFor(new Host.Condition() {
                public boolean holds() throws Exception {
                    return Host.page() != top && !Host.sliding();
                }
            });
        }
    }

    @Test
    public void lettersTypedOnThePhoneKeysReachTheSmsTheMailAndTheSearch() throws Exception {
        // The second TextField on the SMS form holds the message text.
        Widget form = open("sms:+15550100:Hi");
        TextField text = (TextField) Host.find(form, TextField.class).elementAt(1);
        // Taps 4 pixels in from the field's right edge to give it focus.
        Host.tap(text, text.getWidth() - 4, 2);
        Host.key('*');
        typeDog();
        assertEquals("4", ((TextLabel) Host.find(form, TextLabel.class).elementAt(0)).getText());
        assertEquals("transfer.sms.success", send(form));
        assertTrue(out.toString().indexOf("SMS to sms://+15550100: Hdog") >= 0);
        form = open("mailto:someone@example.org:Hi");
        Host.key(-2);
        typeDog();
        ((Button) Host.find(form, Button.class).elementAt(0)).dispatchEmptyEvent();
        // The mail body arrives as query text, the form text followed by the typed dog.
        request("mailto:someone@example.org?body=Hidog");
        // open() waits for the slide to end so the search field takes the typed keys.
        SelectionPanel words = SearchTest.panel(open("widget:search:-:/search"));
        typeDog();
        assertEquals("dog", words.getSelectedWord());
    }

    @Test
    public void smsWithoutNumberIsRefused() throws Exception {
        // With an empty number the form answers the fail key and nothing is printed.
        assertEquals("transfer.sms.fail", send(open("sms::Hi")));
        assertTrue(out.toString().indexOf("SMS to") < 0);
    }

    @Test
    public void registerAsksThenSendsTheDevicesProperties() throws Exception {
        Midlet.instance.processAction("command:register:sms:+15550100:true");
        OkCancelDialog question = dialog();
        DialogContent content = OkCancelDialog.getContent(question);
        assertEquals("register.title", question.getTitle());
        // The dialog title must lie within the content's height, and the left label must end at or
        // before the right one starts.
        assertTrue(DialogContent.getTitle(content).getY() < content.getHeight());
        assertTrue(DialogContent.getLeftLabel(content).getX() + DialogContent.getLeftLabel(content).getWidth() <= DialogContent.getRightLabel(content).getX());
        // Nothing is sent until key -5 confirms the question.
        assertTrue(out.toString().indexOf("SMS to") < 0);
        Host.key(-5);
        assertTrue(out.toString().indexOf("SMS to sms://+15550100: ") >= 0);
        assertTrue(out.toString().indexOf("name=Landarix") >= 0);
        assertEquals("register.success", DialogContent.getBody(OkCancelDialog.getContent(dialog())).getText());
        Host.key(-5);
        // A second -5 closes the answer dialog, so none remains.
        assertNull(dialog());
    }

    @Test
    public void mailWebAndNumbersReachThePlatform() throws Exception {
        Widget form = Host.open("mailto:someone@example.org:Hi there");
        ((Button) Host.find(form, Button.class).elementAt(0)).dispatchEmptyEvent();
        // The space in "Hi there" arrives as + in the mailto query.
        request("mailto:someone@example.org?body=Hi+there");
        Midlet.instance.processAction("http://example.org/");
        request("http://example.org/");
        // The range page lists number labels; the last must read 5550103 and the second must
        // request 5550102.
        Vector numbers = Host.find(Host.open("http:5550101-5550104"), IconLabel.class);
        assertEquals("5550103", ((IconLabel) numbers.lastElement()).getText());
        ((IconLabel) numbers.elementAt(1)).dispatchEmptyEvent();
        request("http:5550102");
    }

    @Test
    public void anchoredTextIsDrawnAtItsAnchor() {
        Image image = Image.createImage(60, 40);
        Graphics g = image.getGraphics();
        g.setColor(0);
        // W is centred on x 45 and y 30 of a 60 by 40 image.
        new SystemFont().drawWrappedString(g, "W", 45, 30, false, Graphics.HCENTER | Graphics.VCENTER);
        int[] rgb = new int[60 * 40];
        image.getRGB(rgb, 0, 60, 0, 0, 60, 40);
        int outside = 0, inside = 0;
        for (int i = 0; i < rgb.length; i++) {
            // Masks off alpha so only black pixels count.
            if ((rgb[i] & 0xFFFFFF) == 0) {
                // Index i maps to column i % 60 and row i / 60; index 905 is column 5, row 15 and
                // counts as outside.
                if (i % 60 < 30 || i / 60 < 15) {
                    outside++;
                }
                else {
                    inside++;
                }
            }
        }
        assertEquals(0, outside);
        assertTrue(inside > 0);
    }

    /** Presses the form's send button by key and returns the answer shown, after closing it. */
    private String send(Widget form) throws Exception {
        ((Button) Host.find(form, Button.class).elementAt(0)).requestFocus();
        // Key -5 fires the focused send button; the body is read before a second -5 closes the
        // dialog.
        Host.key(-5);
        String answer = DialogContent.getBody(OkCancelDialog.getContent(dialog())).getText();
        Host.key(-5);
        return answer;
    }

    /** Opens a page and waits until it takes keys. */
    private static Widget open(String action) throws Exception {
        // Then waits until the paging advancer stops, since keys sent mid-slide would not reach
        // the page.
        Widget page = Host.open(action);
        Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return !PageSlider.getAdvancer(Midlet.instance.getPaging()).isRunning();
            }
        });
        return page;
    }

    private static OkCancelDialog dialog() throws Exception {
        // Climbs to the topmost widget and returns the last OkCancelDialog under it, or null when
        // none is shown.
        Widget root = Host.page();
        while (root.getParent() != null) {
            root = root.getParent();
        }
        Vector dialogs = Host.find(root, OkCancelDialog.class);
        return dialogs.isEmpty() ? null : (OkCancelDialog) dialogs.lastElement();
    }

    /** "dog" by multi-tap with the layouts that the start loads: 3, 666, 4. */
    private static void typeDog() {
        Host.key('3');
        Host.key('6');
        Host.key('6');
        Host.key('6');
        Host.key('4');
    }

    private static void request(final String url) throws Exception {
        // Blocks until the listener has recorded this exact url.
        Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return requests.contains(url);
            }
        });
    }
}
