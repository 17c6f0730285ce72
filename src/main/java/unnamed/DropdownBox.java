/*
 * Pairs a disabled TextField that shows the chosen item's text with an arrow Button. FIRE under
 * event type 1, or the arrow's DropdownOpener, opens a DropdownPopup listing each item's toString
 * text. Message 8 lays out the children. The popup reference blocks a second popup until
 * clearPopup sets it to null. The static accessors give helper classes the private fields.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

public final class DropdownBox extends Widget {
	private Vector items = new Vector();
	private TextField display = new TextField();
	private Button arrow = new Button();
	private DropdownPopup popup = null;

	public DropdownBox() {
		setEnabled(true);
		display.setEnabled(false);
		display.disable(true);
		try {
			// If the arrow image fails to load, the trace is printed and the box is built without
			// an icon.
			arrow.setIcon(new TileSet("/res/down.png"), 0);
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
		arrow.addComponentListener(new DropdownOpener(this));
		arrow.setEnabled(false);
		addChild(display);
		addChild(arrow);
	}

	public final Size getMinimumSize() {
		final Size displaySize = display.getMinimumSize();
		final Size arrowSize = arrow.getMinimumSize();
		return new Size(displaySize.getWidth() + arrowSize.getWidth(), Math.max(displaySize.getHeight(), arrowSize.getHeight()));
	}
	
	public final void onEvent(final int eventType, final int arg0, final int keyCode, final boolean sysDown) {
		switch (eventType) {
		case 1:
			switch (keyCode) {
			case Canvas.FIRE:
				openPopup();
				break;
			}
			break;
		}
	}

	public final void onMessage(final int msg, final Object source) {
		if (msg == 8) {
			Rectangle a = getAbsoluteBounds();
			// The arrow is a square as high as the box: width 120 and height 20 give a 100-wide
			// field and a 20 by 20 arrow at x + 100.
			display.setBounds(a.getX(), a.getY(), a.getWidth() - a.getHeight(), a.getHeight());
			arrow.setBounds(display.getX() + display.getWidth(), display.getY(), a.getHeight(), a.getHeight());
		}
	}

	public final int getItemCount() {
		return items.size();
	}

	public final void addItem(final Object item) {
		items.addElement(item);
	}

	/**
	 * Only the shown text changes; the popup later finds the selection again by matching that text
	 * against each item's toString.
	 */
	public final void selectItem(final int index) {
		if (index < 0 || index >= items.size())
			throw new IllegalArgumentException("Index is out of range: " + items.size() + " < " + index);
		display.setText(items.elementAt(index).toString());
		requestRepaint();
	}
	
	private void openPopup() {
		// An open popup or an empty item list means no popup is created.
		if (popup == null && items.size() > 0) {
			popup = new DropdownPopup(this);
			for (final Enumeration en = items.elements(); en.hasMoreElements();) {
				final Object item = en.nextElement();
				DropdownPopup.getList(popup).addItem(new ListItem(-1, item.toString(), null, item));
			}
			DropdownPopup.getList(popup).addComponentListener(new DropdownSelectionListener(this));
			popup.showAt(this, 0, getHeight());
			popup.setWidth(getWidth(),100);
			popup.setAnchor(display);
			if (display.getText() != null) {
				// Focus goes to the first item whose text matches, so with duplicate texts the
				// earlier one is focused.
				for (int i = 0; i < items.size(); i++) {
					if (items.elementAt(i).toString().equals(display.getText())) {
						DropdownPopup.getList(popup).getItem(i).requestFocus();
						break;
					}

				}
			}
		}
	}

	static DropdownPopup getPopup(final DropdownBox box) {
		return box.popup;
	}

	// the popup argument is ignored; the popup is always cleared
	static DropdownPopup clearPopup(final DropdownBox box, final DropdownPopup popup) {
		box.popup = null;
		return null;
	}

	static TextField getDisplay(final DropdownBox box) {
		return box.display;
	}

	static Vector getItems(final DropdownBox box) {
		return box.items;
	}

	static void showPopup(final DropdownBox box) {
		box.openPopup();
	}

}
