package org.landarix;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;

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
    private Button transferButton;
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
            transferButton = new Button("3");
            transferButton.setIcon(icon, 1);

            // Capture the button action
            transferButton.addComponentListener(new TransferButtonListener(this));

            // Add the button to the menu bar
            addMenuBarItem(transferButton);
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
     * Add a text element to the content panel, with the style of
     * the given id.
     * @param text The text to display
     * @param id The id of a style of the paging's theme
     * @return The attached widget
     */
    public final IconLabel addTextItem(String text, String id) {
        Style style = Midlet.instance.getPaging().getStyle().getStyle(id);
        IconLabel widget = new IconLabel(text, 4, 16);

        if(style != null) {
            if( style.icon != null && style.icon.tiles!=null) {
                widget.setIcon(style.icon.tiles, style.icon.frame);
            }
            if(style.backgroundColor!=null) {
                widget.setBackgroundColor(style.backgroundColor.intValue());
            }
            if(style.direction!=null) {
                widget.setDirection(style.direction.intValue());
            }
        }
        getContent().addChild(widget);
        return widget;
    }

    public final PagedTextView addLabelItem(String text, String id) {
        return addLabelItem(text, Midlet.instance.getPaging().getStyle().getStyle(id));
    }

    public final PagedTextView addLabelItem(String text, Style style) {
        PagedTextView widget = new PagedTextView(text);

        if (style != null) {
            if (style.backgroundColor != null) {
                widget.setBackgroundColor(style.backgroundColor.intValue());
            } else {
                // A style that has no background colour gets colour 0 instead of the default.
                widget.setBackgroundColor(0);
            }
            if (style.direction != null) {
                widget.setDirection(style.direction.intValue());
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
     * @param eventType An event type
     * @param key The key code
     * @param gameAction The game action code
     * @param raw Whether the key code came raw
     */
    public void onEvent(int eventType, int key, int gameAction, boolean raw) {

        super.onEvent(eventType, key, gameAction, raw);

        Widget focused = this.getFocusedChild();

        switch (eventType) {
            case 1: {
                Widget scrollpaneFocused;
                if (key == Canvas.KEY_NUM3 && transferButton != null && (focused == null || !focused.handleKeyEvent(key, gameAction))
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
                int period = getWidth() / 70;
                countdown = 0;
                timer = new Timer();
                timer.schedule(new PageTimerTask(this), period * 1000, period * 1000);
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
