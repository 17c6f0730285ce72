package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws into a given rectangle and reports content and preferred height.
 */
public interface Painter {

	void paint(final Graphics graphics, final int x, final int y, final int width, final int height);
	
	Layout getContent();

	Rect attach(final Rect paint);
	
	int getPreferredHeight();
}
