/*
 * Modal popup that builds two children: a background container and a DialogContent holding the
 * title, body, image and two labelled buttons. showAt stretches the dialog over the root widget,
 * and message 8 then centres the content inside it. The bit flags in buttons pick which control
 * gets focus, both on show and after reset. The static accessors let other classes in the package
 * read the dialog's private state.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * A dialog with a title, a body, an optional image and two buttons.
 */
public class OkCancelDialog extends PopupWidget {
    private Widget container;
    private DialogContent content;
    private int buttons;
    private String cancelLabel;
    private String okLabel;

    public OkCancelDialog(String title, String body) {
        // 34 is 0x22, which sets none of the 0x18, 0x40 or 0x80 bits, so layoutButtons takes its
        // default branch.
        this(title, body, 34, null);
    }

    public OkCancelDialog(String title, String body, int buttons) {
        this(title, body, buttons, null);
    }

    private OkCancelDialog(String title, String body, int buttons, ImageView image) {
        // Supplies the default "OK" and "Cancel" labels for the shorter constructors.
        this(title, body, buttons, null, "OK", "Cancel");
    }

    public OkCancelDialog(String title, String body, int buttons, ImageView image,
                    String okLabel, String cancelLabel) {
        super();

        // Null title and body are turned into empty strings before DialogContent gets them.
        if (title == null) {
            title = "";
        }
        if (body == null) {
            body = "";
        }

        // flags
        this.buttons = buttons;
        this.okLabel = okLabel;
        this.cancelLabel = cancelLabel;

        container = new Widget();
        addChild(container);

        content = new DialogContent(this, title, body, image);
        addChild(content);

        // The popup's own background color is set to 0 and its painter to Spacing.EMPTY.
        this.setBackgroundColor(0);

        this.setPainter(Spacing.EMPTY);

        this.setEnabled(true);
    }

    public final void showAt(WidgetCanvas canvas, Widget anchor) {
        // the canvas is not used, the dialog is placed relative to the anchor
        showAt(anchor, 0, 0);
    }

    public final void showAt(Widget anchor, int edge, int align) {
        // The anchor must have a parent. The loop climbs until getParent returns null, leaving
        // canvas as the root whose size the dialog takes.
        Widget canvas = anchor.getParent();
        for (; canvas.getParent() != null; canvas = canvas.getParent()) {
            // walk up to the root widget
        }
        // The edge and align arguments are not forwarded. The bounds set by super are then
        // replaced so the dialog covers the whole root.
        super.showAt(anchor, 0, 0);
        this.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());

        // give focus to the default control
        layoutButtons();
    }

    public final void onEvent(int type, int repeatCount, int keyCode, boolean modifier) {
        switch (type) {
        case 1:
            switch (keyCode) {
            case Canvas.FIRE:
                // activate the left button while the footer has focus
                if (DialogContent.getFooter(content).isActiveFocus()) {
                    DialogContent.getLeftLabel(content).dispatchEmptyEvent();
                }
                break;
            default:
                // ignored
                break;
            }
            break;
        }
    }

    public final void reset(String title, String body, int buttons, ImageView image,
            String okLabel, String cancelLabel) {
        DialogContent.getTitle(content).setText(title);
        DialogContent.getBody(content).setText(body);
        this.buttons = buttons;
        this.okLabel = okLabel;
        this.cancelLabel = cancelLabel;
        DialogContent.getImage(content).setIcon(image);
        DialogContent.getLeftLabel(content).setLabel(okLabel);
        DialogContent.getRightLabel(content).setLabel(cancelLabel);

        // Both the content and the dialog are invalidated after the new text and labels are set.
        // layoutButtons then moves focus again, because the button flags may have changed.
        content.invalidate();

        this.invalidate();

        layoutButtons();
    }

    private void layoutButtons() {
        // The checks run in order, so the first match wins. For example, 0x48 focuses the footer
        // rather than the left label, 0x40 focuses the left label, and 0x80 focuses the right
        // label.
        if ((buttons & 0x18) > 0) {
            // these flags take precedence over all others
            DialogContent.getFooter(content).requestFocus();
        } else if ((buttons & 0x40) > 0) {
            DialogContent.getLeftLabel(content).requestFocus();
        } else if ((buttons & 0x80) > 0) {
            DialogContent.getRightLabel(content).requestFocus();
        } else {
            // default
            if (DialogContent.getBody(content).isEnabled()) {
                DialogContent.getBody(content).requestFocus();
            } else {
                DialogContent.getLeftLabel(content).requestFocus();
            }
        }
    }

    public final String getTitle() {
        return DialogContent.getTitle(content).getText();
    }

    public final int getButtons() {
        return this.buttons;
    }

    /**
     * Returns the image shown in the content.
     */
    public final ImageView getImage() {
        return DialogContent.getImage(content).getCurrentIcon();
    }

    public final void onMessage(int what, Object info) {
        super.onMessage(what, info);

        switch (what) {
        case 8: {
            // center the content, 90% of the shorter side wide and no
            // taller than its width or its preferred height
            final int width = Math.min(getWidth(), getHeight()) * 9 / 10;
            final int h = content.getPreferredHeight(width - content.getInsets().left - content.getInsets().right);
            final int height = Math.min(width, h);
            content.setBounds((getWidth() - width) / 2, (getHeight() - height) / 2,
                              width, height);

            // the background container fills the whole dialog
            container.setBounds(0, 0, getWidth(), getHeight());
            return;
        }
        case 9:
            return;
        case 10:
            if (!isShown()) {
                return;
            }
            break;
        case 12:
            // Message 12 makes the dialog itself request focus.
            requestFocus();
            break;
        default:
            break;
        }
    }

    /**
     * These static accessors take the dialog as an argument and expose its private fields to other
     * classes.
     */
    static String getOkLabel(OkCancelDialog dialog) {
        return dialog.okLabel;
    }

    static String getCancelLabel(OkCancelDialog dialog) {
        return dialog.cancelLabel;
    }

    static DialogContent getContent(OkCancelDialog dialog) {
        return dialog.content;
    }

    static int getButtonFlags(OkCancelDialog dialog) {
        return dialog.buttons;
    }
}
