/*
 * An on-screen keyboard with one key per lower-case label, followed by nine fixed special keys.
 * Every key forwards its key codes to the owner as key events. Caps mode and digit mode together
 * pick one of four label sets, which are copied onto the character keys along with matching key
 * codes. Layout gives the character keys equal-width rows and puts the special keys on one extra
 * row, where three of them are widened.
 */
package unnamed;

public final class QwertyKeyboard
extends Keyboard
implements CommandHandler, KeyEventListener
{
	private String title;

	private RepeatingKeyButton[] keys;
	private int rows;
	private int specialCount;

	private boolean digitMode;
	private boolean capsMode;

	private String[] lowerLabels;
	private String[] upperLabels;
	private final String[] digitLabels;
	private final String[] symbolLabels;

	public
	QwertyKeyboard(WidgetCanvas screen, String title,
	       int rows,
	       String[] lowerLabels,
	       String[] upperLabels,
	       String[] digitLabels,
	       String[] symbolLabels)
	{
		super(screen);
		this.digitMode = false;
		this.capsMode = false;
		this.title = title;
		this.rows = rows;
		this.lowerLabels = lowerLabels;
		this.upperLabels = upperLabels;
		this.digitLabels = digitLabels;
		this.symbolLabels = symbolLabels;

		// Special keys come after the character keys in this order, and both onCommand and the
		// layout match on these labels.
		String[] specialLabels = {"A", "12", " ", "Enr", "\u2191", "\u2193", "\u2190",
			"\u2192", "Clr"};
		// 0 marks a key that is handled by the keyboard itself
		int[] specialCodes = {
				0, 0, ' ', '\n',
				'\000',
				'\000',
				'\000',
				'\000',
				-8};

		this.specialCount = specialLabels.length;

		// Character keys take indices 0 to lowerLabels.length - 1 and the special keys take the
		// rest; setLabels and the layout depend on this order.
		this.keys = new RepeatingKeyButton[lowerLabels.length + specialLabels.length];
		for (int i = 0; i < lowerLabels.length; ++i)
		{
			String label = lowerLabels[i];
			RepeatingKeyButton btn = new RepeatingKeyButton(label, toCodePoints(label), false);
			btn.addComponentListener(this);
			this.keys[i] = btn;
			addChild(btn);
		}

		for (int i = 0; i < specialLabels.length; ++i)
		{
			// A zero code leaves the key with null key codes, which is how onCommand tells the
			// keys it must act on itself.
			RepeatingKeyButton btn = new RepeatingKeyButton(specialLabels[i], specialCodes[i] == 0 ?
			                                                                  null : new int[] {specialCodes[i]}, specialCodes[i] == 0);
			btn.addComponentListener(this);
			this.keys[lowerLabels.length + i] = btn;
			addChild(btn);
		}
	}

	private static
	int[] toCodePoints(String label)
	{
		// Each UTF-16 char of the label becomes one code, so "ab" gives {97, 98}.
		char[] keychars = label.toCharArray();
		int[] codes = new int[keychars.length];
		for (int i = 0; i < keychars.length; ++i)
			codes[i] = keychars[i];

		return codes;
	}

	public final
	void onKeyEvent(Object source, int type, int keyCode)
	{
		if ((source instanceof RepeatingKeyButton))
			getOwner().dispatchKey(type, keyCode, true);
	}

	/**
	 * Always false here, whatever direction the widget would otherwise report.
	 */
	public final
	boolean isRightToLeft()
	{
		return false;
	}

	public final
	int getPreferredHeight(int width)
	{
		Insets insets;
		insets = getInsets();

		int height;
		// For width 240 and insets of 10 top and bottom, height is 220, keys are 22 high, and 110
		// is returned.
		height = width - insets.top - insets.bottom;

		int keyHeight = height / 10;
		return keyHeight * 5;
	}

	public final
	void onMessage(int message, Object o)
	{
		switch (message)
		{
			case 8: // layout
			{
				Rectangle bounds = getAbsoluteBounds();

				int x = bounds.getX();
				int y = bounds.getY();
				int width = bounds.getWidth();
				int height = bounds.getHeight();
				int keyCount = this.lowerLabels.length;

				// For 30 character keys over 3 rows this gives 10 columns, and the height is split
				// into rows + 1 row heights to leave room for the special row.
				int columns = keyCount / this.rows;
				int rowHeight = height / (this.rows + 1);
				int keyWidth = width / columns;
				// the three wide keys share the space left over on the last row
				int extraWidth = (columns - this.specialCount) * keyWidth / 3;
				// keyCount now walks the keys array in order; with 10 columns of 24 pixels, each
				// wide key gets (10 - 9) * 24 / 3 = 8 extra pixels.
				keyCount = 0;
				for (int row = 0; row < this.rows + 1; ++row)
				{
					// The last row, where row equals rows, holds only the special keys, and i
					// restarts at the left edge on each row.
					for (int i = x, column = 0; column < (this.rows == row ? this.specialCount : columns); ++column, keyCount++)
					{
						String label = this.keys[keyCount].getLabel();
						int thisWidth = keyWidth;
						if (label.equals(" ") || label.equals("Enr") || label.equals("Clr"))
							thisWidth += extraWidth;

						this.keys[keyCount].setBounds(i, y + rowHeight * row, thisWidth, rowHeight);
						i += thisWidth;
					}
				}
				break;
			}
		}
	}

	public final
	String getTitle()
	{
		return this.title;
	}

	public final
	void onCommand(Pair command)
	{
		if ((command.getFirst() instanceof RepeatingKeyButton))
		{
			RepeatingKeyButton btn = (RepeatingKeyButton) command.getFirst();
			// Only keys without key codes, that is the keyboard's own special keys, are handled here;
			// the label selects the action.
			if (btn.getKeyCodes() == null)
				if ("A".equals(btn.getLabel()))
				{
					this.capsMode = true;
					// Caps on shows symbols in digit mode and upper case otherwise, and the key is
					// relabelled "a" to switch back.
					setLabels(this.digitMode ? this.symbolLabels :
					          this.upperLabels);
					btn.setLabel("a");
				}
				else if ("a".equals(btn.getLabel()))
				{
					this.capsMode = false;
					setLabels(this.digitMode ? this.digitLabels :
					          this.lowerLabels);
					btn.setLabel("A");
				}
				else if ("12".equals(btn.getLabel()))
				{
					this.digitMode = true;
					setLabels(this.capsMode ? this.symbolLabels :
					          this.digitLabels);
					btn.setLabel("ab");
				}
				else if ("ab".equals(btn.getLabel()))
				{
					this.digitMode = false;
					setLabels(this.capsMode ? this.upperLabels :
					          this.lowerLabels);
					btn.setLabel("12");
				}
				else if ("Clr".equals(btn.getLabel()))
				{
					// Type 1 and then type 2 are sent for the same code, so one tap produces both
					// events.
					onKeyEvent(btn, 1, -8);
					onKeyEvent(btn, 2, -8);
				}
				else if ("↑".equals(btn.getLabel()))
				{
					onKeyEvent(btn, 1, -1);
					onKeyEvent(btn, 2, -1);
				}
				else if ("↓".equals(btn.getLabel()))
				{
					onKeyEvent(btn, 1, -2);
					onKeyEvent(btn, 2, -2);
				}
				else if ("←".equals(btn.getLabel()))
				{
					onKeyEvent(btn, 1, -3);
					onKeyEvent(btn, 2, -3);
				}
				else if ("→".equals(btn.getLabel()))
				{
					onKeyEvent(btn, 1, -4);
					onKeyEvent(btn, 2, -4);
				}
		}
	}

	private
	void setLabels(String[] labels)
	{
		// Only the first labels.length keys change; the special keys after them keep their labels
		// and codes.
		for (int i = 0; i < labels.length; ++i)
		{
			String label = labels[i];
			this.keys[i].setLabel(label);
			this.keys[i].setKeyCodes(toCodePoints(label));
		}
	}
}
