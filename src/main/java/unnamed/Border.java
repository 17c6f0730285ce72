/*
 * Paints a box that reports 2-pixel insets on every side. It fills the whole area, then draws a
 * one-pixel outline along its edges. The fill and the outline are each drawn only when the top
 * (alpha) byte of their colour is non-zero.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Border
extends BorderPainter
{
	private static final Insets DEFAULT_INSETS = new Insets(2, 2, 2, 2);

	private int color;

	public
	Border(int color)
	{
		super(DEFAULT_INSETS);
		this.color = color;
	}

	public final
	void paint(Graphics g, int x, int y, int width, int height)
	{
		// Translating first lets the outline use 0-based coordinates; the matching translate at
		// the end restores the caller's origin.
		g.translate(x, y);

		if ((getFillColor() & 0xFF000000) != 0)
		{
			g.setColor(getFillColor());
			g.fillRect(0, 0, width, height);
		}

		if ((this.color & 0xFF000000) != 0)
		{
			g.setColor(this.color);
			g.drawLine(0, 0, 0, height - 1);
			g.drawLine(1, 0, width - 1, 0);
			g.drawLine(0, height - 1, width - 1, height - 1);
			g.drawLine(width - 1, 0, width - 1, height - 1);
		}

		g.translate(-x, -y);
	}
}
