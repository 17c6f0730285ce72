/*
 * Listens to each row label of the selection panel and turns the row that got focus or a command
 * into a relative move, taking the row's index minus the current selection index. For example, row
 * 3 focused while index 1 is selected moves by 2. A command also dispatches the selected payload
 * after the move. Focus on the row that is already selected gives zero steps, which moveSelection
 * ignores.
 */
package unnamed;

final class ItemFocusListener implements CommandHandler, StateListener {

    private final SelectionPanel owner;

    private ItemFocusListener(SelectionPanel owner, byte unused) {
        this.owner = owner;
    }

    public final void onCommand(Pair pair) {
        Widget focusedChild = SelectionPanel.itemsHolderOf(this.owner).getFocusedChild();
        int row = SelectionPanel.itemsHolderOf(this.owner).indexOfChild(focusedChild);
        this.owner.moveSelection(row - SelectionPanel.selectionOf(this.owner).getIndex());
        this.owner.dispatchEvent(SelectionPanel.selectionOf(this.owner).getPayload());
    }

    public final void onStateChanged(Object component, String attribute) {
        IconLabel iconLabel;
        if ("Focused".equals(attribute) && (iconLabel = (IconLabel) component).isFocused()) {
            this.owner.moveSelection(SelectionPanel.itemsHolderOf(this.owner).indexOfChild(iconLabel)
                    - SelectionPanel.selectionOf(this.owner).getIndex());
        }
    }

    ItemFocusListener(SelectionPanel owner) {
        this(owner, (byte) 0);
    }
}
