/*
 * Holds everything needed to send one SMS. show either asks first, through this dialog's own
 * buttons, or sends at once. Sending goes through a WMA MessageConnection, and a second dialog
 * then shows the success or fail text. show must run before sending, because sending reads the
 * canvas and anchor that show saves.
 */
package org.landarix;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import unnamed.CommandHandler;
import unnamed.WidgetCanvas;
import unnamed.OkCancelDialog;
import unnamed.Pair;
import unnamed.Widget;

/**
 * Sends a text by SMS, after asking when so told, and says whether it went.
 */
public final class SmsSendDialog extends OkCancelDialog implements CommandHandler {
    private final String number;
    private final String payload;
    private final String title;
    private final String successText;
    private final String failText;
    private final boolean confirm;
    private WidgetCanvas canvas;
    private Widget anchor;

    public SmsSendDialog(String number, String payload, String title, String message, String successText, String failText, boolean confirm) {
        // 34 | 4 sets bits 0x20, 0x4 and 0x2. With bit 1 clear the left button is shown, bit 4
        // adds the right button, and 0x20 lets DialogButtonListener hide the dialog after a press.
        super(title, message, 34 | 4);
        this.number = number;
        this.payload = payload;
        this.title = title;
        this.successText = successText;
        this.failText = failText;
        this.confirm = confirm;
        addComponentListener(this);
    }

    public void show(WidgetCanvas canvas, Widget anchor) {
        // These are saved on both paths, since the result dialog in send() is placed with them.
        this.canvas = canvas;
        this.anchor = anchor;
        if (confirm) {
            showAt(canvas, anchor);
        }
        else {
            send();
        }
    }

    public void onCommand(Pair p) {
        setShown(false);
        // DialogButtonListener sets the second value to TRUE only when the left button was
        // pressed. Any other button just closes the dialog without sending.
        if (Boolean.TRUE.equals(p.getSecond())) {
            send();
        }
    }

    private void send() {
        // The result dialog uses the same title, and its text depends on whether the static send
        // reported success.
        new OkCancelDialog(title, send(number, payload) ? successText : failText).showAt(canvas, anchor);
    }

    /**
     * Sends a text message to a number; an empty number is refused.
     */
    static boolean send(String number, String text) {
        // A null or empty number returns false without opening any connection.
        if (number == null || number.length() == 0) {
            return false;
        }
        try {
            MessageConnection connection = (MessageConnection) Connector.open("sms://" + number);
            TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
            message.setPayloadText(text);
            connection.send(message);
            connection.close();
            return true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }
}
