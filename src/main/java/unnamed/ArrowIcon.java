/*
 * Paints an up-and-down arrow: two filled triangles either side of a horizontal line, all sized
 * from the widget's height.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** Up/down arrow icon.
 * 
 */
final class ArrowIcon extends Widget {

    private ArrowIcon(SelectionPanel panel, byte unused) {}

    protected final void onPaint(Graphics g) {
        // With height 11, center is 4: upper triangle spans rows 0 to 4, line at row 5, lower
        // triangle rows 7 to 11.
        int center = (getHeight() - 3) >> 1;
        g.fillTriangle(0, center, center, 0, getHeight(), center);
        g.drawLine(0, center + 1, getWidth(), center + 1);
        g.fillTriangle(0, center + 3, center, getHeight(), getHeight(), center + 3);
    }

    ArrowIcon(SelectionPanel panel) {
        this(panel, (byte) 0);
    }
}
