/*
 * A list row that stores its text, user data and focus in a wrapped IconLabel and reads them back
 * from it.
 */
package unnamed;

public class ListItem {
	
	protected IconLabel state = new IconLabel();

	public ListItem() {
	}

	public ListItem(int iconIndex, String label, String notes, Object data) {
		state.setIconIndex(-1);
		state.setText(label);
		state.setSubtext(null);
		// The data argument becomes the label's user data, which getValue returns.
		state.setUserData(data);
	}

	public final Object getValue() {
		return state.getUserData();
	}

	public final String getText() {
		return state.getText();
	}

	/**
	 * The focus flag is that of the wrapped label.
	 */
	public final boolean isFocused() {
		return state.isFocused();
	}

	public final void requestFocus() {
		state.requestFocus();
	}
}
