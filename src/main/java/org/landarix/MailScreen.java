package org.landarix;

import unnamed.Button;
import unnamed.CommandHandler;
import unnamed.Pair;
import unnamed.ScrollPane;
import unnamed.TextField;

/**
 * The e-mail form: the address and the body; send hands a mailto: address to the phone's mail
 * client.
 */
public final class MailScreen extends NavigablePanel implements CommandHandler {
    private final TextField to = new TextField();
    private final TextField body = new TextField();

    public MailScreen(String to, String body) {
        super(new ScrollPane(), true, true, false, true);
        this.to.setText(to == null ? "" : to);
        this.body.setFocused(true);
        this.body.setText(body == null ? "" : body);
        Button send = new Button(AppSettings.getInstance().localize("transfer.email"));
        send.setEnabled(true);
        send.addComponentListener(this);
        getContent().addChild(this.to);
        getContent().addChild(this.body);
        getContent().addChild(send);
    }

    public MailScreen(TextSource source, boolean html) {
        this(null, html ? source.getHtml() : source.getText());
    }

    public void onCommand(Pair p) {
        new UrlOpenThread(Midlet.instance, "mailto:" + encode(to.getText()) + "?body=" + encode(body.getText())).start();
    }

    /**
     * Escapes the characters of a text that a URL cannot hold as %XX of their UTF-8 bytes.
     */
    private static String encode(String text) {
        StringBuffer sb = new StringBuffer();
        try {
            byte[] bytes = text.getBytes("UTF-8");
            for (int i = 0; i < bytes.length; i++) {
                int b = bytes[i] & 0xFF;
                if (b > 32 && b < 127 && "%&?#+=\"<>".indexOf(b) < 0) {
                    sb.append((char) b);
                }
                else {
                    sb.append('%').append(Integer.toHexString(0x100 | b).substring(1).toUpperCase());
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return sb.toString();
    }
}
