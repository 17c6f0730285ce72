package unnamed;

/**
 * Listener that opens the owning dropdown's popup when it is notified.
 */
final class DropdownOpener implements CommandHandler {
    /**
     * The dropdown whose popup every command opens; set once and never changed.
     */
    private final DropdownBox owner;

    DropdownOpener(DropdownBox owner) {
        super();
        this.owner = owner;
    }

    /**
     * Every command event opens the popup, whatever the event holds.
     */
    public final void onCommand(Pair event) {
        DropdownBox.showPopup(owner);
    }
}
