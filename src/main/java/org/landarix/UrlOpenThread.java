/*
 * Asks the platform, on its own thread, to open a URL, and exits the MIDlet when the platform
 * requires it.
 */
package org.landarix;

/**
 * Hands a web address to the phone's browser.
 */
final class UrlOpenThread extends Thread {
    private final Midlet midlet;
    private final String url;

    UrlOpenThread(Midlet midlet, String url) {
        this.midlet = midlet;
        this.url = url;
    }

    public void run() {
        try {
            // In MIDP a true result means the MIDlet must exit before the request can be carried
            // out, so exit follows.
            if (midlet.platformRequest(url)) {
                midlet.exit();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
