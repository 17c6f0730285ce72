/*
 * Draws a scroll thumb over a track that is proportional to extent/range, either with a styled
 * painter or as a filled rectangle.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final
class ScrollBar
extends Widget
{
	private int orientation;

	private int position;
	private int extent;
	/**
	 * The range starts at 1, so painting before any setRange call never divides by zero; setRange
	 * callers must keep it non-zero.
	 */
	private int range;

	private Painter thumbImage;
	private int thickness;

	// the orientation argument is ignored; the bar always starts vertical
	public
	ScrollBar(int orientation)
	{
		this.range = 1;
		setEnabled(false);
		setOrientation(1);
	}

	public final
	void applyStyle(ValueStore values)
	{
		this.thumbImage = values.getPainter("SCROLL");
		Integer thick = values.getIntegerValue("SCROLL-THICKNESS");
		// When the style gives no thickness, 3 pixels are used; the minimum size is a square of
		// that thickness.
		this.thickness = thick == null ? 3 : thick.intValue();
		super.applyStyle(values);
	}

	public final
	Size getMinimumSize()
	{
		return new Size(this.thickness, this.thickness);
	}

	protected final
	void onPaint(Graphics g)
	{
		int width = getWidth();
		int height = getHeight();
		g.setColor(getForegroundColor());
		if (this.orientation == 1) // vertical
		{
			// The thumb length and offset scale to the track length. For example, with extent 100,
			// position 200, range 400 and height 80, the thumb is 20 pixels long and starts 40
			// pixels down.
			int fgSize = this.extent * height / this.range;
			int offset = this.position * height / this.range;
			if (this.thumbImage != null)
				this.thumbImage.paint(g, 0, offset, width, fgSize);
			else
				g.fillRect(0, offset, width, fgSize);
		}
		else
		{
			int fgSize = this.extent * width / this.range;
			int offset = this.position * width / this.range;
			if (this.thumbImage == null)
				g.fillRect(offset, 0, fgSize, height);
			else
				this.thumbImage.paint(g, offset, 0, fgSize, height);
		}
	}

	/**
	 * Sets the orientation; 1 means vertical, and only a change invalidates.
	 */
	public final
	void setOrientation(int orientation)
	{
		if (this.orientation != orientation)
		{
			this.orientation = orientation;
			invalidate();
		}
	}

	public final
	int getOrientation()
	{
		return this.orientation;
	}

	public final
	void setRange(int position, int extent, int range)
	{
		this.position = position;
		this.extent = extent;
		this.range = range;
		// Changing the range only repaints, because the bar's size does not depend on it.
		requestRepaint();
	}

	public final
	void setPosition(int position)
	{
		setRange(position, this.extent, this.range);
	}
}
