/*
 * Toggles a text field's cursor on each run, then refreshes the field, while the field is editable
 * or its cursor is still shown.
 */
package unnamed;

final class CursorBlinkTask implements Runnable {
	private final TextField owner;

	CursorBlinkTask(final TextField owner) {
		this.owner = owner;
	}

	public final void run() {
		// A non-editable field with its cursor shown gets one more toggle, which hides the cursor.
		// After that, the runs do nothing.
		if (TextField.isEditable(this.owner)
				| TextField.isCursorShown(this.owner)) {
			TextField.setCursorShown(this.owner, !TextField.isCursorShown(this.owner));
			TextField.refreshDisplay(this.owner);
		}
	}
}
