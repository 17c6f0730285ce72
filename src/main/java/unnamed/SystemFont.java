package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text renderer that draws text with the device's default font. Style spans are
 * ignored.
 */
public final class SystemFont extends TextRenderer {
    /**
     * Fixed to the default font at construction; all metrics and drawing use it.
     */
    private Font font;

    public SystemFont() {
        // default system font
        font = Font.getDefaultFont();
    }

    /**
     * {@inheritDoc}
     */
    public final int getHeight() {
        return font.getHeight();
    }

    /**
     * {@inheritDoc}
     */
    public final int getStringWidth(String text) {
        return font.stringWidth(text);
    }

    /**
     * {@inheritDoc}
     */
    public final int getOffsetAt(String text, int index, boolean rightToLeft) {
        // index must lie within 0..text.length(), or substring throws
        // StringIndexOutOfBoundsException; rightToLeft is not used.
        return getStringWidth(text.substring(0, index));
    }

    /**
     * {@inheritDoc}
     */
    public final void drawLines(Graphics graphics, String text, StyleSpan[] spans,
                         int maxWidth, int x, int y, boolean ellipsize, int anchor,
                         boolean rightToLeft) {
        // maxWidth, ellipsize and spans are not used, and the text is drawn as one string.
        int drawX = x;
        int drawY = y;
        int width = 0;
        int height = font.getHeight();

        // 0x2b is 0x20 | 8 | 2 | 1, the anchor flags tested below; without any of them and
        // left-to-right, text is drawn at (x, y).
        if (rightToLeft || (anchor & 0x2b) > 0) {
            // The final drawString uses anchor 0, which MIDP treats as TOP | LEFT, so all
            // placement is done here.
            width = getStringWidth(text);

            // horizontal anchor flags
            if ((anchor & 8) > 0) {
                // Example: x 100 and text width 50, left-to-right, draw from x 50 with flag 8 or
                // from x 75 with flag 2.
                drawX += rightToLeft ? width : -width;
            } else if ((anchor & 2) > 0) {
                drawX += rightToLeft ? width / 2 : -width / 2;
            }

            // vertical anchor flags
            if ((anchor & 0x20) > 0) {
                // With height 16, flag 0x20 lifts the text by 16 and flag 1 lifts it by 8.
                drawY -= height;
            } else if ((anchor & 1) > 0) {
                drawY -= height / 2;
            }
        }

        // right-to-left text ends at the anchor point
        graphics.drawString(text, drawX + (rightToLeft ? -width : 0), drawY, 0);
    }
}
