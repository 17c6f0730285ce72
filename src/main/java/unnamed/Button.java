/*
 * Button is a widget that shows an optional text label and an optional icon tile, painted inside a
 * normal or a pressed skin. Its pressed state changes on pointer kinds 4, 5 and 7 and on the FIRE
 * key. The action command is dispatched on pointer kind 6 or when FIRE is released. Each setter
 * fires a named state change so listeners see the update.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class Button extends Widget {
	private String label;
	private TileSet icon;
	private int iconIndex = 0;
	private boolean pressed;
	private String actionCommand;
	private Painter normalSkin;
	private Painter pressedSkin;

	public Button() {
		this(null, null, -1);
	}

	public Button(String label) {
		this(label, null, -1);
	}

	public Button(TileSet icon, int index) {
		this(null, icon, index);
	}

	/**
	 * An iconIndex below zero means no icon is drawn or measured, even when a TileSet is given.
	 * The button starts disabled.
	 */
	private Button(String label, TileSet icon, int iconIndex) {
		setEnabled(false);

		this.label = label;
		this.icon = icon;
		this.iconIndex = iconIndex;
	}

	public final void setNormalSkin(Painter skin) {
		normalSkin = skin;
		fireStateChange("NormalBorder");
	}

	public final void setPressedSkin(Painter skin) {
		pressedSkin = skin;
		fireStateChange("DownBorder");
	}

	public final String getActionCommand() {
		return actionCommand;
	}

	public final void setActionCommand(String command) {
		actionCommand = command;
		fireStateChange("ActionCommand");
	}

	public final String getLabel() {
		return label;
	}

	public final void setLabel(String label) {
		this.label = label;
		fireStateChange("Text");
		requestRepaint();
	}

	public final void setIcon(TileSet icon, int index) {
		this.icon = icon;
		iconIndex = index;
		fireStateChange("IconManager");
	}

	public final boolean isPressed() {
		return pressed;
	}

	/**
	 * Missing theme painters fall back to Spacing.EMPTY, so normalSkin and pressedSkin are
	 * non-null unless a setter later passes null. Both skins are set before the superclass applies
	 * the rest of the theme.
	 */
	public void applyStyle(ValueStore theme) {
		normalSkin = theme.getPainter("BUTTON");
		if (normalSkin == null) {
			normalSkin = Spacing.EMPTY;
		}

		pressedSkin = theme.getPainter("BUTTON-DOWN");
		if (pressedSkin == null) {
			pressedSkin = Spacing.EMPTY;
		}

		super.applyStyle(theme);
	}

	/**
	 * Firing and repainting happen only on a real change, so repeated drag updates cost nothing.
	 */
	private void setPressed(boolean pressed) {
		if (this.pressed != pressed) {
			this.pressed = pressed;
			fireStateChange("State");
			requestRepaint();
		}
	}

	/**
	 * For example, a label 40 wide, a tile 16 wide, widget insets 2+2 and skin insets 3+3 give a
	 * width of 40+16+4+6=66. The height is the larger of font and tile height plus both vertical
	 * insets. normalSkin must be set first.
	 */
	public final Size getMinimumSize() {
		int width, height, labelWidth = label == null ? 0 : getTextRenderer()
				.getStringWidth(label);

		if (icon != null && iconIndex >= 0) {
			labelWidth += icon.getTileWidth();
		}

		width = labelWidth;
		width += getPainter().getBorderInsets().left + getPainter().getBorderInsets().right;
		width += this.normalSkin.getBorderInsets().left
				+ this.normalSkin.getBorderInsets().right;

		height = getTextRenderer().getHeight();
		if (icon != null && iconIndex >= 0) {
			height = Math.max(height, icon.getTileHeight());
		}
		height += getPainter().getBorderInsets().top + getPainter().getBorderInsets().bottom;
		height += this.normalSkin.getBorderInsets().top
				+ this.normalSkin.getBorderInsets().bottom;

		return new Size(width, height);
	}

	public final int getPreferredHeight(int width) {
		return getMinimumSize().getHeight();
	}

	public final void onPaint(Graphics g) {
		Rectangle bounds = getAbsoluteBounds();

		Painter skin = pressed ? pressedSkin : normalSkin;
		skin.paint(g, bounds.getX(), bounds.getY(), bounds.getWidth(), bounds
				.getHeight());

		// These inner bounds are used only for the focus rectangle below.
		bounds = skin.computeBounds(bounds);

		// While pressed, the content shifts one pixel right and down.
		int offset = pressed ? 1 : 0;

		int iconWidth = 0;
		if (icon != null && iconIndex >= 0) {
			int labelWidth = label == null ? 0 : getTextRenderer().getStringWidth(label);
			// With a width of 100, a label of 40 and a tile of 16, the icon centres at x=30 and
			// the label at x=58.
			icon.drawTileAligned(g, iconIndex, ((getWidth() - labelWidth) >> 1)
					+ offset, (getHeight() >> 1) + offset, Graphics.HCENTER
					| Graphics.VCENTER);
			iconWidth = icon.getTileWidth();
		}

		if (label != null) {
			g.setColor(getForegroundColor());
			getTextRenderer().drawWrappedString(g, label, ((getWidth() + iconWidth) >> 1)
					+ offset, (getHeight() >> 1) + offset, isRightToLeft(),
					Graphics.HCENTER | Graphics.VCENTER);
		}

		if (isEnabled() && isActiveFocus()) {
			g.setColor(getForegroundColor());
			g.setStrokeStyle(Graphics.DOTTED);
			g.drawRect(bounds.getX(), bounds.getY(), bounds.getWidth() - 1,
					bounds.getHeight() - 1);
		}
	}

	/**
	 * Kind 4 presses the button even when disabled, but it takes focus only when enabled.
	 */
	public final void onPointer(int kind, int x, int y, int keyCode) {
		switch (kind) {
		case 4:
			if (isEnabled()) {
				requestFocus();
			}
			setPressed(true);
			return;
		case 5:
			setPressed(false);
			return;
		case 6:
			dispatchEvent(actionCommand);
			break;
		case 7:
			// track whether the pointer is still over the button
			if (this.pressed != getBounds().containsLocal(x, y)) {
				setPressed(!this.pressed);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Both the press and the release need active focus. Only a release on event 2 dispatches the
	 * command.
	 */
	public final void onEvent(int event, int key, int code, boolean modifier) {
		if (event == 1) {
			if (code == Canvas.FIRE && isActiveFocus()) {
				setPressed(true);
			}
		} else if (event == 2) {
			if (code == Canvas.FIRE && isActiveFocus()) {
				setPressed(false);
				dispatchEvent(actionCommand);
			}
		}
	}
}
