/*
 * Shows a focusable label made of an optional icon tile and text, where a subtext is joined to the
 * text after a newline. In flag 0x10 mode, the layout message and getPreferredHeight wrap the text
 * into wrappedLines, narrowing the rows beside the icon. onPaint then draws those lines next to
 * the icon, on the left or right depending on isRightToLeft(). Without flag 0x10 it draws the icon
 * centred with the plain text centred below it. A FIRE key press or pointer cause 6 dispatches a
 * Pair event naming this label. applyStyle must run before layout or painting, because both read
 * the skins it sets.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final
class IconLabel
extends Widget
{
	private int alignment;
	private int flags;
	private String text;
	private String subtext;
	/**
	 * Holds the result of the latest wrap, from either layout or getPreferredHeight; painting in
	 * flag 0x10 mode reads it and does not wrap again.
	 */
	private String[] wrappedLines;
	/**
	 * applyStyle replaces a missing skin with Spacing.EMPTY, so after it runs neither skin is
	 * null.
	 */
	private Painter normalSkin;
	private Painter selectedSkin;
	private TileSet icons;
	/**
	 * An index of -1 marks "no icon" in the layout and paint checks, even when a tile set is
	 * present.
	 */
	private int iconIndex;

	public
	IconLabel()
	{
		this(null);
	}

	private
	IconLabel(String content)
	{
		this(null, 4, 42);
	}

	public
	IconLabel(String content, int align, int flags)
	{
		this.text = content;
		this.alignment = 4;
		this.flags = flags;
		setEnabled(true);
	}

	public final
	void applyStyle(ValueStore theme)
	{
		// These style keys supply the unfocused and focused backgrounds; the superclass runs last
		// so that it sees the fields already set.
		this.normalSkin = theme.getPainter("SELECT");
		if (this.normalSkin == null)
			this.normalSkin = Spacing.EMPTY;
		this.selectedSkin = theme.getPainter("SELECT-SELECTED");
		if (this.selectedSkin == null)
			this.selectedSkin = Spacing.EMPTY;
		super.applyStyle(theme);
	}

	public final
	void onMessage(int message, Object o)
	{
		switch (message)
		{
		case 8: // layout
		{
			// The wrap width is the width of the normal skin's inner area, not the whole widget.
			Rectangle contentArea = this.normalSkin.computeBounds(getAbsoluteBounds());
			int contentW = contentArea.getWidth();
			int rows;
			if (this.icons != null && this.iconIndex != -1)
			{
				int size = this.icons.getTileWidth();
				int iconH = this.icons.getTileHeight();

				// Flag 2 narrows a fixed 15 rows; otherwise the count covers the icon height plus
				// one. For example, a 32-pixel icon with 12-pixel lines gives 32/12+1 = 3 narrowed
				// rows.
				if ((this.flags & 2) != 0)
					rows = 15;
				else
					rows = iconH / getTextRenderer().getHeight() + 1;

				// the lines beside the icon are narrowed by its width
				int[] widths = new int[rows];
				for (int i = 0; i < rows; ++i)
					widths[i] = size;

				// Each entry of widths is the amount taken from that row's width, so the first
				// rows leave room for the icon.
				this.wrappedLines = getTextRenderer().wrapText(getFullText(), contentW, isRightToLeft(), widths, false);
			}
			else
				this.wrappedLines = getTextRenderer().wrapText(getFullText(), contentW, isRightToLeft(), null, false);

			break;
		}
		}
	}

	public final
	int getPreferredHeight(int width)
	{
		// The available text width is the given width minus the left and right insets of both the
		// outer painter and the normal skin.
		int outerInsetsW = getPainter().getBorderInsets().left + getPainter().getBorderInsets().right;
		int insetsW = outerInsetsW + this.normalSkin.getBorderInsets().left + this.normalSkin.getBorderInsets().right;
		int outerInsetsH = getPainter().getBorderInsets().top + getPainter().getBorderInsets().bottom;
		int margin = this.normalSkin.getBorderInsets().top + this.normalSkin.getBorderInsets().bottom;
		int effectiveWidth = width - insetsW;
		if ((this.flags & 0x10) > 0)
		{
			int rows;
			if (this.icons != null && this.iconIndex != -1)
			{
				int size = this.icons.getTileWidth();
				int iconH = this.icons.getTileHeight();

				if ((this.flags & 2) != 0)
					rows = 15;
				else
					rows = iconH / getTextRenderer().getHeight() + 1;

				int[] widths = new int[rows];
				for (int i = 0; i < rows; ++i)
					widths[i] = size;

				this.wrappedLines = getTextRenderer().wrapText(getFullText(), effectiveWidth, isRightToLeft(), widths, false);
				// The height is the insets plus the taller of the text and the icon. For example,
				// three 12-pixel lines beside a 32-pixel icon give max(36, 32) = 36 plus the
				// insets.
				return outerInsetsH + margin + Math.max(getTextRenderer().getHeight() * this.wrappedLines.length, iconH);
			}
			else
			{
				this.wrappedLines = getTextRenderer().wrapText(getFullText(), effectiveWidth, isRightToLeft(), null, false);
				return outerInsetsH + margin + this.wrappedLines.length * getTextRenderer().getHeight();
			}
		}
		else
		{
			// Outside flag 0x10 mode, the height is the icon plus one text line when the joined
			// text is non-empty, or a single line without an icon. Here the icon counts only for a
			// non-negative index, and no insets are added.
			int height = 0;
			if (this.icons != null && this.iconIndex >= 0)
				height += this.icons.getTileHeight() + (getFullText().length() > 0 ? getTextRenderer().getHeight() : 0);
			else
				height += getTextRenderer().getHeight();
			return height;
		}
	}

	private
	String getFullText()
	{
		// The newline is added only when both parts are non-empty. Null or empty parts are
		// skipped, so with neither part the result is "".
		StringBuffer fullText = new StringBuffer();
		if (this.text != null && this.text.length() > 0)
			fullText.append(this.text);
		if (this.subtext != null && this.subtext.length() > 0)
		{
			if (this.text != null && this.text.length() > 0)
				fullText.append("\n");
			fullText.append(this.subtext);
		}
		return fullText.toString();
	}

	public final
	void onEvent(int type, int repeat, int keyCode, boolean hold)
	{
		switch (type)
		{
			case 2:
			{
				switch (keyCode)
				{
					// Only FIRE on event type 2 produces an event; other keys and types are
					// ignored here.
					case Canvas.FIRE:
					{
						dispatchEvent(new Pair(this, null, type, keyCode));
						break;
					}
				}
				break;
			}
		}
	}

	public final
	void onPointer(int cause, int x, int y, int keyCode)
	{
		switch (cause)
		{
			case 4:
			{
				// Pointer cause 4 takes focus, and cause 6 dispatches the same kind of Pair event
				// as FIRE.
				requestFocus();
				break;
			}
			case 5:
			{
				break;
			}
			case 6:
			{
				dispatchEvent(new Pair(this, null, cause, keyCode));
				break;
			}
			case 7:
			{
				break;
			}
			case 8:
			{
				System.out.println("Hold");
				break;
			}
		}
	}

	public final
	void onPaint(Graphics graphics)
	{
		// A zero-sized label draws nothing, not even its skin.
		if (getWidth() <= 0 || getHeight() <= 0)
			return;

		Rectangle rectangle = getAbsoluteBounds();
		// The focused state picks the selected skin, so a focus change alters the background.
		Painter entrySkin = isFocused() ? this.selectedSkin : this.normalSkin;
		entrySkin.paint(graphics,
		                rectangle.getX(),
		                rectangle.getY(),
		                rectangle.getWidth(),
		                rectangle.getHeight());

		if ((this.flags & 0x10) > 0)
		{
			int width = rectangle.getWidth();
			// isRightToLeft() selects which side the icon goes on: when true it is drawn at the right
			// edge and the text is measured from the right; otherwise the icon sits at the left
			// and the text after it.
			if (isRightToLeft())
			{
				if (this.icons != null && this.iconIndex != -1)
				{
					int size = this.icons.getTileWidth();
					int iconH = this.icons.getTileHeight();
					this.icons.drawTile(graphics, this.iconIndex,
					                    rectangle.getX() + width - size,
					                    rectangle.getY());

					int lh = getTextRenderer().getHeight();
					int rows;
					if ((this.flags & 2) != 0)
						rows = 15;
					else
						rows = iconH / lh + 1;

					// lines beside the icon: the first in black, the rest in grey
					int rlim = Math.min(rows, this.wrappedLines.length);
					for (int i = 0; i < rlim; ++i)
					{
						if (i == 0)
							graphics.setColor(0);
						else
							graphics.setColor(0x888888);
						// The icon-row lines are drawn at the icon's left edge with the last
						// argument true, so that is their right-hand limit in right-to-left text.
						getTextRenderer().drawString(graphics, this.wrappedLines[i], rectangle.getX() + width - size, rectangle.getY() + i * lh, true);
					}

					// Lines below the icon rows start at the full right edge and keep the colour
					// last set by the loop above.
					for (int i = rlim; i < this.wrappedLines.length; ++i)
					{
						getTextRenderer().drawString(graphics, this.wrappedLines[i], rectangle.getX() + width, rectangle.getY() + i * lh, true);
					}
				}
				else
					for (int i = 0; i < this.wrappedLines.length; ++i)
					{
						getTextRenderer().drawString(graphics, this.wrappedLines[i], width, i * getTextRenderer().getHeight(), true);
					}
			}
			else
			{
				if (this.icons != null && this.iconIndex != -1)
				{
					int size = this.icons.getTileWidth();
					int iconH = this.icons.getTileHeight();
					this.icons.drawTile(graphics, this.iconIndex, 0, 0);

					int lh = getTextRenderer().getHeight();
					int rows;
					if ((this.flags & 2) != 0)
						rows = 15;
					else
						rows = iconH / lh + 1;

					// The rows beside the icon start after its width, and the later lines return
					// to x 0.
					int rlim = Math.min(rows, this.wrappedLines.length);
					for (int i = 0; i < rlim; ++i)
					{
						if (i == 0)
							graphics.setColor(0);
						else
							graphics.setColor(0x888888);
						getTextRenderer().drawString(graphics, this.wrappedLines[i], size, i * lh, false);
					}

					for (int i = rlim; i < this.wrappedLines.length; ++i)
					{
						getTextRenderer().drawString(graphics, this.wrappedLines[i], 0, i * lh, false);
					}
				}
				else
					for (int i = 0; i < this.wrappedLines.length; ++i)
					{
						if (i == 0)
							graphics.setColor(0);
						else
							graphics.setColor(0x888888);
						getTextRenderer().drawString(graphics, this.wrappedLines[i], 0, i * getTextRenderer().getHeight(), false);
					}
			}
		}
		else
		{
			// This mode draws only the text field, without the subtext, and in black.
			int x = rectangle.getX();
			int y = rectangle.getY();
			int width = rectangle.getWidth();
			int iconX = this.icons == null ? 0 : this.icons.getTileWidth();
			int iconY = this.icons == null ? 0 : this.icons.getTileHeight();
			graphics.setColor(0);
			if (this.icons != null && this.iconIndex != -1)
			{
				this.icons.drawTile(graphics, this.iconIndex, x + (width - iconX) / 2, y);
				// Icon and text are centered horizontally with the text placed below the icon.
				getTextRenderer().drawWrappedString(graphics, this.text, x + getWidth() / 2, y + iconY, isRightToLeft(), 18);
			}
			else
				getTextRenderer().drawWrappedString(graphics, this.text, x + getWidth() / 2, y, isRightToLeft(), 18);
		}
	}

	public final
	void setIconIndex(int iconIndex)
	{
		// A state change fires only when the index actually differs.
		if (this.iconIndex != iconIndex)
		{
			this.iconIndex = iconIndex;
			fireStateChange("IconIndex");
		}
	}

	public final
	void setIcons(TileSet icons)
	{
		// When no tile set is held, every call counts as a change and fires, even when it passes
		// null.
		if (this.icons == null || !this.icons.equals(icons))
		{
			this.icons = icons;
			fireStateChange("Icons");
		}
	}

	public final
	void setIcon(TileSet icons, int iconIndex)
	{
		setIcons(icons);
		setIconIndex(iconIndex);
	}

	// the requested alignment is ignored; the label always uses 4
	public final
	void setAlignment(int alignment)
	{
		if (this.alignment != 4)
		{
			this.alignment = 4;
			fireStateChange("Align");
		}
	}

	public final
	void setFlags(int flags)
	{
		// No invalidate happens here, so the new flags take effect at the next layout or paint.
		this.flags = flags;
	}

	public final
	void setSubtext(String subtext)
	{
		// Invalidating here lets the next layout rewrap the joined text.
		this.subtext = subtext;
		invalidate();
	}

	public final
	String getText()
	{
		return this.text;
	}

	public final
	void setText(String text)
	{
		this.text = text;
		invalidate();
	}
}
