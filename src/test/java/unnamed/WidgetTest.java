/*
 * Unit checks of the widget toolkit, run on a host started before each test. They cover paint
 * restoring the Graphics translation, removeAllChildren clearing parents, and rectangle
 * containment with focus passing to a first child. They also cover a scroll pane placing a new
 * child below scrolled ones, a page slider dropping pending pages, grid keys on an empty list, and
 * the delay before a repeating task first runs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.landarix.Host;
import org.landarix.Midlet;

public class WidgetTest {
    @Before
    public void startHost() throws Exception {
        Host.start();
    }

    @Test
    public void paintGivesBackTheCallersTranslation() {
        Widget parent = new Widget();
        parent.setBounds(0, 0, 20, 20);
        Widget child = new Widget();
        parent.addChild(child);
        child.setBounds(5, 5, 10, 10);
        Graphics g = Image.createImage(20, 20).getGraphics();
        // The caller's translation of (3,4) must be the same after painting the parent and its
        // child at (5,5).
        g.translate(3, 4);
        parent.paint(g);
        assertEquals(3, g.getTranslateX());
        assertEquals(4, g.getTranslateY());
    }

    @Test
    public void removeAllChildrenDetachesEveryChild() {
        Widget parent = new Widget();
        Widget[] children = { new Widget(), new Widget(), new Widget() };
        for (int i = 0; i < children.length; i++) {
            parent.addChild(children[i]);
        }
        parent.removeAllChildren();
        for (int i = 0; i < children.length; i++) {
            assertNull(children[i].getParent());
        }
    }

    @Test
    public void containmentAndFocusOfTheFirstChildInside() {
        // A rectangle reaching past the left and top edges is not contained, while (20,20,10,10)
        // is. A container at (-5,-5) of size 20 ends at 15, so it holds (0,0,10,10).
        assertFalse(new Rectangle(10, 10, 50, 50).containsRect(new Rectangle(0, 0, 20, 20)));
        assertTrue(new Rectangle(10, 10, 50, 50).containsRect(new Rectangle(20, 20, 10, 10)));
        assertTrue(new Rectangle(-5, -5, 20, 20).containsRect(new Rectangle(0, 0, 10, 10)));

        // The box is placed once fully inside the root and once partly above it at y -10; in both
        // cases focusing the box must move focus to its first child.
        int[][] places = { { 20, 20 }, { 0, -10 } };
        for (int i = 0; i < places.length; i++) {
            Widget root = new Widget();
            root.setBounds(0, 0, 100, 100);
            Widget box = new Widget();
            root.addChild(box);
            box.setBounds(places[i][0], places[i][1], 50, 50);
            Widget child = new Widget();
            box.addChild(child);
            child.setBounds(0, 0, 10, 10);
            box.requestFocus();
            assertTrue(child.isFocused());
        }
    }

    @Test
    public void childAddedAfterScrollingFollowsTheScrolledChildren() {
        ScrollPane pane = new ScrollPane();
        pane.setBounds(0, 0, 100, 100);
        for (int i = 0; i < 4; i++) {
            pane.addChild(line());
        }
        // Four 40-high lines make 160 pixels in a 100-high pane, and scrolling by -40 is applied
        // in full.
        assertEquals(-40, ScrollPane.scrollFrom(pane, -40));
        Widget before = pane.getLastChild();
        Widget added = line();
        pane.addChild(added);
        // The added line must sit directly under the last line at its scrolled position.
        assertEquals(before.getY() + before.getHeight(), added.getY());
    }

    @Test
    public void addingAPageDropsEveryPendingPage() {
        PageSlider panel = new PageSlider();
        // Four pages with two advances still pending; adding a page must drop the pending count to
        // 0 and leave three children, the new page last.
        panel.freeze();
        panel.setBounds(0, 0, 100, 100);
        for (int i = 0; i < 4; i++) {
            panel.addChild(new Widget());
        }
        panel.advance(1);
        panel.advance(1);
        Widget page = new Widget();
        panel.addChild(page);
        assertEquals(0, PageSlider.getPending(panel));
        assertEquals(3, panel.getChildCount());
        assertSame(page, panel.getLastChild());
    }

    @Test
    public void gridKeysOnAnEmptyListDoNothing() {
        // With the list focused and empty, both events must pass without error or added children.
        Widget root = new ModalLayer(Midlet.instance.getCanvas());
        ListPane list = new ListPane();
        root.addChild(list);
        list.setBounds(0, 0, 100, 100);
        list.requestFocus();
        list.onEvent(1, 0, 6, false);
        list.onEvent(1, 0, 1, false);
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void taskKeepsItsIntervalAndRepeatTime() throws Exception {
        final int[] runs = new int[1];
        // With arguments 0 and 1000, the runnable must not have run within the first 400 ms; stop
        // runs in finally so the task does not outlive the test.
        RepeatingTask task = new RepeatingTask(new Runnable() {
            public void run() {
                runs[0]++;
            }
        }, 0, 1000);
        task.start();
        try {
            Thread.sleep(400);
            assertEquals(0, runs[0]);
        } finally {
            task.stop();
        }
    }

    /**
     * A widget asking for 40 pixels of height at any width, so scroll positions in the pane are
     * easy to trace.
     */
    private static Widget line() {
        return new Widget() {
            public int getPreferredHeight(int width) {
                return 40;
            }
        };
    }
}
