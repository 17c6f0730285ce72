/*
 * Tests the word search and dictionary pages built on SelectionPanel, and the SelectionModel
 * window behind them. Each test starts the host and keeps Midlet's private archives field, which
 * the after-method puts back, since most tests add the simple archive at /search. panel() waits
 * until the panel has a selection, and choose() fires a selection and waits for a new last page on
 * the paging stack once sliding stops. Tests then read IconLabel and PagedTextView texts from the
 * pages opened.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.landarix.Host;
import org.landarix.ArchiveLocation;
import org.landarix.Midlet;
import org.landarix.TextPage;

public class SearchTest {
    private Field archives;
    private Object saved;

    @Before
    public void keepArchives() throws Exception {
        archives = Midlet.class.getDeclaredField("archives");
        archives.setAccessible(true);
        // Host.start() returns the midlet whose archive array is kept.
        saved = archives.get(Host.start());
    }

    @After
    public void restoreArchives() throws Exception {
        archives.set(Midlet.instance, saved);
    }

    @Test
    public void aWordListsItsDocumentsThenItsMatchesThenOpensTheTextAtOne() throws Exception {
        // One action string, joined by ';', both adds the archive and opens the search page over
        // it.
        SelectionPanel words = panel(Host.open("command:addarchive:simple:/search:false;widget:search:-:/search"));
        words.getSearchField().setText("fox");
        assertEquals("fox", words.getSelectedWord());
        // Row -1 fires the panel's own selection, listing the documents for fox.
        Widget documents = choose(words, -1);
        assertEquals("The fox", text(documents, 0));
        assertEquals("Pets", text(documents, 1));
        Widget matches = choose(documents, 0);
        // Each match row reads a number, a dash and the document title; choosing the second gives
        // a TextPage.
        assertEquals("16 - The fox", text(matches, 0));
        assertEquals("655 - The fox", text(matches, 1));
        Widget page = choose(matches, 1);
        assertTrue(page instanceof TextPage);
        PagedTextView text = (PagedTextView) Host.find(page, PagedTextView.class).elementAt(0);
        assertTrue(text.getAllText().startsWith("A Fox is a small wild animal."));
    }

    @Test
    public void aWordWithOneMatchOpensTheTextAtOnce() throws Exception {
        SelectionPanel words = panel(Host.open("command:addarchive:simple:/search:false;widget:search:-:/search"));
        words.getSearchField().setText("sleeps");
        // Choosing the only document skips the match list and yields the TextPage.
        assertTrue(choose(choose(words, -1), 0) instanceof TextPage);
    }

    @Test
    public void theDictionaryShowsTheNearestWordsMeaningAndStepsToItsNeighbours() throws Exception {
        // Registers unnamed.PagingCommand as the dict parser before opening the dict page.
        Widget list = Host.open("command:addarchive:simple:/search:false;command:addparser:dict:unnamed.PagingCommand;widget:dict:-:dict");
        SelectionPanel words = panel(list);
        words.getSearchField().setText("orange");
        // orange is not in the list, so the nearest word, pear, is selected.
        assertEquals("pear", words.getSelectedWord());
        Widget meaning = choose(words, -1);
        assertEquals("pear A fruit narrow at the top.", labels(meaning));
        // Key 42 steps back one word, from pear to olive; the two 35s below step forward through
        // pear to plum.
        meaning.onEvent(1, 42, 0, false);
        assertEquals("olive A small oily fruit.\nPressed for oil.", labels(meaning));
        meaning.onEvent(1, 35, 0, false);
        meaning.onEvent(1, 35, 0, false);
        assertEquals("plum A small purple fruit.", labels(meaning));
        // Row 0 of the meaning page returns to the list page itself.
        assertSame(list, choose(meaning, 0));
    }

    @Test
    public void theWindowScrollsAndTheSelectionStopsAtBothEnds() throws Exception {
        // A model over /search/ with a three-row window.
        SelectionModel model = new SelectionModel(new ArchiveLocation("/search/"), 3);
        // z sorts after every word, so the selection settles on the last, wild, at window row 2.
        model.find("z");
        String[] rows = new String[3];
        model.fill(rows);
        assertEquals("quick sleeps wild", rows[0] + " " + rows[1] + " " + rows[2]);
        assertEquals(2, model.getIndex());
        assertEquals("fox.txt", model.getPayload());
        // -9 reaches past the start and stops on the first word, animal.
        model.shift(-9);
        model.fill(rows);
        assertEquals("animal cat dog", rows[0] + " " + rows[1] + " " + rows[2]);
        assertEquals("animal", model.getWord());
        // From animal, +2 reaches dog and +1 fox, so the window is cat dog fox with fox at row 2.
        model.shift(2);
        model.shift(1);
        model.fill(rows);
        assertEquals("cat dog fox", rows[0] + " " + rows[1] + " " + rows[2]);
        assertEquals(2, model.getIndex());
    }

    @Test
    public void eachDragMoveScrollsOnlyByTheLinesMovedSinceTheLastOne() throws Exception {
        SelectionPanel words = panel(Host.open("command:addarchive:simple:/search:false;widget:search:-:/search"));
        words.getSearchField().setText("animal");
        // Moves go one line height at a time up to 3 lines; scrolling by the change since the last
        // move gives animal to fox, while total offsets would pass it.
        int h = words.getTextRenderer().getHeight();
        words.onPointer(4, 10, 0, 0);
        for (int y = h; y <= 3 * h; y += h) {
            words.onPointer(7, 10, y, 0);
        }
        words.onPointer(5, 10, 3 * h, 0);
        assertEquals("fox", words.getSelectedWord());
    }

    @Test
    public void aResizedPanelStillPaintsAndListensToItsTitleOnce() throws Exception {
        Host.start();
        SelectionPanel words = new SelectionPanel(new ArchiveLocation("/search/"));
        int title = words.getSearchField().getMinimumSize().getHeight();
        words.setBounds(0, 0, 100, 200);
        // The second bounds leave one pixel less than a full row under the title.
        words.setBounds(0, 0, 100, title + words.getTextRenderer().getHeight() - 1);
        Image image = Image.createImage(100, title);
        words.paint(image.getGraphics());
        assertTrue(DrawTest.ink(image, 0, 0, 100, title) > 0);

        // Resizing twice must leave exactly one TextListener on the search field.
        Field listeners = Widget.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        Vector all = (Vector) listeners.get(words.getSearchField());
        int text = 0;
        for (int i = 0; i < all.size(); i++) {
            text += all.elementAt(i) instanceof TextListener ? 1 : 0;
        }
        assertEquals(1, text);
    }

    /**
     * Package-visible so MessagingTest can reuse it; waits until selectionOf reports a selection.
     */
    static SelectionPanel panel(Widget page) throws Exception {
        final SelectionPanel panel = (SelectionPanel) Host.find(page, SelectionPanel.class).elementAt(0);
        Host.waitFor(() -> SelectionPanel.selectionOf(panel) != null);
        return panel;
    }

    /** Fires the word list's selection (row -1) or a row of a list page, and waits for the page it opens. */
    private static Widget choose(Widget page, int row) throws Exception {
        // The wait ends when a different page is last on the stack and no slide is running.
        final Widget before = Midlet.instance.getPaging().getLastChild();
        if (row < 0) {
            page.onEvent(1, -5, 8, false);
        } else {
            ((Widget) Host.find(page, IconLabel.class).elementAt(row)).onEvent(2, -5, 8, false);
        }
        Host.waitFor(() -> Midlet.instance.getPaging().getLastChild() != before && !Host.sliding());
        return Midlet.instance.getPaging().getLastChild();
    }

    private static String text(Widget page, int row) {
        return ((IconLabel) Host.find(page, IconLabel.class).elementAt(row)).getText();
    }

    /**
     * Joins the first two PagedTextViews, the word and its meaning, with a space.
     */
    private static String labels(Widget page) {
        Vector views = Host.find(page, PagedTextView.class);
        return ((PagedTextView) views.elementAt(0)).getText() + " " + ((PagedTextView) views.elementAt(1)).getText();
    }
}
