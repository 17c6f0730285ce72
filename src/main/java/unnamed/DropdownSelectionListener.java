package unnamed;

/**
 * Listener for popup selection. Updates display text and dropdown value.
 */
final class DropdownSelectionListener implements CommandHandler {
    /** Parent combobox to update on selection. */
    private final DropdownBox owner;

    /**
     * Creates new selection handler.
     *
     * @param owner the parent combobox
     * @param unused unused
     */
    private DropdownSelectionListener(DropdownBox owner, byte unused) {
        super();
        this.owner = owner;
    }

    /**
     * Handles selection event.
     *
     * @param event pair whose second element is the selected value holder
     */
    public final void onCommand(Pair event) {
        // The popup is closed and focus returned to the display before the value is applied.
        DropdownBox.getPopup(owner).setShown(false);
        DropdownBox.clearPopup(owner, null);
        DropdownBox.getDisplay(owner).requestFocus();

        // The event's second element must be a ListItem; anything else fails this cast.
        ListItem selection = ((ListItem)event.getSecond());
        // The display text is taken from the holder, not derived from the value.
        DropdownBox.getDisplay(owner).setText(selection.getText(), false);

        // select the item
        DropdownBox.getItems(owner).indexOf(selection.getValue());
        // Listeners of the dropdown receive the item's value, not the ListItem, and only after the
        // popup is hidden and the text set.
        owner.dispatchEvent(selection.getValue());
    }

    /**
     * Creates new selection handler.
     *
     * @param owner the parent combobox
     */
    DropdownSelectionListener(DropdownBox owner) {
        // The byte argument only selects the private constructor.
        this(owner, (byte) 0);
    }

}
