package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.landarix.AppSettings;
import org.landarix.Host;
import org.landarix.Midlet;

public class LookTest {
    private Midlet midlet;
    private Hashtable settings;

    @Before
    public void keepSettings() throws Exception {
        midlet = Host.start();
        settings = (Hashtable) ((Hashtable) field(PropertyStore.class, "properties").get(AppSettings.getInstance())).clone();
    }

    @After
    public void restoreSettings() throws Exception {
        field(PropertyStore.class, "properties").set(AppSettings.getInstance(), settings);
    }

    @Test
    public void themeRestylesTheShownPageAndStylesTheSegmentsOfNewOnes() throws Exception {
        Widget shown = Host.page();
        Field entries = field(ValueStore.class, "entries");
        Hashtable before = (Hashtable) ((Hashtable) entries.get(ValueStore.getInstance())).clone();
        try {
            assertEquals("true", midlet.processAction("command:theme:/look/theme.xml")[0]);
            assertEquals(0xFFFFF8DC, shown.getBackgroundColor());
            assertEquals(4, midlet.getPaging().getX());
            Widget page = Host.open("widget:html:/look/page.xml");
            Widget link = (Widget) Host.find(page, IconLabel.class).elementAt(0);
            assertEquals(0xFF2060C0, pixels(link)[5 * link.getWidth() + 4]);
            Widget rtl = (Widget) Host.find(page, PagedTextView.class).elementAt(1);
            assertTrue(rtl.isRightToLeft() && !link.isRightToLeft());
            assertEquals(0xFFD0FFD0, rtl.getBackgroundColor());
            close(page);
        } finally {
            entries.set(ValueStore.getInstance(), new Hashtable());
            midlet.processAction("command:theme:/unnamed/plain.xml");
            entries.set(ValueStore.getInstance(), before);
        }
    }

    @Test
    public void fontDrawsThePagesWithJoinedGlyphs() throws Exception {
        try {
            assertEquals("/look/font", midlet.processAction("command:font:/look/font")[0]);
            BitmapFont font = (BitmapFont) midlet.getPaging().getTextRenderer();
            assertEquals(entry(font, 'L').isolatedForm.width + entry(font, 'a').isolatedForm.width, font.getStringWidth("La"));
            // seen, lam, alef, meem: seen joins forward, lam both ways, alef back only, meem alone
            assertEquals(entry(font, '\u0633').joinedToNext.width + entry(font, '\u0644').joinedToBoth.width
                    + entry(font, '\u0627').joinedToPrevious.width + entry(font, '\u0645').isolatedForm.width,
                    font.getStringWidth("\u0633\u0644\u0627\u0645"));
            assertEquals(entry(font, '\u0001').isolatedForm.width, font.getStringWidth("\u4e00"));
            Image image = Image.createImage(font.getStringWidth("\u0633\u0644\u0627\u0645"), font.getHeight());
            font.drawString(image.getGraphics(), "\u0633\u0644\u0627\u0645", image.getWidth(), 0, true);
            assertTrue(ink(image, 0, image.getWidth()) > 0);
        } finally {
            midlet.getCanvas().setTextRenderer(new SystemFont());
            midlet.getPaging().invalidateChildren(true);
        }
    }

    @Test
    public void languageLoadsItsFileAndTheMenuShowsItsLabels() throws Exception {
        midlet.processAction("command:language:fa");
        assertEquals("\u0628\u0627\u0632\u06af\u0634\u062a", AppSettings.getInstance().localize("back"));
        Widget menu = Host.open("widget:transfer:/look/page.xml");
        IconLabel back = (IconLabel) Host.find(menu, IconLabel.class).lastElement();
        assertEquals("\u0628\u0627\u0632\u06af\u0634\u062a", back.getText());
        close(menu);
    }

    @Test
    public void directionMirrorsThePageAndComesBack() throws Exception {
        Widget page = Host.open("widget:html:/look/page.xml");
        Widget link = (Widget) Host.find(page, IconLabel.class).elementAt(0);
        try {
            midlet.processAction("command:direction:rtl");
            assertTrue(link.isRightToLeft());
            assertEquals(0, ink(link, 0, link.getWidth() / 2));
        } finally {
            midlet.processAction("command:direction:ltr");
        }
        assertFalse(link.isRightToLeft());
        assertEquals(0, ink(link, link.getWidth() / 2, link.getWidth()));
        close(page);
    }

    @Test
    public void defaultThemeCentresAnchoredTextOnTheAnchor() throws Exception {
        Host.start();
        Image image = Image.createImage(60, 20);
        new SystemFont().drawWrappedString(image.getGraphics(), "<", 30, 10, false, Graphics.HCENTER | Graphics.VCENTER);
        assertEquals(0, ink(image, 0, 20));
        assertTrue(ink(image, 20, 40) > 0);
    }

    @Test
    public void anImageListChangesAtItsInterval() throws Exception {
        Widget page = new HtmlBuilder().parseReader(new StringReader(
                "<html><img src=\"/html/a.png;/html/b.png\" interval=\"300\"/></html>"), new Object[0]);
        AnimatedIcon images = (AnimatedIcon) Host.find(page, AnimatedIcon.class).elementAt(0);
        try {
            assertEquals(300, RepeatingTask.getPeriod((RepeatingTask) field(AnimatedIcon.class, "timer").get(images)));
        } finally {
            images.setIcon(null);
        }
    }

    @Test
    public void aTileSetDrawsNothingPastItsLastTile() throws Exception {
        Image image = Image.createImage(40, 40);
        new TileSet("/html/a.png").drawTile(image.getGraphics(), 1, 0, 0);
        assertEquals(0, ink(image, 0, 40));
    }

    private static void close(final Widget page) throws Exception {
        Midlet.instance.processAction("command:back");
        Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return page.getParent() == null && !Host.sliding();
            }
        });
    }

    private static ShapeEntry entry(BitmapFont font, char c) {
        return (ShapeEntry) font.entries.get(new Character(c));
    }

    private static int[] pixels(Widget widget) {
        Image image = Image.createImage(widget.getWidth(), widget.getHeight());
        widget.paint(image.getGraphics());
        int[] argb = new int[image.getWidth() * image.getHeight()];
        image.getRGB(argb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return argb;
    }

    private static int ink(Widget widget, int x0, int x1) {
        Image image = Image.createImage(widget.getWidth(), widget.getHeight());
        widget.paint(image.getGraphics());
        return ink(image, x0, x1);
    }

    /** Counts the pixels of columns x0..x1 that are not white. */
    private static int ink(Image image, int x0, int x1) {
        return DrawTest.ink(image, x0, 0, x1, image.getHeight());
    }

    private static Field field(Class type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
