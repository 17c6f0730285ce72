package org.landarix;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import unnamed.Button;
import unnamed.CheckItem;
import unnamed.Keyboard;
import unnamed.DragEvent;
import unnamed.CheckGroup;
import unnamed.Size;
import unnamed.TileSet;
import unnamed.Widget;

/**
 * Base class for screens that use the content/menu bar layout.
 */
public class NavigablePanel extends Widget {

    // The child widget driven by this panel
    private Widget content;
    // Optional page button in the menu bar
    private Button pageButton;

    // Whether the menu bar height is always taken from the content area
    private boolean reserveSpace;

    // Whether the menu bar is laid out from right to left
    private boolean rightToLeft;

    // List of menu bar widgets
    private Vector items;
    // Bookkeeping for tracking drag events and firing swipe events
    private int dragStartX;
    private boolean swipeDone = false;
    // Widget that receives the pointer events following a press
    private Widget dragTarget = null;

    private Keyboard keyboard = null;

    private boolean keyboardsAdded = false;

    /**
     * Constructor. The flags are ignored: a page button and reserved menu bar
     * space are always used, without keyboards.
     * @param content The content to display
     * @param withPageButton Ignored
     * @param reserveSpace Ignored
     * @param rightToLeft Ignored
     */
    public NavigablePanel(Widget content, boolean withPageButton, boolean reserveSpace, boolean rightToLeft) {
        // Every flag passed in is dropped: the page button and reserved space are forced on, and
        // right-to-left and keyboards are forced off.
        this(content, true, true, false, false);
    }

    /**
     * Constructor.
     * @param content The content to display
     * @param withPageButton Whether to create the page button
     * @param reserveSpace Whether the menu bar height is always taken from the content area
     * @param rightToLeft Whether the menu bar is laid out from right to left
     * @param keyboards Whether to add the keyboard buttons
     */
    public NavigablePanel(Widget content, boolean withPageButton, boolean reserveSpace, boolean rightToLeft, boolean keyboards) {
        // The content is added before any menu bar widget, so it is always the first child.
        this.content = content;

        this.addChild(this.content);

        // Set up the page button, if any
        if (withPageButton && Midlet.instance.getPaging().getChildCount() > 0) {
            pageButton = new Button(Midlet.instance.getCanvas().isRightToLeft() ? ">" : "<");
            pageButton.addComponentListener(new BackCommandListener(this));

            this.addChild(pageButton);
        }

        if(keyboards)
        {
            keyboards = addKeyboards();
        }

        // This is assigned after addKeyboards() has run, so the flag is true only when the
        // keyboards were added, and a later addKeyboards() may still add them.
        keyboardsAdded = keyboards;
        this.reserveSpace = reserveSpace;
        this.rightToLeft = rightToLeft;
    }

    public final void reserveMenuBarSpace(boolean ignored) {
        // This ignores its argument and only forces the menu bar height to be taken from the
        // content area on the next layout.
        reserveSpace = true;
    }

    public final boolean addKeyboards() {
        // Keyboards are added at most once; later calls return false without adding widgets.
        if (keyboardsAdded) {
            return false;
        }

        Keyboard[] keyboards = Midlet.instance.getKeyboards();
        if (keyboards == null || keyboards.length == 0) {
            return false;
        }

        // The flag is set only after the keyboard list is known to be non-empty, so an empty or
        // null list leaves a later call free to try again.
        keyboardsAdded = true;


        CheckGroup group = new CheckGroup();
        KeyboardButtonListener listener = new KeyboardButtonListener(this, group);

        TileSet keyboardIcon = new TileSet("/res/keyboard.png");

        Button button = new Button(keyboardIcon, 0);
        button.addComponentListener(listener);
        addMenuBarItem(button);

        for (int i = 0; i < keyboards.length; i++) {
            // All items share the group and only the first starts checked, so they behave as one
            // selection group.
            CheckItem item = new CheckItem(keyboards[i].getTitle(), i == 0, group);
            item.setEnabled(false);
            item.addComponentListener(listener);
            item.setUserData(keyboards[i].getTitle());
            addMenuBarItem(item);
        }
        return true;
    }

    /**
     * Add a widget to the menu bar.
     * @param widget The widget to add
     */
    public final void addMenuBarItem(Widget widget) {
		// The list is created lazily, so items stays null until the first menu bar widget is
		// added, and layout checks for that.
		if (items == null) {
            items = new Vector();
        }
        items.addElement(widget);

        addChild(widget);
    }

    /**
     * Get the current content.
     */
    public final Widget getContent() {
        return content;
    }

    public void onMessage(int message, Object param) {
        // Message 8 triggers layout and message 11 passes focus to the content.
        if (message == 8) {

            // The menu bar is one and a half lines high; a line height of 20 gives a 30-pixel bar.
            int menubarHeight = (int) (getTextRenderer().getHeight() * 1.5);
            int contentHeight = getHeight();

            if (reserveSpace) {
                contentHeight -= menubarHeight;
            }

            if (keyboard != null && keyboard.getInsets() != null) {
                int keyboardWidth = getWidth();

                int keyboardHeight = keyboard.getPreferredHeight(keyboardWidth);

                // The keyboard is capped at half the panel height, and its width then shrinks by a
                // quarter. For example, with a 240x320 panel and a preferred 200, the height
                // becomes 160 and the width becomes 180.
                if(keyboardHeight > getHeight() >> 1)
                {
                    keyboardHeight = getHeight() / 2;
                    keyboardWidth -= keyboardWidth >> 2;
                }

                contentHeight -= keyboardHeight;

                // This centres the keyboard horizontally; with a width of 180 on 240 pixels it
                // starts at x = 30.
                int x = (getWidth() - keyboardWidth) >> 1;
                // The keyboard sits above the menu bar, so the bar is subtracted here when it was
                // not already reserved.
                if (!reserveSpace) {
                    contentHeight -= menubarHeight;
                }
                keyboard.setBounds(x, contentHeight, keyboardWidth, keyboardHeight);
            }

            content.setBounds(0, 0, getWidth(), contentHeight);

            if (pageButton != null) {
                pageButton.setLabel(Midlet.instance.getCanvas().isRightToLeft() ? ">" : "<");
            }

            if (rightToLeft) {
                if (pageButton != null) {
                    pageButton.setBounds(0, getHeight() - menubarHeight, menubarHeight, menubarHeight);
                }
                if (items != null) {
                    int position = 0;
                    for (int i = 0; i < items.size(); i++) {
                        Widget item = (Widget) items.elementAt(i);
                        Size size = item.getMinimumSize();
                        // Right to left: each item is placed ending where the previous one began,
                        // counting from the right edge at its own minimum width.
                        position += size.getWidth();
                        item.setBounds(getWidth() - position, getHeight() - menubarHeight, size.getWidth(), menubarHeight);
                    }
                }
            } else {
                if (pageButton != null) {
                    pageButton.setBounds(getWidth() - menubarHeight, getHeight() - menubarHeight, menubarHeight, menubarHeight);
                }
                if (items != null) {
                    int position = 0;
                    for (int i = 0; i < items.size(); i++) {
                        Widget item = (Widget) items.elementAt(i);
                        // Left to right: each item is at least as wide as the bar is high, so
                        // small icons become square.
                        int width = Math.max(item.getMinimumSize().getWidth(), menubarHeight);
                        item.setBounds(position, getHeight() - menubarHeight, width, menubarHeight);
                        position += width;
                    }
                }
            }
        } else if (message == 11) {
            content.requestFocus();
        }
    }

    /**
     * Handle key events.
     * @param eventType The event type
     * @param key The key code
     * @param gameAction The game action code
     * @param raw Whether the key code came raw
     */
    public void dispatchNavigation(int eventType, int key, int gameAction, boolean raw) {
        // The focused content widget gets the first chance to handle the key
        boolean claimed = false;
        boolean handled = false;
        Widget focused = content.getFocusedChild();

        if (focused != null) {
            // A disabled focused widget never gets the key, and the panel's own handling then
            // applies.
            claimed = focused.isEnabled() && (focused.handleKeyEvent( key, gameAction));
        }

        if (!claimed) {
            switch (eventType) {
                case 1:
                case 3:
                    boolean rotated = Midlet.instance.getCanvas().isRightToLeft();
                    switch (gameAction) {
                        case Canvas.LEFT: {
                            // Which game action means soft back depends on isRightToLeft(): LEFT when it
                            // is false and RIGHT when it is true, matching the mirrored layout.
                            if (isSoftBackEnabled() && !rotated) {
                                handled = true;
                                Midlet.instance.doCommand("back", null);
                            }
                        }
                        break;
                        case Canvas.RIGHT: {
                            if (isSoftBackEnabled() && rotated) {
                                handled = true;
                                Midlet.instance.doCommand("back", null);
                            }
                        }
                        break;
                        case Canvas.FIRE: {
                            if (isFireBackEnabled()) {
                                handled = true;
                                Midlet.instance.doCommand("back", null);
                            }
                        }
                        break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }

        if (!handled) {
            super.dispatchNavigation(eventType, key, gameAction, raw);
        }

        // Key -11 on a press issues back unless the focused widget or the soft back above took it.
        if (!claimed && !handled && eventType == 1 && key == -11) {
            Midlet.instance.doCommand("back", null);
        }
    }

    /**
     * Handle a drag event (code 7). A horizontal drag of more than a quarter of
     * the width in the reading direction issues the back command once per press.
     * @param code An event code
     * @param x The horizontal position of the event
     * @param y The vertical position of the event
     * @param size Unused
     */
    public final void onPointer(int code, int x, int y, int size) {
        switch (code) {
            case 7: {
                // The direction sign flips with isRightToLeft(). On a 240-wide panel, a drag of more
                // than 60 pixels in that direction fires back; swipeDone stops any repeat until
                // the next press.
                if (!swipeDone && isSwipeEnabled() && (x - dragStartX) * (Midlet.instance.getCanvas().isRightToLeft() ? -1 : 1) > getWidth() / 4) {
                    Midlet.instance.doCommand("back", null);
                    swipeDone = true;
                    dragStartX = x;
                }
            }
            break;
            default:
                break;
        }
    }

    public final void handlePointer(int eventType, int x, int y, long duration, DragEvent dragEvent) {
        super.handlePointer(eventType, x, y, duration, dragEvent);

        if (eventType == 4) {
            // Event 4 is a press. A press on another widget records that widget as the drag target
            // and claims the pointer through begin().
            if (this.equals(dragEvent.component)) {
                // A press on this panel itself is not tracked
                dragTarget = null;
            } else {
                dragTarget = dragEvent.component;
                dragStartX = dragEvent.x;
                swipeDone = false;
                dragEvent.place(this, dragEvent.x, dragEvent.y);
            }
        } else {
            if (dragTarget != null) {
                // Later pointer events go only to the widget recorded at press time.
                dragTarget.handlePointer(eventType, x, y, duration, dragEvent);
            }
        }
    }

    /**
     * Does this support pressing FIRE to go back?
     * @return true if FIRE should signal back
     */
    public boolean isFireBackEnabled() {
        return false;
    }

    public boolean isSoftBackEnabled() {
        return true;
    }

    public boolean isSwipeEnabled() {
        return true;
    }

    static Keyboard getKeyboard(NavigablePanel navigablePanel) {
        return navigablePanel.keyboard;
    }

    static Keyboard setKeyboard(NavigablePanel navigablePanel, Keyboard keyboard) {
        // This returns the assigned keyboard, which may be null.
        return navigablePanel.keyboard = keyboard;
    }
}
