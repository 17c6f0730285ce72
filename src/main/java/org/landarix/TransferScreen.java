package org.landarix;

import java.util.Timer;

import unnamed.Button;
import unnamed.CheckItem;
import unnamed.CommandHandler;
import unnamed.IconLabel;
import unnamed.PagedTextView;
import unnamed.Pair;
import unnamed.ScrollPane;
import unnamed.Style;
import unnamed.TextLabel;
import unnamed.TileSet;
import unnamed.TransferMenu;
import unnamed.Widget;

/**
 * Screen with a scrollable list of text items and an optional button
 * that opens the transfer menu.
 */
public class TransferScreen extends NavigablePanel implements CommandHandler {
    private Button backButton;
    private Timer timer;
    private int countdown = 0;

    /**
     * Constructor.
     * @param extended Whether the transfer menu button is to be displayed
     * @param isKeyboardEnabled Whether to add the keyboard buttons
     */
    public TransferScreen(boolean extended, boolean isKeyboardEnabled) {

        // Set up the main panel
        super(new ScrollPane(), true, extended | isKeyboardEnabled, false,
                isKeyboardEnabled);

        if (extended) {
            TileSet icon = new TileSet("/extra.png", 12, 12);
            // The label "3" matches key '3' (code 51) in onEvent, which triggers the same menu.
            backButton = new Button("3");
            backButton.setIcon(icon, 1);

            // Capture the button action
            backButton.addComponentListener(new TransferButtonListener(this));

            // Add the button to the menu bar
            moveFocusTo(backButton);
        }
    }

    /**
     * Constructor with keyboards. The argument is ignored; the
     * "transferflow" setting decides whether the extra button is shown.
     * @param extended Ignored
     */
    public TransferScreen(boolean extended) {
        // The argument is not used; keyboards are always enabled on this path.
        this("true".equals(AppSettings.getInstance().getProperty("transferflow")), true);
    }

    public TransferScreen() {
        this("true".equals(AppSettings.getInstance().getProperty("transferflow")), false);
    }

    /**
     * Add a text element to the content panel, styled by the segment with
     * the given id.
     * @param text The text to display
     * @param id The id of a segment in the paging class
     * @return The attached widget
     */
    public final IconLabel addTextItem(String text, String id) {
        Style theSegment = Midlet.instance.getPaging().getStyle().getPanel(id);
        IconLabel widget = new IconLabel(text, 4, 16);

        if(theSegment != null) {
            if( theSegment.target != null && theSegment.target.icon!=null) {
                widget.setIcon(theSegment.target.icon, theSegment.target.frame);
            }
            if(theSegment.start!=null) {
                widget.setBackgroundColor(theSegment.start.intValue());
            }
            if(theSegment.end!=null) {
                widget.setDirection(theSegment.end.intValue());
            }
        }
        getContent().addChild(widget);
        return widget;
    }

    public final PagedTextView addLabelItem(String text, String id) {
        return addLabelItem(text, Midlet.instance.getPaging().getStyle().getPanel(id));
    }

    public final PagedTextView addLabelItem(String text, Style theSegment) {
        PagedTextView widget = new PagedTextView(text);

        if (theSegment != null) {
            if (theSegment.start != null) {
                widget.setBackgroundColor(theSegment.start.intValue());
            } else {
                // A segment that has no start value gets colour 0 instead of the default.
                widget.setBackgroundColor(0);
            }
            if (theSegment.end != null) {
                widget.setDirection(theSegment.end.intValue());
            }
        }
        // The label is made non-interactive: it is disabled and unfocused.
        widget.setLinesPerPage(-1);
        widget.setEnabled(false);
        widget.disableBuffer(false);
        getContent().addChild(widget);
        return widget;
    }

    /**
     * Handle key events. Key '3' opens the transfer menu when the button
     * exists and no focused widget takes the key.
     *
     * @param code An event type
     * @param key The key code
     * @param keyCode The game action code
     * @param repeated Whether the key code came raw
     */
    public void onEvent(int code, int key, int keyCode, boolean repeated) {

        super.onEvent(code, key, keyCode, repeated);

        Widget focused = this.getFocusedChild();

        switch (code) {
            case 1: {
                Widget scrollpaneFocused;
                if (key == 51 && backButton != null && (focused == null || !focused.handleKeyEvent(key, keyCode))
                        && ((scrollpaneFocused = getContent().getFocusedChild()) == null || !scrollpaneFocused.handleKeyEvent(key, 0))) {
                    showTransferMenu();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Handle commands issued by widgets in this screen: a check item starts the timer
     * when checked and stops it when unchecked; any other command goes back.
     * @param args The command and its arguments
     */
    public final void onCommand(Pair args) {
        if (args != null && args.getFirst() instanceof CheckItem) {
            if (((CheckItem) args.getFirst()).isChecked()) {
                // Poll every getWidth() / 70 seconds
                int pollingFrequency = getWidth() / 70;
                countdown = 0;
                timer = new Timer();
                timer.schedule(new PageTimerTask(this), pollingFrequency * 1000, pollingFrequency * 1000);
                return;
            }

            timer.cancel();
            timer = null;
            return;
        }
        Midlet.instance.doCommand("back");
    }

    /**
     * Switch to the transfer menu.
     */
    public final void showTransferMenu() {
        AppSettings settings = AppSettings.getInstance();

        // The no-argument constructor builds the menu screen without keyboards.
        TransferScreen transferScreen = new TransferScreen();

        TransferChoiceListener listener = new TransferChoiceListener(this);

        transferScreen.getContent().addChild(new TextLabel(settings.localize("transfer") + ":"));
        IconLabel item = transferScreen.addTextItem(settings.localize("transfer.text.view"), "text");
        item.setUserData("view");
        item.addComponentListener(listener);
        item = transferScreen.addTextItem(settings.localize("transfer.text.total"), "text");
        item.setUserData("total");
        item.addComponentListener(listener);
        item = transferScreen.addTextItem(settings.localize("back"), "back");
        item.setUserData("back");
        item.addComponentListener(listener);
        Midlet.instance.getPaging().addChild(transferScreen);
    }

    static int getCountdown(TransferScreen transferScreen) {
        return transferScreen.countdown;
    }

    static int decrementCountdown(TransferScreen transferScreen) {
        // This returns the value from before the decrement.
        return transferScreen.countdown--;
    }

    static int resetCountdown(TransferScreen transferScreen, int aCountdown) {
        // The argument is ignored; the countdown is always reset to zero.
        transferScreen.countdown = 0;
        return 0;
    }

    static void showScreen(TransferScreen transferScreen, TextSource source) {
        TransferMenu menu = new TransferMenu();
        Widget textScreen = menu.buildMenu(source);
        Midlet.instance.getPaging().addChild(textScreen);
    }
}
