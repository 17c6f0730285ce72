package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.landarix.AppSettings;
import org.landarix.Host;
import org.landarix.Midlet;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/** Pages by archive key, file:, rms:// and http locations, the defaultpage fallback and scripts. */
public class LocationsTest {
    /**
     * Expected whole text of a.txt, so both newlines must survive the read.
     */
    private static final String A = "A short text document.\nIt has two lines.\n";
    private static final String BETA = "Beta: a page of the index archive.\n";
    /**
     * Text of default.txt, the page the defaultpage setting names in the fallback and script
     * tests.
     */
    private static final String DEFAULT = "The defaultpage setting: no location held the key.\n";
    /**
     * Archive array and page count from before this class changed them, so restore() can return to
     * them.
     */
    private static ResourceProvider[] archives;
    private static int pages;

    @BeforeClass
    public static void addIndexArchive() throws Exception {
        archives = Host.start().getArchives();
        pages = Midlet.instance.getPaging().getChildCount();
        // Added once for the whole class, so anArchiveAddedTwiceIsKeptOnce finds it already
        // present.
        Midlet.instance.processAction("command:addarchive:index:/locations/index:false");
    }

    @AfterClass
    public static void restore() throws Exception {
        // Each back is awaited until the child count drops and no slide runs, so the next back
        // does not fire mid-animation.
        while (Midlet.instance.getPaging().getChildCount() > pages) {
            // Copied into a final local so the anonymous condition can compare against it.
            final int count = Midlet.instance.getPaging().getChildCount();
            Midlet.instance.processAction("command:back");
            Host.waitFor(new Host.Condition() {
                public boolean holds() {
                    return Midlet.instance.getPaging().getChildCount() < count && !Host.sliding();
                }
            });
        }
        // Drops the index archive and anything tests added by restoring the array recorded at
        // setup.
        field(Midlet.class, "archives").set(Midlet.instance, archives);
        ((Hashtable) field(PropertyStore.class, "properties").get(AppSettings.getInstance())).remove("defaultpage");
    }

    @Test
    public void archivePagesOpenByKey() throws Exception {
        // Keys resolve inside the index archive; alias.txt must yield the same text as beta.txt.
        assertEquals(A, text("widget:text:a.txt"));
        assertEquals(BETA, text("widget:text:beta.txt"));
        assertEquals(BETA, text("widget:text:alias.txt"));
    }

    @Test
    public void fileUrlReadsTheFileSystemRoot() throws Exception {
        File file = rootFile("locations.txt", "From a file.");
        try {
            // Colons inside the location are written with a backslash so they stay part of it
            // rather than splitting the action.
            assertEquals("From a file.", text("widget:text:file\\:///c/locations.txt"));
        } finally {
            file.delete();
        }
    }

    @Test
    public void rmsUrlReadsARecord() throws Exception {
        // The store is created if absent; the id from addRecord goes into the location as store
        // name, escaped colon, id.
        RecordStore store = RecordStore.openRecordStore("locations", true);
        byte[] data = "From a record.".getBytes("UTF-8");
        int id = store.addRecord(data, 0, data.length);
        // Closed before the page opens it, so the read does not share this open handle.
        store.closeRecordStore();
        try {
            assertEquals("From a record.", text("widget:text:rms\\://locations\\:" + id));
        } finally {
            RecordStore.deleteRecordStore("locations");
        }
    }

    @Test
    public void httpUrlReadsFromAServerOnThisMachine() throws Exception {
        // Port 0 lets the system pick a free port, read back below with getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                // 9 is the UTF-8 byte count of "Over HTTP"; write() closes the body, which ends
                // the response.
                exchange.sendResponseHeaders(200, 9);
                write(exchange.getResponseBody(), "Over HTTP");
            }
        });
        server.start();
        try {
            assertEquals("Over HTTP", text("widget:text:http\\://127.0.0.1\\:" + server.getAddress().getPort() + "/p.txt"));
        } finally {
            // Stops at once, with no wait for exchanges to finish.
            server.stop(0);
        }
    }

    @Test
    public void anUnknownKeyFallsBackToTheDefaultPage() throws Exception {
        // restore() removes this setting after the class, so it cannot leak into other test
        // classes.
        Midlet.instance.processAction("command:property:defaultpage:default.txt");
        // No location holds nosuch.txt, so the page shows default.txt's text.
        assertEquals(DEFAULT, text("widget:text:nosuch.txt"));
    }

    @Test
    public void aScriptRunsEachLine() throws Exception {
        // The script must both set defaultpage to default.txt and open a page whose first
        // IconLabel reads "Simple: a.txt".
        Widget page = Host.open("command:script:/locations/script.txt");
        assertEquals("default.txt", AppSettings.getInstance().getProperty("defaultpage"));
        assertEquals("Simple: a.txt", ((IconLabel) Host.find(page, IconLabel.class).elementAt(0)).getText());
    }

    @Test
    public void aScriptEndsAtAnEmptyLine() throws Exception {
        // A # comment line ending in CRLF, a line setting locationsa, then an empty line that must
        // end the script before locationsb is set.
        File file = rootFile("locations.script", "# set one\r\ncommand:property:locationsa:1\n\ncommand:property:locationsb:1\n");
        try {
            Midlet.instance.processAction("command:script:file\\:///c/locations.script");
            assertEquals("1", AppSettings.getInstance().getProperty("locationsa"));
            // Null shows the line after the empty one never ran.
            assertNull(AppSettings.getInstance().getProperty("locationsb"));
        } finally {
            file.delete();
            ((Hashtable) field(PropertyStore.class, "properties").get(AppSettings.getInstance())).remove("locationsa");
        }
    }

    @Test
    public void anArchiveAddedTwiceIsKeptOnce() throws Exception {
        // Setup already added this archive, so adding it again must leave the count unchanged.
        int count = Midlet.instance.getArchives().length;
        Midlet.instance.processAction("command:addarchive:index:/locations/index:false");
        assertEquals(count, Midlet.instance.getArchives().length);
    }

    @Test
    public void aPlainArchiveIsNotHeldToTheHashCode() throws Exception {
        // The archive reports hashcode 7, yet the midlet's own hash code must stay 0.
        assertEquals("7", Midlet.instance.addResource("index:/locations/index:false").getProperty("hashcode"));
        assertEquals(0, Midlet.instance.getHashCode());
    }

    @Test
    public void aFourByteCharacterKeepsItsLowSurrogateForTheNextRead() throws Exception {
        // U+1F600 takes four UTF-8 bytes and decodes to the pair D83D DE00, followed by b;
        // one-char reads must return the pair across two reads.
        BomReader reader = new BomReader(new ByteArrayInputStream("\uD83D\uDE00b".getBytes("UTF-8")));
        char[] one = new char[1];
        StringBuffer read = new StringBuffer();
        while (reader.read(one, 0, 1) > 0) {
            read.append(one[0]);
        }
        assertEquals("\uD83D\uDE00b", read.toString());
        reader = new BomReader(new ByteArrayInputStream("\uD83D\uDE00".getBytes("UTF-8")));
        // read() returns only the high surrogate; the held low one comes from the next array read
        // with a count of 1, then -1 at end of stream.
        assertEquals(0xD83D, reader.read());
        char[] rest = new char[4];
        assertEquals(1, reader.read(rest, 0, 4));
        assertEquals('\uDE00', rest[0]);
        assertEquals(-1, reader.read(rest, 0, 4));
    }

    @Test
    public void aLastLineWithoutNewlineLoads() throws Exception {
        PropertyStore store = new PropertyStore();
        // The last line b=2 has no trailing newline and must still load.
        store.load(new ByteArrayInputStream("a=1\nb=2".getBytes("UTF-8")));
        assertEquals("1", store.getProperty("a"));
        assertEquals("2", store.getProperty("b"));
    }

    @Test
    public void aOneLetterSearchFindsEachPlace() throws Exception {
        // In "abcab" the letter b sits at 0-based columns 1 and 4; both must be found.
        Vector found = XmlParser.findAllMatches("abcab", "b", new Vector(), new Hashtable());
        assertEquals(2, found.size());
        assertEquals(1, ((Position) found.elementAt(0)).getColumn());
        assertEquals(4, ((Position) found.elementAt(1)).getColumn());
    }

    /**
     * Opens the action and returns the text of the first PagedTextView on the page it opens.
     */
    private static String text(String action) throws Exception {
        return ((PagedTextView) Host.find(Host.open(action), PagedTextView.class).elementAt(0)).getText();
    }

    /** Writes a file into the file connection's root c. */
    private static File rootFile(String name, String text) throws java.io.IOException {
        File file = new File(System.getProperty("user.home"), ".microemulator/filesystem/c/" + name);
        // Creates filesystem/c and its parents on first use.
        file.getParentFile().mkdirs();
        write(new FileOutputStream(file), text);
        return file;
    }

    /**
     * Closes the stream after writing; for the HTTP exchange this also completes the response.
     */
    private static void write(OutputStream out, String text) throws java.io.IOException {
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    /**
     * Reflection helper for private fields such as Midlet.archives and PropertyStore.properties.
     */
    private static Field field(Class type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
