/*
 * Builds a scrolling form with a number field, a multi-line text field, a label showing how many
 * characters the text holds, and a send button. The form listens to its own text field to keep the
 * count current. Pressing send passes the number and text to an SmsSendDialog, which sends at once
 * and reports success or failure in a dialog.
 */
package org.landarix;

import unnamed.Button;
import unnamed.CommandHandler;
import unnamed.StateListener;
import unnamed.NonDialFilter;
import unnamed.Pair;
import unnamed.ScrollPane;
import unnamed.TextField;
import unnamed.TextLabel;

/**
 * The SMS form: the number, the text with a count of its characters, and send.
 */
public final class SmsForm extends NavigablePanel implements CommandHandler, StateListener {
    private final TextField number = new TextField();
    private final TextField text = new TextField();
    /**
     * The count starts at "0" and is rewritten from the text field's length on each state change
     * of that field.
     */
    private final TextLabel count = new TextLabel("0");

    public SmsForm(String number, String text) {
        super(new ScrollPane(), true, true, false, true);
        AppSettings settings = AppSettings.getInstance();
        // The number field takes a NonDialFilter, while the text field takes the application's
        // character layouts instead.
        this.number.setFilter(new NonDialFilter());
        this.number.setText(number == null ? "" : number);
        this.text.setMultiline(true);
        this.text.addCharSets(Midlet.instance.getLayouts());
        this.text.addComponentListener(this);
        this.text.setText(text == null ? "" : text);
        Button send = new Button(settings.localize("transfer.sms"));
        send.setEnabled(true);
        send.addComponentListener(this);
        getContent().addChild(this.number);
        getContent().addChild(this.text);
        getContent().addChild(count);
        getContent().addChild(send);
    }

    public SmsForm(TextSource source) {
        this(null, source.getText());
    }

    public void onStateChanged(Object component, String attribute) {
        // The count is the full length of the text in chars, recomputed on any attribute change,
        // so "hello" shows 5.
        count.setText(Integer.toString(text.getText().length()));
    }

    public void onCommand(Pair p) {
        AppSettings settings = AppSettings.getInstance();
        // The dialog gets no message and confirm false. show therefore skips the question and
        // sends right away, then opens the success or fail text over this form on the application
        // canvas.
        new SmsSendDialog(number.getText(), text.getText(), settings.localize("transfer.sms"), null, settings.localize("transfer.sms.success"), settings.localize("transfer.sms.fail"), false).show(Midlet.instance.getCanvas(), this);
    }
}
