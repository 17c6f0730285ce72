/*
 * Starts the host and checks the page it lands on: a TransferScreen whose first two IconLabel
 * links read "Text A" and "Exit". It then checks that the midlet holds exactly one archive.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;
import org.landarix.Host;
import org.landarix.Midlet;
import org.landarix.TransferScreen;

public class StartTest {
    @Test
    public void startShowsTheStartPageOfTheDescriptorsArchive() throws Exception {
        Midlet midlet = Host.start();
        Widget page = Host.page();
        assertTrue(page instanceof TransferScreen);
        Vector links = Host.find(page, IconLabel.class);
        assertEquals("Text A", ((IconLabel) links.elementAt(0)).getText());
        assertEquals("Exit", ((IconLabel) links.elementAt(1)).getText());
        assertEquals(1, midlet.getArchives().length);
    }
}
