/*
 * A popup holding one ListPane for a DropdownBox. It is at least the box's width and 100 pixels
 * high.
 */
package unnamed;

final class DropdownPopup extends PopupWidget {
	private final DropdownBox owner;
	private ListPane list;

	public DropdownPopup(final DropdownBox owner) {
		this.owner = owner;
		
		this.setEnabled(true);
		list = new ListPane();
		list.setRowMode(16);
		addChild(list);
	}

	public final Size getMinimumSize() {
		return new Size(owner.getWidth(), 100);
	}
	
	public final void onMessage(final int message, final Object source) {
		super.onMessage(message, source);
		switch (message) {
		// On message 8 the list is stretched over the popup's own absolute bounds.
		case 8:
			final Rectangle a = getAbsoluteBounds();
			list.setBounds(a.getX(), a.getY(), a.getWidth(), a.getHeight());
			break;
		}
	}

	/**
	 * Gives other package classes the popup's list.
	 */
	static ListPane getList(final DropdownPopup popup) {
		return popup.list;
	}
}
