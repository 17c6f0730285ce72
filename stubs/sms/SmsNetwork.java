/*
 * Stand-in for the phone's SMS network (not the program's code). MicroEmulator's own "sms:" connection
 * does nothing, so this registers the "sms" scheme with the emulator (start it with
 * "--impl sms.SmsNetwork"): a sent text message is printed on the emulator's output as
 * "SMS to <address>: <text>", and handed to a connection listening on that port ("sms://:<port>"),
 * if any.
 */
package sms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.microedition.io.Connection;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.ImplementationInitialization;
import org.microemu.microedition.io.ConnectorDelegate;

public class SmsNetwork implements ImplementationInitialization, ConnectorDelegate {
    /** Listening connections by port. */
    private static final Hashtable listeners = new Hashtable();

    public void registerImplementation(Map parameters) {
        ImplFactory.registerGCF("sms", this);
    }

    public void notifyMIDletStart() {
    }

    public void notifyMIDletDestroyed() {
    }

    public Connection open(String name) throws IOException {
        return new SmsConnection(name.substring("sms://".length()));
    }

    public Connection open(String name, int mode) throws IOException {
        return open(name);
    }

    public Connection open(String name, int mode, boolean timeouts) throws IOException {
        return open(name);
    }

    public DataInputStream openDataInputStream(String name) throws IOException {
        throw new IOException("not a stream: " + name);
    }

    public DataOutputStream openDataOutputStream(String name) throws IOException {
        throw new IOException("not a stream: " + name);
    }

    public InputStream openInputStream(String name) throws IOException {
        throw new IOException("not a stream: " + name);
    }

    public OutputStream openOutputStream(String name) throws IOException {
        throw new IOException("not a stream: " + name);
    }

    static String portOf(String address) {
        int colon = address.lastIndexOf(':');
        return colon < 0 ? "" : address.substring(colon + 1);
    }

    /** A connection to a number ("+123[:port]") or, without a number (":port"), one that listens. */
    static final class SmsConnection implements MessageConnection {
        private final String address;
        private final Vector inbox = new Vector();
        private MessageListener listener;

        SmsConnection(String address) {
            this.address = address;
            if (address.startsWith(":")) {
                listeners.put(portOf(address), this);
            }
        }

        public Message newMessage(String type) {
            return newMessage(type, "sms://" + address);
        }

        public Message newMessage(String type, String to) {
            if (!TEXT_MESSAGE.equals(type)) {
                throw new IllegalArgumentException("only text messages: " + type);
            }
            return new Text(to);
        }

        /**
         * Always one segment here, whatever the text length, whereas the messaging API's
         * MessageConnection reports how many segments a message needs.
         */
        public int numberOfSegments(Message message) {
            return 1;
        }

        public void send(Message message) throws IOException {
            String text = ((TextMessage) message).getPayloadText();
            System.out.println("SMS to " + message.getAddress() + ": " + text);
            String port = portOf(message.getAddress().substring("sms://".length()));
            SmsConnection target = (SmsConnection) listeners.get(port);
            if (target != null) {
                target.deliver(new Text(message.getAddress(), text));
            }
        }

        /**
         * This receive waits on any connection, including one opened with a number; the messaging
         * API instead throws IOException when receive is called on a client connection.
         */
        public Message receive() throws IOException {
            synchronized (inbox) {
                while (inbox.isEmpty()) {
                    try {
                        inbox.wait();
                    }
                    catch (InterruptedException ex) {
                        throw new InterruptedIOException();
                    }
                }
                Message message = (Message) inbox.elementAt(0);
                inbox.removeElementAt(0);
                return message;
            }
        }

        public void setMessageListener(MessageListener listener) {
            this.listener = listener;
        }

        public void close() {
            if (address.startsWith(":")) {
                listeners.remove(portOf(address));
            }
        }

        private void deliver(Message message) {
            synchronized (inbox) {
                inbox.addElement(message);
                inbox.notifyAll();
            }
            if (listener != null) {
                listener.notifyIncomingMessage(this);
            }
        }
    }

    static final class Text implements TextMessage {
        private String address;
        private String text;
        private final Date timestamp = new Date();

        Text(String address) {
            this.address = address;
        }

        Text(String address, String text) {
            this.address = address;
            this.text = text;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Date getTimestamp() {
            return timestamp;
        }

        public String getPayloadText() {
            return text;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }
    }
}
