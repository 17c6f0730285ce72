/*
 * A canvas that takes a platform argument and paints nothing when asked.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

final class BlankCanvas extends Canvas {
	BlankCanvas(Platform platform) {
	}

	protected final void paint(final Graphics g) {
	}
}
