/*
 * Draws the text area of a TextField and handles its pointer input, reading and changing the field
 * through its static accessors. Event 4 focuses the field and records the pointer y. Event 6 maps
 * a tap to a line and column and moves the cursor there. Event 7 drags the text within its scroll
 * range. Painting draws either the visible wrapped lines with a scroll bar and cursor, or a single
 * line with masking, highlight and cursor.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** Text area of a text field: handles pointer input and paints the text and cursor.
 * 
 */
final class TextFieldArea extends Widget {
	private final TextField list;

	private TextFieldArea(TextField list, byte unused) {
		super();
		this.list = list;
	}

	public final void onPointer(int event, int x, int y, int clicks) {
		int row;
		switch (event) {
		case 4:

			if (this.list.isEnabled() && !this.list.isActiveFocus()) {
				this.list.requestFocus();
			}

			TextField.setPointerY(this.list, y);
			break;
		case 5:
		default:
			break;
		case 6:
			// Adding the scroll offset turns view y into content y; for offset 30, y 12 and line
			// height 14, row is 3.
			row = TextField.getScrollOffset(this.list) + y;
			row /= this.getTextRenderer().getHeight();
			if (TextField.getLines(this.list) != null
					&& TextField.getLines(this.list).length > 0) {
				// The row is clamped to an existing line, so a tap below the text selects the last
				// line.
				int lineIndex = Math.min(Math.max(row, 0),
						TextField.getLines(this.list).length - 1);
				String lineText = TextField.getLines(this.list)[lineIndex];
				// When isRightToLeft, the pointer is measured from the right edge.
				int offset = this.isRightToLeft() ? this.getAbsoluteBounds().getWidth()
						- x : x;
				int column = lineText.length();

				// find the first character that starts right of the pointer
				for (int i = 1; i < column; ++i) {
					if (offset < this.getTextRenderer().getOffsetAt(lineText, i,
							this.isRightToLeft())) {
						// For character edges at 0, 8 and 16 pixels, a pointer at 10 stops at i =
						// 2 and gives column 1; if no edge lies right of the pointer, column stays
						// at the line length.
						column = i - 1;
						break;
					}
				}

				// A line's ending is not a column: a tap right of the text stops before it.
				TextField.jumpToLine(this.list, lineIndex, lineText.endsWith("\n") ? Math.min(column, lineText.length() - 1) : column);
			}

			// Several clicks turn replace-on-type on, and a single tap turns it off.
			this.list.setReplaceOnType(clicks > 1);
			break;
		case 7:
			// Moves within the tap slop are ignored, so a tap does not scroll.
			if (Math.abs(TextField.getPointerY(this.list) - y) > getTapSlop()) {
				if (TextField.getLines(this.list) != null
						&& TextField.getLines(this.list).length
								* this.getTextRenderer().getHeight() > this
								.getAbsoluteBounds().getHeight()) {
					// With 20 lines of 14 pixels in a 100-pixel view, the offset is kept between 0
					// and 180.
					int maxScroll = this.getTextRenderer().getHeight()
							* TextField.getLines(this.list).length
							- this.getAbsoluteBounds().getHeight();
					TextField.scrollBy(
							this.list,
							TextField.getPointerY(this.list) - y);
					TextField.setScrollOffset(this.list, Math.max(
							TextField.getScrollOffset(this.list), 0));
					TextField.setScrollOffset(this.list, Math.min(
							TextField.getScrollOffset(this.list), maxScroll));
					// The pointer y is reset so the next move scrolls only by its own delta.
					TextField.setPointerY(this.list, y);
					this.requestRepaint();
				}
			}
		}

	}

	protected final void onPaint(Graphics g) {
		int width = this.getWidth();
		int height = this.getHeight();
		int lineHeight = this.getTextRenderer().getHeight();
		int value;
		if (TextField.isMultiline(this.list)) {

			g.setColor(this.getForegroundColor());
			int top;
			if (TextField.getLines(this.list) != null) {
				for (value = 0; value < TextField.getLines(this.list).length; ++value) {
					// Lines wholly above the view are skipped, and drawing stops at the first line
					// below it.
					if ((top = lineHeight * value
							- TextField.getScrollOffset(this.list)) <= -lineHeight) {
						continue;
					}

					if (top > height) {
						break;
					}

					// The x passed is the right edge for right-to-left lines and the left edge
					// otherwise, each shifted by the view start.
					this.getTextRenderer().drawWrappedString(
							g,
							TextField.getLines(this.list)[value],
							this.isRightToLeft() ? width
									+ TextField.getViewStart(this.list)
									: -TextField.getViewStart(this.list), top,
							this.isRightToLeft(), Graphics.TOP);
				}

				if (TextField.isCursorShown(this.list)
						& TextField.isEditable(this.list)) {
					Position cursor = TextField.cursorPositionOf(this.list);
					int cursorY;
					int cursorOffset = this.getTextRenderer().getOffsetAt(
							TextField.getLines(this.list)[cursor.getLine()],
							cursor.getColumn(), this.isRightToLeft());
					int cursorX = this.isRightToLeft() ? width - cursorOffset
							+ TextField.getViewStart(this.list) : cursorOffset
							- TextField.getViewStart(this.list);
					cursorY = cursor.getLine() * lineHeight
							- TextField.getScrollOffset(this.list);
					g.drawLine(cursorX, cursorY, cursorX, cursorY + lineHeight);
				}
			}

			// scroll bar
			if (TextField.getLines(this.list) != null && TextField.getLines(this.list).length * lineHeight > height) {
				top = TextField.getLines(this.list).length * lineHeight;
				// The thumb is sized to the view's share of the content: a 100-pixel view over 280
				// pixels gives a 35-pixel thumb drawn at offset * 100 / 280.
				value = height * height / top;
				g.fillRect(0, TextField.getScrollOffset(this.list) * height
						/ top, 3, value);
			}
		} else {
			String text = TextField.textOf(this.list);
			char[] chars;
			if (TextField.isMasked(this.list) && text.length() > 0) {
				chars = text.toCharArray();

				for (int i = 0; i < chars.length - 1; ++i) {
					chars[i] = '*';
				}

				// the last typed character stays readable for a second
				if (System.currentTimeMillis()
						- TextField.getLastKeyTime(this.list) > 1000L) {
					chars[chars.length - 1] = '*';
				}

				text = new String(chars);
			}

			String shown = text;
			if (TextField.isReplaceOnType(this.list)) {
				value = this.list.isActiveFocus() ? TextField
						.getHighlightColor(this.list) : TextField
						.getInactiveHighlightColor(this.list);
				if ((-16777216 & value) != 0) {
					g.setColor(value);
					int textWidth = this.getTextRenderer().getStringWidth(text);
					value = Math.min(textWidth, this.getWidth());
					// textWidth is reused here as the highlight's top, half the space left below
					// one line of text.
					textWidth = height - lineHeight >> 1;
					if (this.isRightToLeft()) {
						g.fillRect(width - value, textWidth, value, this
								.getHeight());
					} else {
						g.fillRect(0, textWidth, value, this.getHeight());
					}
				}
			}

			g.setColor(this.getForegroundColor());
			value = height >> 1;
			this.getTextRenderer().drawWrappedString(g, shown, this.isRightToLeft() ? width
						+ TextField.getViewStart(this.list)
						: -TextField.getViewStart(this.list), value, this
							.isRightToLeft(), Graphics.HCENTER);
			if (TextField.isCursorShown(this.list)
					& TextField.isEditable(this.list)) {
				value = this.getTextRenderer().getOffsetAt(shown,
						TextField.getCursorPos(this.list), this.isRightToLeft());
				value = this.isRightToLeft() ? width - value
						+ TextField.getViewStart(this.list) : value
						- TextField.getViewStart(this.list);
				// Halving height and lineHeight gives a cursor one line high, centred on the
				// middle of the widget.
				height >>= 1;
				lineHeight >>= 1;
				g.drawLine(value, height - lineHeight, value, height + lineHeight);
			}
		}

	}

	TextFieldArea(TextField list) {
		this(list, (byte) 0);
	}
}
