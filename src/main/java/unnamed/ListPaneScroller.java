package unnamed;

/**
 * Focus listener that scrolls focused items into view within ListPane.
 */
final class ListPaneScroller implements StateListener {
    /** The ListPane that this listener is attached to. */
    private final ListPane owner;

    /**
     * Creates a new focus listener.
     *
     * @param owner the ListPane owner
     * @param unused unused
     */
    private ListPaneScroller(ListPane owner, byte unused) {
        super();
        this.owner = owner;
    }

    /**
     * Handles focus state changes by scrolling the focused item into view.
     *
     * @param event potential source event
     * @param state the property name
     */
    public final void onStateChanged(Object event, String state) {
        // Other properties and lost focus are ignored.
        if ("Focused".equals(state)) {
            // The event must be a Widget; any other object fails this cast when the property is
            // Focused.
            Widget source = (Widget)event;

            // The top edge is tested first: y -8 scrolls by 8, so the item's top lands at 0.
            if (source.isFocused()) {

                // Y is relative to the pane: negative means above its top edge; y 10 with height
                // 30 in a pane 35 tall scrolls by -5.
                if (source.getY() < 0) {
                    // focused is above, scroll upper bound to lower
                    ListPane.doScroll(owner, -source.getY());

                } else if (source.getY() + source.getHeight() > owner.getHeight()) {
                    // focused is below, scroll lower bound to upper
                    ListPane.doScroll(owner, owner.getHeight() - ((source.getY() + source.getHeight())));
                }
            }
        }
    }

    /**
     * Creates a new focus listener.
     *
     * @param owner the ListPane owner
     */
    ListPaneScroller(ListPane owner) {
        // The byte argument only selects the private constructor.
        this(owner, (byte) 0);
    }

}
