/*
 * Keeps a checked flag and a caption, takes painters and indicator images from a theme in
 * applyStyle, and draws by style number: 1 as a button on a painted background, 2 as a square box
 * and 3 as a circle. A FIRE key event of type 2, or pointer code 6, toggles an item with no group
 * and only checks an item that has one. setChecked walks the group's listeners to uncheck the
 * others, then dispatches an empty event and repaints. Registering with the group in the
 * constructor is what puts the item into the listener list that setChecked walks.
 */
package unnamed;

import java.util.Enumeration;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A labelled toggle that draws as a button, check box or radio button depending on style; items
 * sharing a CheckGroup behave as one exclusive group.
 */
public final class CheckItem extends Widget {
	private CheckGroup group;
	private Image checkedImage;
	private Image uncheckedImage;
	private boolean checked;

	public CheckItem(){	
		this(null, false, null, 1);
	}

	public CheckItem(String text, boolean checked, CheckGroup group) {
		this(text, checked, group, 1);
	}

	public CheckItem(String text, boolean checked, CheckGroup group, int style) {
		setEnabled(true);
		this.text = text;
		this.checked = checked;
		this.group = group;
		this.style = style;
		// The item is removed from and then added back to the listeners of the group it was given;
		// those listeners are the items setChecked unchecks.
		final CheckGroup g = group;
		if (this.group != null)
			this.group.removeListener(this);
		this.group = g;
		if (g != null)
			g.addListener(this);
		applyStyle(getStyle());
	}

	private int style;
	private String text;
	private Painter checkedBackground;
	private Painter uncheckedBackground;

	/**
	 * Style 0 skips the lookup, so both backgrounds keep their earlier values, which start out
	 * null. Any other style gets painters, with Spacing.EMPTY standing in for a missing one so
	 * onPaint never calls paint on null.
	 */
	public final void applyStyle(final ValueStore theme) {
		if (style != 0) {
			checkedBackground = theme.getPainter(style == 1 ? "BUTTON-DOWN" : "BORDER-CHECKED");
			if (checkedBackground == null)
				checkedBackground = Spacing.EMPTY;
			uncheckedBackground = theme.getPainter(style == 1 ? "BUTTON" : "BORDER-UNCHECKED");
			if (uncheckedBackground == null)
				uncheckedBackground = Spacing.EMPTY;
			checkedImage = theme.getImage("CHECKED");
			uncheckedImage = theme.getImage("UNCHECKED");
		}
		super.applyStyle(theme);
	}

	public final boolean isChecked() {
		return checked;
	}

	/**
	 * Checking an item in a group unchecks every
	 * other member; the recursion stops because those calls pass false. Nothing is dispatched when
	 * the state is unchanged.
	 */
	public final void setChecked(boolean checked) {
		if (this.checked != checked) {
			this.checked = checked;
			if (group != null && checked)
				for (Enumeration en = group.getListeners(); en.hasMoreElements();) {
					final CheckItem i = (CheckItem) en.nextElement();
					// Skips this item, so only the other members are set to false.
					if (!i.equals(this))
						i.setChecked(false);
				}
			dispatchEmptyEvent();
			requestRepaint();
		}
	}

	public final String getText() {
		return text;
	}

	/**
	 * Width is caption width plus icon tile width plus the checked painter's left and right insets
	 * plus the widget insets. Height is the larger of text and tile height plus the vertical
	 * insets. Example: caption 40 wide, text 12 high, no icon, painter insets 2 and widget insets
	 * 1 on each side gives 46 by 18.
	 */
	public final Size getMinimumSize() {
		int w = text == null ? 0 : getTextRenderer().getStringWidth(text);
		int h = getTextRenderer().getHeight();
		if (icon != null && iconIndex >= 0) {
			w += icon.getTileWidth();
			h = Math.max(h, icon.getTileHeight());
		}
		if (checkedBackground != null) {
			w += checkedBackground.getBorderInsets().left + checkedBackground.getBorderInsets().right;
			h += checkedBackground.getBorderInsets().top + checkedBackground.getBorderInsets().bottom;
		}

		return new Size(w + (getInsets().left + getInsets().right), h + (getInsets().top + getInsets().bottom));
	}

	private TileSet icon;
	private int iconIndex;

	/**
	 * Sets iconIndex to 0 whatever type is; a non-null icon with an index of at least 0 is drawn
	 * and counted in the size.
	 */
	public final void resetIcon(final int type) {
		this.iconIndex = 0;
	}

	public final void setIcon(final TileSet ts) {
		icon = ts;
	}

	protected final void onPaint(final Graphics g) {
		// With no caption nothing is drawn, not even the focus rectangle.
		if (text == null)
			return;

		Rectangle bounds = getAbsoluteBounds();
		int x = bounds.getX(), y = bounds.getY(), w = bounds.getWidth(), h = bounds.getHeight();
		// Without a checked image the indicator is taken as a square as wide and high as a text
		// line.
		final int iw = this.checkedImage == null ? getTextRenderer().getHeight() : checkedImage.getWidth();
		final int ih = checkedImage == null ? getTextRenderer().getHeight() : checkedImage.getHeight();

		g.setColor(getForegroundColor());
		if (this.style == 1) {
			final Painter skin = checked ? checkedBackground : uncheckedBackground;
			skin.paint(g, x, y, w, h);
			bounds = skin.computeBounds(bounds);
			x = bounds.getX();
			y = bounds.getY();
			w = bounds.getWidth();
			h = bounds.getHeight();
			// A checked button draws its contents one pixel right and down.
			int xoff = checked ? 1 : 0, dx = 0;

			if (icon != null && iconIndex >= 0) {
				final int tw = text == null ? 0 : getTextRenderer().getStringWidth(text);
				// The icon is centred left of the caption: width 100 and caption 40 put the icon's
				// centre at x 30, or 31 when checked.
				icon.drawTileAligned(g, iconIndex, (getWidth() - tw >> 1) + xoff, (getHeight() >> 1) + xoff,
						Graphics.VCENTER | Graphics.HCENTER);
				dx = icon.getTileWidth();
			}
			if (text != null) {
				g.setColor(getForegroundColor());
				// The caption's centre moves right by half the tile width, for example (100 + 16)
				// >> 1 = 58.
				getTextRenderer().drawWrappedString(g, text, (getWidth() + dx >> 1) + xoff, (getHeight() >> 1) + xoff, isRightToLeft(),
						Graphics.VCENTER | Graphics.HCENTER);
			}
		} else if (style == 3) {
			// When isRightToLeft() is true the indicator sits at the right edge and the text starts at
			// it; otherwise the indicator is on the left and the text follows it.
			final int cx = (isRightToLeft() ? w - iw : 0) + x;
			g.setStrokeStyle(Graphics.SOLID);
			if (checked)
				if (checkedImage == null) {
					// With h = 20 the ring starts 2 pixels in with size 16, and the filled dot
					// starts 4 pixels in with size 13.
					g.drawArc(cx + 2, y + 2, h - 4, h - 4, 0, 360);
					g.fillArc(cx + 4, y + 4, h - 7, h - 7, 0, 360);
				} else
					g.drawImage(checkedImage, cx, y + (h - ih >> 1), 0);
			else if (uncheckedImage == null)
				g.drawArc(cx + 2, y + 2, h - 4, h - 4, 0, 360);
			else
				g.drawImage(uncheckedImage, cx, y + (h - ih >> 1), 0);

			getTextRenderer().drawString(g, text, cx + (isRightToLeft() ? 0 : iw), y, isRightToLeft());
		} else if (style == 2) {
			final int cx = (isRightToLeft() ? w - iw : 0) + x;
			g.setStrokeStyle(Graphics.SOLID);
			if (checked)
				if (checkedImage == null) {
					g.drawRect(cx + 2, y + 2, h - 4, h - 4);
					g.fillRect(cx + 4, y + 4, h - 7, h - 7);
				} else
					g.drawImage(checkedImage, cx, y + (h - ih >> 1), 0);
			else if (uncheckedImage == null)
				g.drawRect(cx + 2, y + 2, h - 4, h - 4);
			else
				g.drawImage(uncheckedImage, cx, y + (h - ih >> 1), 0);

			getTextRenderer().drawString(g, text, cx + (isRightToLeft() ? 0 : iw), y, isRightToLeft());
		}

		// For style 1 the dotted focus frame uses the inner bounds that the skin's computeBounds
		// returned.
		if (isActiveFocus()) {
			g.setColor(getForegroundColor());
			g.setStrokeStyle(Graphics.DOTTED);
			g.drawRect(x + 1, y + 1, w - 2, h - 2);
		}
	}

	/**
	 * Pressing FIRE on a checked grouped item changes nothing, because setChecked(true) leaves an
	 * unchanged state alone.
	 */
	public final void onEvent(final int type, final int repeats, final int keyCode,
			final boolean isSystemKey) {
		switch (type) {
			case 2:
				if (keyCode == Canvas.FIRE)
					if (group == null)
						setChecked(!checked);
					else
						this.setChecked(true);
		}
	}

	public final void onPointer(final int eventCode, final int mouseX, final int mouseY, final int mouseButton) {
		switch (eventCode) {
			// A press asks for focus only while the item is enabled; code 6 then toggles or checks
			// exactly as FIRE does.
			case 4:
				if (isEnabled())
					requestFocus();
				break;
			case 6:
				if (group == null)
					setChecked(!checked);
				else
					this.setChecked(true);
		}
	}

}
