package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * <code>TextField</code> is a text entry component with optional multi-line
 * editing and multi-tap character input.
 */
public final class TextField extends Widget {
	/**
	 * Holds Layout objects; charSetIndex selects one, and an index equal to the size (as when none
	 * are added) makes digit keys insert themselves literally.
	 */
	private Vector charSets = new Vector();
	private int charSetIndex;
	private KeyFilter filter;
	private boolean editable = true;
	private long lastKeyTime;
	private boolean masked = false;
	private boolean multiline;
	private String text = "";
	private String[] lines;
	private int cursorPos = 0;
	private boolean cursorShown;
	private int viewStart;
	private int scrollOffset;
	private int lastKey = 0;
	private int tapIndex = 0;
	private RepeatingTask idleTimer;
	private RepeatingTask blinkTimer;
	private int pointerY;
	private Painter normalSkin;
	private Painter selectedSkin;
	private boolean replaceOnType;
	private int highlightColor;
	private int inactiveHighlightColor;
	private TextFieldArea handler = new TextFieldArea(this);

	/**
	 * Creates an instance of <code>TextField</code> with no default text.
	 */
	public TextField() {
		this(null);
	}

	/**
	 * Creates an instance of <code>TextField</code> on the specified text.
	 * 
	 * @param defaultText the initial text of the text field
	 */
	public TextField(String defaultText) {
		super();

		addChild(handler);

		// The idle timer repeats every 1500 ms and the blink timer every 500 ms; message 11 starts
		// both, message 12 stops both.
		idleTimer = new RepeatingTask(new ResetTask(this), 1500);
		blinkTimer = new RepeatingTask(new CursorBlinkTask(this), 500);

		if (defaultText != null) {
			setText(defaultText, true);
		}
	}

	public final void applyStyle(ValueStore style) {
		normalSkin = style.getPainter("INPUT");
		if (normalSkin == null) {
			normalSkin = Spacing.EMPTY;
		}

		selectedSkin = style.getPainter("INPUT-SELECTED");
		if (selectedSkin == null) {
			selectedSkin = Spacing.EMPTY;
		}

		if (style.getInteger("INPUT-HIGHLIGHT") != null) {
			highlightColor = style.getInteger("INPUT-HIGHLIGHT").intValue();
		}

		if (style.getInteger("INPUT-HIGHLIGHT-INACTIVE") != null) {
			inactiveHighlightColor = style.getInteger(
					"INPUT-HIGHLIGHT-INACTIVE").intValue();
		}

		super.applyStyle(style);
	}

	/**
	 * Multi-line fields reserve seven text rows: with a font height of 12 that is 84 pixels before
	 * the insets are added.
	 */
	public final int getPreferredHeight(int width) {
		int height = getPainter().getBorderInsets().left + getPainter().getBorderInsets().right;
		height += normalSkin.getBorderInsets().left + normalSkin.getBorderInsets().right;

		if (multiline) {
			height += getTextRenderer().getHeight() * 7;
		} else {
			height += getTextRenderer().getHeight();
		}

		return height;
	}

	/**
	 * Width is three times height: with a font height of 12 and insets summing to 4, this gives 48
	 * x 16.
	 */
	public final Size getMinimumSize() {
		int height = getTextRenderer().getHeight();

		Insets skinPadding = getPainter().getBorderInsets();
		height += skinPadding.left + skinPadding.right;

		Insets borderPadding = normalSkin.getBorderInsets();
		height += borderPadding.left + borderPadding.right;

		return new Size((height * 3), height);
	}

	/**
	 * Registers an additional character set.
	 * 
	 * @param keyLayout the character set to be added
	 */
	public final void addCharSet(Layout keyLayout) {
		charSets.addElement(keyLayout);
	}

	/**
	 * Registers a number of additional character sets.
	 * 
	 * @param keyLayouts the character sets to be added
	 */
	public final void addCharSets(Layout[] keyLayouts) {
		for (int i = 0; i < keyLayouts.length; i++) {
			charSets.addElement(keyLayouts[i]);
		}
	}

	/**
	 * Assigns a filter that defines which characters are allowed and which are
	 * not.
	 * 
	 * @param filter a <code>KeyFilter</code> implementation, or <code>null</code>
	 */
	public final void setFilter(KeyFilter filter) {
		this.filter = filter;
	}

	/**
	 * Switches the text field between single-line and multi-line editing.
	 * 
	 * @param multiline <code>true</code> for multi-line editing
	 */
	public final void setMultiline(boolean multiline) {
		this.multiline = multiline;
		// The lines array is rebuilt only by the next setTextInternal call, on message 8 or an
		// edit.
		invalidate();
	}

	/**
	 * Disables the text field; the argument is not used.
	 * <p>
	 * A disabled text field ignores keyboard events.
	 * 
	 * @param disabled
	 */
	public final void disable(boolean disabled) {
		editable = false;
		blinkTimer.setRunning(false);
	}

	/**
	 * Message 8 places the handler in the skin's content area and re-wraps the text; messages 11
	 * and 12 switch the cursor and both timers on and off.
	 */
	public final void onMessage(int message, Object data) {
		if (message == 8) {
			// place the inner component inside the skin's content area
			Rectangle contentBounds = getAbsoluteBounds();

			int containerX = contentBounds.getX();
			int containerY = contentBounds.getY();

			// The attached rectangle's x and y are added to the field's absolute origin.
			contentBounds = normalSkin.computeBounds(contentBounds);
			handler.setBounds(containerX + contentBounds.getX(), containerY
					+ contentBounds.getY(), contentBounds.getWidth(),
					contentBounds.getHeight());

			// Re-wraps for the new width without filtering again and without firing a "Text"
			// event.
			setTextInternal(text, false, false);
		} else if (message == 11) {
			cursorShown = true;
			idleTimer.setRunning(true);
			blinkTimer.setRunning(true);
		} else if (message == 12) {
			idleTimer.setRunning(false);
			blinkTimer.setRunning(false);
			cursorShown = false;
		}
	}

	public final void setText(String text) {
		setText(text, true);
	}

	/**
	 * A null text throws IllegalArgumentException inside setTextInternal, before the cursor is
	 * touched.
	 */
	public final void setText(String text, boolean fireEvent) {
		setTextInternal(text, true, fireEvent);
		cursorPos = this.text.length();
	}

	/**
	 * Characters for which filter.rejects returns true are removed, only when applyFilter is set;
	 * internal edits pass false because insertChar already checked the character. fireEvent fires a
	 * "Text" focus event, and a repaint is always requested.
	 */
	private void setTextInternal(String text, boolean applyFilter,
			boolean fireEvent) {
		if (text == null) {
			throw new IllegalArgumentException("null");
		}

		if (filter != null && applyFilter) {
			StringBuffer filtered = new StringBuffer();

			char[] chars = text.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				if (!filter.rejects(chars[i])) {
					filtered.append(chars[i]);
				}
			}

			text = filtered.toString();
		}

		this.text = text;

		// Single-line mode keeps lines null, which getCursorPosition reports as column 0, line 0.
		if (multiline) {
			Rectangle bounds = getAbsoluteBounds();
			bounds = normalSkin.computeBounds(bounds);

			lines = getTextRenderer().wrapText(text, bounds.getWidth(), isRightToLeft(),
					null, false, false);
		} else {
			lines = null;
		}

		if (fireEvent) {
			fireStateChange("Text");
		}

		requestRepaint();
	}

	public final String getText() {
		return text;
	}

	/**
	 * Walks the wrapped lines, subtracting their lengths from cursorPos. With lines "ab\n" and
	 * "cd", cursor 3 gives line 1 column 0, and cursor 4 gives line 1 column 1. A cursor past the
	 * end leaves both at 0.
	 */
	private Position getCursorPosition() {
		if (lines != null) {
			Position coords = new Position();

			int lineIndex = 0;
			int remaining = cursorPos;
			while (lineIndex < lines.length) {
				String line = lines[lineIndex];
				// Strict comparison keeps a cursor at a line's end on that line, unless the line
				// ends in a newline.
				if (remaining > line.length()) {
					remaining -= lines[lineIndex].length();
					++lineIndex;

				} else {
					if ((remaining == line.length()) && (remaining > 0)
							&& (line.charAt(remaining - 1) == '\n')) {
						coords.setColumn(0);
						coords.setLine(lineIndex + 1);
					} else {
						coords.setColumn(remaining);
						coords.setLine(lineIndex);
					}
					break;
				}
			}
			return coords;
		} else {
			return new Position(0, 0);
		}
	}

	/**
	 * Resets the multi-tap state so the next digit starts a new character, then clamps the cursor
	 * to 0..length.
	 */
	private void moveCursor(boolean forward) {
		this.cursorShown = isActiveFocus();
		this.tapIndex = 0;
		blinkTimer.setRunning(true);
		this.cursorPos += forward ? 1 : -1;
		this.cursorPos = Math.max(this.cursorPos, 0);
		this.cursorPos = Math.min(this.cursorPos, text.length());

		updateScroll();
	}

	/**
	 * Scrolls so the cursor row is fully visible. With font height 10, content height 30 and
	 * offset 0, cursor line 3 gives dist 30 and the offset becomes 10; a negative dist scrolls up
	 * by that amount.
	 */
	private void updateScroll() {
		Rectangle bounds = normalSkin.computeBounds(getAbsoluteBounds());

		int fontHeight = getTextRenderer().getHeight();
		if (multiline) {
			int cursorLine = getCursorPosition().getLine();

			int dist = (cursorLine * fontHeight) - scrollOffset;

			if (dist >= 0) {
				if ((dist + fontHeight) > bounds.getHeight()) {
					scrollOffset += ((dist + fontHeight) - bounds.getHeight());
				}
			} else {
				scrollOffset += dist;
			}
		} else {
			// viewStart is a horizontal pixel offset, kept so the cursor's pixel offset stays
			// within the field width.
			lines = null;
			int drawOffset = getTextRenderer().getOffsetAt(text, cursorPos, isRightToLeft());
			if (viewStart > drawOffset) {
				viewStart = drawOffset;
			} else if ((drawOffset - viewStart) > getAbsoluteBounds().getWidth()) {
				viewStart = (drawOffset - getAbsoluteBounds().getWidth());
			}
		}
	}

	/**
	 * In replace mode the whole text becomes ch and cursorPos is 1; the following moveCursor
	 * clamps it to the length of 1.
	 */
	private void insertChar(char ch) {
		lastKeyTime = System.currentTimeMillis();
		if (filter == null || !filter.rejects(ch)) {
			this.idleTimer.setRunning(true);
			this.blinkTimer.setRunning(true);
			StringBuffer sb = new StringBuffer();
			if (replaceOnType) {
				cursorPos = 1;
				sb.append(ch);
				this.replaceOnType = false;
			} else {
				// Clamped before substring so an out-of-range cursor cannot throw
				// StringIndexOutOfBoundsException.
				this.cursorPos = Math.min(this.cursorPos, this.text.length());
				sb.append(this.text.substring(0, this.cursorPos));
				sb.append(ch);
				sb.append(this.text.substring(this.cursorPos));
			}
			this.setTextInternal(sb.toString(), false, true);
			moveCursor(true);
		}
	}

	/**
	 * The cursor becomes column, kept before the end of that line (and before its newline), plus
	 * the lengths of all earlier lines; lines must be non-null and hold at least line entries.
	 */
	private void moveToLine(int line, int column) {
		this.cursorShown = isActiveFocus();
		this.tapIndex = 0;
		blinkTimer.setRunning(true);
		this.cursorPos = Math.min(column, lines[line].endsWith("\n") ? lines[line].length() - 1 : lines[line].length());
		for (int i = 0; i < line; i++) {
			this.cursorPos += lines[i].length();
		}
		updateScroll();
		requestRepaint();
	}

	/**
	 * Only events 1 and 3 are handled; a disabled field ignores them.
	 */
	public final void onEvent(int event, int key, int code, boolean modifier) {
		switch (event) {
		case 1:
		case 3:
			if (!editable) {
				return;
			}
			// Matches key 8 or -8, or an unmodified '*'; removes the character before the cursor,
			// or clears everything in replace mode.
			if ((-Math.abs(key) == -8) || (!modifier && key == Canvas.KEY_STAR)) { // delete
				if (replaceOnType) {
					this.setTextInternal("", false, true);
					this.cursorPos = 0;
					this.replaceOnType = false;
				} else {
					if (this.cursorPos > 0 && this.cursorPos <= this.text.length()) {
						StringBuffer sb = new StringBuffer();
						sb.append(this.text.substring(0, this.cursorPos - 1));
						sb.append(this.text.substring(this.cursorPos));
						this.setTextInternal(sb.toString(), false, true);
						this.moveCursor(false);
					}
				}
				break;
			} else if (!modifier && key == Canvas.KEY_POUND) { // char set toggle
				if (charSets.size() > 0) {
					charSetIndex++;
					if (charSetIndex >= charSets.size()) {
						charSetIndex = 0;
					}
				}
				break;
			} else if (Canvas.KEY_NUM0 <= key && key <= Canvas.KEY_NUM9 && !modifier) { // multi-tap digits
				if (charSetIndex < charSets.size()) {
					char[] possible = getCharsForKey(key);
					if (possible.length > 0) {
						// insertChar's moveCursor resets tapIndex to 0, so the increment below
						// leaves it at 1.
						if (tapIndex == 0) {
							insertChar(possible[0]);
							lastKey = key;
						} else {
							if (lastKey != key) {
								insertChar(possible[0]);
								lastKey = key;
								tapIndex = 0;
							} else {
								if (tapIndex >= possible.length) {
									tapIndex = 0;
								}
								char suggestion = possible[tapIndex];
								int insertOffset = cursorPos;
								lastKeyTime = System.currentTimeMillis();
								// replace the character before the cursor
								if (insertOffset > 0 && insertOffset <= text.length()) {
									idleTimer.setRunning(true);
									blinkTimer.setRunning(true);
									StringBuffer sb = new StringBuffer();
									sb.append(text.substring(0, insertOffset - 1));
									sb.append(suggestion);
									sb.append(text.substring(insertOffset));
									setTextInternal(sb.toString(), false, true);
								}
							}
						}
						tapIndex++;
					}
				} else {
					// With no character set selected, the digit is inserted as its own character.
					insertChar((char) key);
				}
				return;
			} else {
				// Negative keys navigate: code 8 inserts a newline in multi-line mode; codes 2 and
				// 5 move one character, with the direction flipped by isRightToLeft(); codes 1 and 6
				// move one wrapped line.
				if (key < 0) {
					if (code == Canvas.FIRE && multiline) {
						insertChar('\n');
						return;
					} else if (code == Canvas.LEFT) {
						replaceOnType = false;
						moveCursor(isRightToLeft());
						requestRepaint();
						return;
					} else if (code == Canvas.RIGHT) {
						replaceOnType = false;
						moveCursor(!isRightToLeft());
						requestRepaint();
						return;
					} else {
						if (multiline && lines != null) {
							if (code == Canvas.UP) {
								Position cursorCoords = getCursorPosition();
								if (cursorCoords.getLine() > 0) {
									moveToLine(cursorCoords
											.getLine() - 1, cursorCoords
											.getColumn());
								}
								break;
							} else if (code == Canvas.DOWN) {
								Position cursorCoords = getCursorPosition();
								if (cursorCoords.getLine() < lines.length - 1) {
									moveToLine(cursorCoords
											.getLine() + 1, cursorCoords
											.getColumn());
								}
								break;
							}
						}
					}
				} else if (key > 0) {
					if (!modifier && charSetIndex < charSets.size()) {
						Layout charset = (Layout) charSets.elementAt(charSetIndex);
						String soft = charset.stringFor(key);
						for (int i = 0; i < soft.length(); i++) {
							insertChar(soft.charAt(i));
						}
					} else {
						insertChar((char) key);
					}
				}
				return;
			}
		default:
			break;
		}
	}

	/**
	 * Requires charSetIndex < charSets.size(); filtering can leave the result empty, and the digit
	 * is then ignored.
	 */
	private char[] getCharsForKey(int key) {
		Layout keyLayout = (Layout) charSets.elementAt(charSetIndex);
		char[] chars = keyLayout.charsFor(key).toCharArray();

		if (filter != null) {
			StringBuffer filtered = new StringBuffer();
			for (int i = 0; i < chars.length; i++) {
				if (!filter.rejects(chars[i])) {
					filtered.append(chars[i]);
				}
			}

			chars = filtered.toString().toCharArray();
		}

		return chars;
	}

	/**
	 * Returns false when the cursor is already at the edge in that direction; replace mode always
	 * accepts horizontal keys, and a disabled field accepts none.
	 */
	public final boolean handleKeyEvent(int key, int dir) {
		if (editable) {
			if (key < 0) {
				if (replaceOnType && (dir == Canvas.LEFT || dir == Canvas.RIGHT)) {
					return true;
				} else if (dir == Canvas.UP) {
					return multiline && getCursorPosition().getLine() > 0;
				} else if (dir == Canvas.DOWN) {
					return multiline && lines != null && getCursorPosition().getLine() < lines.length - 1;
				} else if (dir == Canvas.LEFT) {
					return isRightToLeft() ? text.length() != cursorPos : cursorPos != 0;
				} else if (dir == Canvas.RIGHT) {
					return isRightToLeft() ? cursorPos != 0 : text.length() != cursorPos;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Sets the "Replace On Type" flag.
	 * <p>
	 * If <code>replaceOnType</code> is true, any attempted character insertion
	 * replaces the field contents (similar to a field where the field's text is
	 * selected).
	 * 
	 * @param replaceOnType
	 */
	public final void setReplaceOnType(boolean replaceOnType) {
		if (this.replaceOnType != replaceOnType) {
			this.replaceOnType = replaceOnType;
			requestRepaint();
		}
	}

	/**
	 * Sets whether the text shows as '*'.
	 * 
	 * @param masked if this parameter is <code>true</code> then the text is
	 *            masked
	 */
	public final void setMasked(boolean masked) {
		this.masked = masked;
	}

	protected final void onPaint(Graphics g) {
		Painter style = isActiveFocus() ? selectedSkin : normalSkin;

		Rectangle bounds = getAbsoluteBounds();
		style.paint(g, bounds.getX(), bounds.getY(), bounds.getWidth(), bounds
				.getHeight());
	}

	// /////////////////////////////////////////////////////////////////////////
	// ACCESSORS
	// /////////////////////////////////////////////////////////////////////////

	static int resetLastKey(TextField c, int v) {
		c.lastKey = 0;
		return 0;
	}

	static int resetTapIndex(TextField c, int v) {
		c.tapIndex = 0;
		return 0;
	}

	static RepeatingTask getIdleTimer(TextField c) {
		return c.idleTimer;
	}

	static boolean isEditable(TextField c) {
		return c.editable;
	}

	static boolean isCursorShown(TextField c) {
		return c.cursorShown;
	}

	static boolean setCursorShown(TextField c, boolean v) {
		return c.cursorShown = v;
	}

	static void refreshDisplay(TextField c) {
		c.requestRepaint();
	}

	static int setPointerY(TextField c, int v) {
		return c.pointerY = v;
	}

	static int getPointerY(TextField c) {
		return c.pointerY;
	}

	static String[] getLines(TextField c) {
		return c.lines;
	}

	static int scrollBy(TextField c, int d) {
		return c.scrollOffset += d;

	}

	static int setScrollOffset(TextField c, int v) {
		return c.scrollOffset = v;

	}

	static int getScrollOffset(TextField c) {
		return c.scrollOffset;
	}

	static void jumpToLine(TextField c, int line, int column) {
		c.moveToLine(line, column);
	}

	static boolean isMultiline(TextField c) {
		return c.multiline;
	}

	static int getViewStart(TextField c) {
		return c.viewStart;
	}

	static Position cursorPositionOf(TextField c) {
		return c.getCursorPosition();
	}

	static String textOf(TextField c) {
		return c.text;
	}

	static boolean isMasked(TextField c) {
		return c.masked;
	}

	static long getLastKeyTime(TextField c) {
		return c.lastKeyTime;
	}

	static boolean isReplaceOnType(TextField c) {
		return c.replaceOnType;
	}

	static int getHighlightColor(TextField c) {
		return c.highlightColor;
	}

	static int getInactiveHighlightColor(TextField c) {
		return c.inactiveHighlightColor;
	}

	static int getCursorPos(TextField c) {
		return c.cursorPos;
	}
}
