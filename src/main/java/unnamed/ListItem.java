package unnamed;

public class ListItem {
	
	protected IconLabel state = new IconLabel();

	public ListItem() {
	}

	public ListItem(int dummy0, String label, String notes, Object data) {
		// An icon index of -1 means the entry shows no icon.
		state.setIconIndex(-1);
		state.setText(label);
		state.setSubtext((String) null);
		state.setUserData(data);
	}

	public final Object getValue() {
		return state.getUserData();
	}

	public final String getText() {
		return state.getText();
	}

	/**
	 * Emptiness is read from the focus flag of the wrapped label, and reset sets that flag.
	 */
	public final boolean isEmpty() {
		return state.isFocused();
	}

	public final void reset() {
		state.requestFocus();
	}
}
