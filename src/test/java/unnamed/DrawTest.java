/*
 * Paints single widgets into off-screen images and checks their sizes and pixels against the
 * system font's metrics. Insets come from a Spacing painter or a Spacing stored in a ValueStore
 * under a style key such as "BUTTON". The tests bear out the Spacing argument order top, left,
 * bottom, right. The helpers build such stores and solid-fill painters, paint a widget into an
 * image of its own size, read one pixel and count the pixels that are not white.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.landarix.Host;

public class DrawTest {
    /**
     * Opaque ARGB values, as getRGB reports them.
     */
    private static final int RED = 0xFFFF0000;
    private static final int BLUE = 0xFF0000FF;
    private TextRenderer theme;

    @Before
    public void start() throws Exception {
        // Host.start launches the program only on its first call; later tests reuse the same
        // instance.
        Host.start();
        theme = new SystemFont();
    }

    @Test
    public void buttonTakesSideInsetsInItsWidthAndTopAndBottomInItsHeight() {
        Button button = new Button("OK");
        button.applyStyle(store("BUTTON", new Spacing(1, 10, 2, 20)));
        // Left and right insets 10 + 20 give text width + 30; top and bottom 1 + 2 give font
        // height + 3.
        assertEquals(theme.getStringWidth("OK") + 30, button.getMinimumSize().getWidth());
        assertEquals(theme.getHeight() + 3, button.getMinimumSize().getHeight());
    }

    @Test
    public void checkItemSizesDrawsItsBoxBesideItsTextAndLooksPressedWhenChecked() {
        CheckItem box = new CheckItem("A", true, null, 2);
        box.applyStyle(new ValueStore());
        box.setPainter(new Spacing(20, 3, 1, 4));
        // Left and right insets 3 + 4 add 7; top and bottom 20 + 1 add 21, so the top 20 rows of
        // the drawing stay blank.
        assertEquals(theme.getStringWidth("A") + 7, box.getMinimumSize().getWidth());
        assertEquals(theme.getHeight() + 21, box.getMinimumSize().getHeight());
        box.setBounds(0, 0, 60, theme.getHeight() + 21);
        Image image = draw(box);
        assertEquals(0, ink(image, 0, 0, 60, 20));
        assertTrue(ink(image, 0, 20, 60, image.getHeight()) > 0);

        ValueStore skins = store("BUTTON", fill(RED));
        skins.setValue("BUTTON-DOWN", fill(BLUE));
        // Without a fourth argument the item is drawn with the "BUTTON" skin, and with
        // "BUTTON-DOWN" while checked.
        CheckItem toggle = new CheckItem("A", true, null);
        toggle.applyStyle(skins);
        toggle.setBounds(0, 0, 40, 20);
        assertEquals(BLUE, pixel(draw(toggle), 0, 0));
        toggle.setChecked(false);
        assertEquals(RED, pixel(draw(toggle), 0, 0));
    }

    @Test
    public void iconLabelCountsItsInsetsAndDrawsInsideThem() throws Exception {
        IconLabel text = new IconLabel("Hi", 4, 0x10);
        text.applyStyle(store("SELECT", new Spacing(3, 1, 4, 1)));
        // Top 3 plus bottom 4 from the "SELECT" spacing give font height + 7.
        assertEquals(theme.getHeight() + 7, text.getPreferredHeight(100));

        TileSet icon = new TileSet("/html/a.png");
        IconLabel below = new IconLabel("Hi", 4, 0);
        below.applyStyle(new ValueStore());
        below.setIcon(icon, 0);
        below.setPainter(new Spacing(10, 0, 0, 0));
        below.setBounds(0, 0, 40, 18 + theme.getHeight());
        Image image = draw(below);
        // The top inset of 10 keeps rows 0 to 9 empty, so the icon starts on row 10.
        assertEquals(0, ink(image, 0, 0, 40, 10));
        assertEquals(RED, pixel(image, 16, 10));

        IconLabel rtl = new IconLabel("Hi", 4, 0x10);
        rtl.applyStyle(new ValueStore());
        rtl.setIcon(icon, 0);
        rtl.setDirection(1);
        rtl.setPainter(new Spacing(10, 0, 0, 0));
        rtl.setBounds(0, 0, 60, 10 + theme.getHeight());
        image = draw(rtl);
        assertEquals(0, ink(image, 0, 0, 60, 10));
        // With direction 1 the label must leave no ink in the top 10 rows and draw some ink left
        // of x = 52.
        assertTrue(ink(image, 0, 10, 52, image.getHeight()) > 0);
    }

    @Test
    public void separatorDrawsUprightInTheMiddleOfItsContent() {
        Separator line = new Separator(1);
        line.setPainter(new Spacing(0, 10, 0, 0));
        line.setBounds(0, 0, 21, 10);
        Image image = draw(line);
        // A left inset of 10 in width 21 leaves content 11 wide from x = 10; its middle column is
        // 10 + 11 / 2 = 15, inked on all 10 rows, with nothing left of it.
        assertEquals(0, ink(image, 0, 0, 15, 10));
        assertEquals(10, ink(image, 15, 0, 16, 10));
    }

    @Test
    public void ninePatchCentresItsFillOnTheBox() throws Exception {
        Image[] slots = new Image[13];
        slots[12] = Image.createImage("/html/a.png");
        Image image = Image.createImage(60, 60);
        new NinePatchBorder(slots, new int[4], 0, 2).paint(image.getGraphics(), 20, 20, 20, 20);
        // The box spans 20 to 40 with centre 30; the fully inked 8 by 8 square from 26 to 34 gives
        // 64 pixels.
        assertEquals(64, ink(image, 26, 26, 34, 34));
    }

    @Test
    public void timerCentresItsIconInItsContent() throws Exception {
        AnimatedIcon timer = new AnimatedIcon(new ImageView[] { new ImageView(Image.createImage("/html/a.png")) }, 0);
        timer.setPainter(new Spacing(4, 4, 4, 4));
        timer.setBounds(0, 0, 24, 24);
        // Insets of 4 leave a 16 by 16 content area from 4 to 20; the icon centred in it fills 8
        // to 16, so 64 pixels.
        assertEquals(64, ink(draw(timer), 8, 8, 16, 16));
    }

    @Test
    public void stageDrawsItsDecorationAtTheCornerOfItsCache() {
        CachedStage stage = new CachedStage(null);
        stage.setPainter(new Spacing(5, 5, 0, 0));
        stage.applyStyle(store("STAGE", fill(RED)));
        stage.setBounds(0, 0, 30, 30);
        // The top and left insets of 5 put the "STAGE" fill at pixel (5, 5).
        assertEquals(RED, pixel(draw(stage), 5, 5));
    }

    @Test
    public void popupSizesAShownRightButtonAndAddsTopAndBottomInsetsToItsHeight() {
        OkCancelDialog dialog = new OkCancelDialog("T", "B", 1 | 4);
        dialog.setBounds(0, 0, 200, 200);
        DialogContent content = OkCancelDialog.getContent(dialog);
        Button right = DialogContent.getRightLabel(content);
        assertEquals(right.getMinimumSize().getWidth(), right.getWidth());
        assertEquals(right.getMinimumSize().getHeight(), right.getHeight());

        content.setPainter(Spacing.EMPTY);
        int plain = content.getPreferredHeight(150);
        content.setPainter(new Spacing(7, 1, 5, 2));
        // Top 7 plus bottom 5 must add exactly 12 to the height measured with Spacing.EMPTY at the
        // same width.
        assertEquals(plain + 12, content.getPreferredHeight(150));
    }

    private static ValueStore store(String key, Painter painter) {
        ValueStore store = new ValueStore();
        store.setValue(key, painter);
        return store;
    }

    private static Painter fill(final int color) {
        // Zero insets, with paint overridden to fill the whole given rectangle with one colour.
        return new BorderPainter(new Insets(0, 0, 0, 0)) {
            public void paint(Graphics g, int x, int y, int width, int height) {
                g.setColor(color);
                g.fillRect(x, y, width, height);
            }
        };
    }

    private static Image draw(Widget widget) {
        Image image = Image.createImage(widget.getWidth(), widget.getHeight());
        // Sets background colour 0 on the widget before it paints into the new image.
        widget.setBackgroundColor(0);
        widget.paint(image.getGraphics());
        return image;
    }

    private static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0];
    }

    /** Pixels that are not white in the rectangle from x0, y0 to x1, y1. */
    static int ink(Image image, int x0, int y0, int x1, int y1) {
        // The row length equals the rectangle's width and the end bounds are exclusive; masking
        // off alpha compares only RGB with white.
        int[] rgb = new int[(x1 - x0) * (y1 - y0)];
        image.getRGB(rgb, 0, x1 - x0, x0, y0, x1 - x0, y1 - y0);
        int count = 0;
        for (int i = 0; i < rgb.length; i++) {
            if ((rgb[i] & 0xFFFFFF) != 0xFFFFFF) {
                count++;
            }
        }
        return count;
    }
}
