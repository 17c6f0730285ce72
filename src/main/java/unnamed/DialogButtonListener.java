/*
 * Handles presses on a dialog's buttons. It marks whether the pressed button was the left one,
 * passes the event to the dialog's own listeners, and then may hide the dialog, depending on the
 * dialog's flags.
 */
package unnamed;

final class DialogButtonListener implements CommandHandler {

    private final OkCancelDialog owner;

    private DialogButtonListener(OkCancelDialog owner, byte unused) {
        this.owner = owner;
    }

    public final void onCommand(Pair pair) {
        // The first value of the pair is the pressed widget, so this comparison tells the left
        // button apart from the close and right buttons.
        boolean eq = DialogContent.getLeftLabel(OkCancelDialog.getContent(this.owner)).equals(pair.getFirst());
        // Listeners such as SmsSendDialog read this Boolean from the pair's second value to decide
        // whether to act.
        pair.setSecond(new Boolean(eq));
        this.owner.dispatchEvent(pair);
        // Flag 0x20 set and flag 1 clear hides the owner after the command.
        if ((OkCancelDialog.getButtonFlags(this.owner) & 0x20) > 0
                && (OkCancelDialog.getButtonFlags(this.owner) & 1) == 0) {
            this.owner.setShown(false);
        }
    }

    DialogButtonListener(OkCancelDialog owner) {
        this(owner, (byte) 0);
    }
}
