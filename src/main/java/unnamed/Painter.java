package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws into a given rectangle and reports its insets, content bounds and fill colour.
 */
public interface Painter {

	void paint(final Graphics graphics, final int x, final int y, final int width, final int height);
	
	Insets getBorderInsets();

	Rectangle computeBounds(final Rectangle bounds);
	
	int getFillColor();
}
