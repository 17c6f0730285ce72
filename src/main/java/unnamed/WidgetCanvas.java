package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen canvas that hosts the root widget and forwards paint, key and
 * pointer events to it.
 */
public class WidgetCanvas extends Canvas {

    // Root widget that all screens are added to
    private ModalLayer screens;
    // Object storing the pointer press state
    private DragEvent pointer;
    // List shared with other classes of the package
    private Vector overlays;

    /**
     * Constructor.
     */
    public WidgetCanvas() {
        // The canvas is always created in full-screen mode.
        this(true);
    }

    private WidgetCanvas(boolean fullscreen) {

        // The root widget is created before setBounds below uses it.
        screens = new ModalLayer(this);
        pointer = new DragEvent(this);
        overlays = new Vector();

        // Full-screen mode is set before the root is sized, so getWidth() and getHeight() report
        // the full-screen area.
        setFullScreenMode(true);

        // Set the size of the root widget manually
        screens.setBounds(0, 0, getWidth(), getHeight());

    }

    public final void pushScreen(Widget screen) {
        screens.addChild(screen);
    }

    public final void insertScreen(Widget screen, int asFirst) {
        // The position argument is ignored; the screen is always inserted at index 0.
        screens.insertChild(screen, 0);
    }

    /**
     * Remove a Widget from this Canvas.
     * @param screen The screen to remove
     */
    public final void removeScreen(Widget screen) {
        screens.removeChild(screen);
    }

    /**
     * Paint the contents of the root Widget.
     * @param g The graphics to render contents upon
     */
    public void paint(Graphics g) {

        // Render the stage
        screens.paint(g);

    }

    /**
     * Handle a key press event.
     * @param keyCode The key code
     */
    public void keyPressed(int keyCode) {
        // Type 1 is used for press, 2 for release and 3 for repeat; false sends the code through
        // getGameAction.
        dispatchKey(1, keyCode, false);
    }

    /**
     * Handle a key released event.
     * @param keyCode The key code
     */
    public void keyReleased(int keyCode) {
        dispatchKey(2, keyCode, false);
    }

    /**
     * Handle a key repeated event.
     * @param keyCode The key code
     */
    public void keyRepeated(int keyCode) {
        dispatchKey(3, keyCode, false);
    }

    /**
     * Handle key events.
     * @param type An event type
     * @param keyCode The key code
     * @param fromKeyboard Whether the key code is mapped directly instead of
     *                 through {@link #getGameAction(int)}
     */
    public final void dispatchKey(int type, int keyCode, boolean fromKeyboard) {
        int gameAction;
        if(fromKeyboard) {
            switch(keyCode) {
                // When fromKeyboard is true, raw codes map to fixed game actions: -10 to 8, -4 to 5,
                // -3 to 2, -2 to 6, -1 to 1, and all others to 0.
                case -10:
                    gameAction = FIRE;
                    break;
                case -4:
                    gameAction = RIGHT;
                    break;
                case -3:
                    gameAction = LEFT;
                    break;
                case -2:
                    gameAction = DOWN;
                    break;
                case -1:
                    gameAction = UP;
                    break;
                default:
                    gameAction = 0;
            }
        } else {
            gameAction = getGameAction(keyCode);
        }
        // Both the raw key code and the game action are forwarded.
        screens.dispatchNavigation(type, keyCode, gameAction, fromKeyboard);
    }

    /**
     * Handle a pen/mouse press. A press without a release first releases the
     * previous target. Afterwards the pointer stores the offset of the press.
     * @param x The mouse x-position
     * @param y The mouse y-position
     */
    public void pointerPressed(int x, int y) {
        if (pointer.component != null) {
            // A press without a matching release first releases the old target at the new
            // position, so only one target is active at a time.
            pointerReleased(x, y);
        }
        // The pointer object is passed so the target can record itself in pointer.component and
        // its own values in pointer.x and pointer.y.
        screens.handlePointer(4, x, y, 0L, pointer);
        // After the press is dispatched, pointer.x and pointer.y hold the press position minus
        // whatever the target stored; later events subtract this offset.
        pointer.x = x - pointer.x;
        pointer.y = y - pointer.y;
    }

    /**
     * Handle a pen/mouse released events.
     * @param x The mouse x-position
     * @param y The mouse y-position
     */
    public void pointerReleased(int x, int y) {
        if (pointer.component != null) {
            // The release timestamp is passed as the time argument.
            pointer.component.handlePointer(5, x - pointer.x, y - pointer.y, System.currentTimeMillis(), null);
            // Clearing the target drops later drags and releases until the next press sets one.
            pointer.component = null;

        }
    }

    /**
     * Handle a pen/mouse drag event.
     * @param x The mouse x-position
     * @param y The mouse y-position
     */
    public void pointerDragged(int x, int y) {
        if (pointer.component != null) {
            // Drag events carry time 0.
            pointer.component.handlePointer(7, x - pointer.x, y - pointer.y, 0L, null);
        }
    }


    /**
     * Notify the root widget that the canvas is shown.
     */
    public void showNotify() {
        // Message 9 is sent when shown and 10 when hidden.
        screens.dispatchMessage(9, null);
    }

    /**
     * Notify the root widget that the canvas is hidden.
     */
    public void hideNotify() {
        screens.dispatchMessage(10, null);
    }

    /**
     * Respond to an event telling us that the canvas has been resized.
     * @param width The width of the canvas
     * @param height The height of the canvas
     */
    public void sizeChanged(int width, int height) {
        // Only the root is resized here; it starts at 0,0 and takes the new size.
        screens.setBounds(0, 0, width, height);
    }

    /**
     * Mutator for the text renderer.
     * @param renderer The text renderer to use
     */
    public final void setTextRenderer(TextRenderer renderer) {
        screens.setTextRenderer(renderer);
    }

    /**
     * Pass the direction to the root widget.
     * @param direction The direction to pass
     */
    public final void setDirection(int direction) {
        screens.setDirection(direction);
        // Children are invalidated before the repaint so the new direction is laid out before
        // drawing.
        screens.invalidateChildren(true);
        screens.requestRepaint();
    }

    /**
     * Accessor.
     * @return true if the root widget is right to left
     */
    public final boolean isRightToLeft() {
        return screens.isRightToLeft();
    }

    /**
     * Returns the canvas's own Vector, so callers' changes affect the canvas.
     */
    static Vector getOverlays(WidgetCanvas canvas) {
        return canvas.overlays;
    }

}
