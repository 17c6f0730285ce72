package org.landarix;

import java.util.Enumeration;
import java.util.Vector;

import org.microemu.app.Headless;

import unnamed.PageSlider;
import unnamed.Widget;

/**
 * Starts the program once, as MicroEmulator starts it with no display, with the built descriptor's
 * settings, the file system and the SMS network's stand-in; and waits on what the tests look for.
 */
public final class Host {
    /**
     * One program for every test in the JVM; start creates it once.
     */
    private static Midlet midlet;

    public interface Condition {
        boolean holds() throws Exception;
    }

    /**
     * Synchronized so concurrent callers start the program only once.
     */
    public static synchronized Midlet start() throws Exception {
        if (midlet == null) {
            Headless.main(new String[] { "--appclassloader", "system", "--impl", "org.microemu.cldc.file.FileSystem",
                    "--impl", "sms.SmsNetwork", "--propertiesjad", "target/landarix.jad", "org.landarix.Midlet" });
            waitFor(new Condition() {
                public boolean holds() {
                    // Ready only once a page is on screen and has stopped sliding.
                    return Midlet.instance != null && Midlet.instance.getPaging() != null
                            && Midlet.instance.getPaging().getChildCount() > 0 && !sliding();
                }
            });
            midlet = Midlet.instance;
        }
        return midlet;
    }

    public static void waitFor(Condition condition) throws Exception {
        // Polls every 50 ms and fails after 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }

    /** True while a page slides in or out. */
    public static boolean sliding() {
        PageSlider paging = Midlet.instance.getPaging();
        Widget last = paging.getLastChild();
        // No page counts as sliding; a page is only in place at x 0.
        return last == null || last.getX() != 0;
    }

    /** Runs an action and waits until the page it opens, or the page before, has slid into place. */
    public static Widget open(String action) throws Exception {
        final PageSlider paging = start().getPaging();
        // Taken before the action so a new page is detected by identity.
        final Widget before = paging.getLastChild();
        Midlet.instance.processAction(action);
        waitFor(new Condition() {
            public boolean holds() {
                return paging.getLastChild() != before && !sliding();
            }
        });
        // This may be the earlier page if the action went back.
        return paging.getLastChild();
    }

    /** The page on screen. */
    public static Widget page() throws Exception {
        return start().getPaging().getLastChild();
    }

    /** Presses and releases a key on the program's canvas. */
    public static void key(int code) {
        // Uses the field set by start, so start must have run first or this throws
        // NullPointerException.
        midlet.getCanvas().keyPressed(code);
        midlet.getCanvas().keyReleased(code);
    }

    /** Taps the canvas at x, y inside a widget. */
    public static void tap(Widget widget, int x, int y) {
        // Adds the offsets of the widget and all its parents: a widget at x 10 in a parent at y 40
        // turns a tap at 1,1 into 11,41.
        for (Widget w = widget; w != null; w = w.getParent()) {
            x += w.getX();
            y += w.getY();
        }
        midlet.getCanvas().pointerPressed(x, y);
        midlet.getCanvas().pointerReleased(x, y);
    }

    /** Every widget of a type under a root, in tree order. */
    public static Vector find(Widget root, Class type) {
        Vector found = new Vector();
        collect(root, type, found);
        return found;
    }

    private static void collect(Widget widget, Class type, Vector found) {
        if (type.isInstance(widget)) {
            found.addElement(widget);
        }
        // A null enumeration means no children.
        for (Enumeration e = widget.getChildren(); e != null && e.hasMoreElements();) {
            collect((Widget) e.nextElement(), type, found);
        }
    }
}
