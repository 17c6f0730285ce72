/*
 * Paints a two-pixel bevelled frame around a rectangle and can fill its inside first. The
 * constructor stores a style and four colours. paint draws two rings of lines, and the style
 * decides which colour pair goes on the top and left edges and which goes on the bottom and right.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BevelBorder extends BorderPainter {
  /**
   * The two-pixel insets on each side match the two rings of lines that paint draws.
   */
  private static final Insets DEFAULT_INSETS = new Insets(2, 2, 2, 2);
  private int style;
  private int outerLight;
  private int innerLight;
  private int innerShadow;
  private int outerShadow;

  public BevelBorder(int style, int outerLight, int innerLight, int outerShadow,
                    int innerShadow) {
    super(DEFAULT_INSETS);
    this.style = style;
    this.outerLight = outerLight;
    this.innerLight = innerLight;
    this.outerShadow = outerShadow;
    this.innerShadow = innerShadow;
  }

  public final void paint(Graphics g, int x, int y, int width, int height) {
    // The fill runs only when the fill colour has a non-zero top byte, and it covers only the area
    // inside the frame; a 20 by 10 box at (5,5) gets a 16 by 6 fill starting at (7,7).
    if ( (getFillColor() & 0xFF000000) != 0) {
      g.setColor(getFillColor());
      g.fillRect(x + 2, y + 2, width - 4, height - 4);
    }
    g.setStrokeStyle(Graphics.SOLID);
    // A non-zero style puts the shadow colours on the top and left edges and the light colours on
    // the bottom and right; style zero swaps the pairs and shortens each line by one pixel at its
    // far end.
    if (style != 0) {
      // Translating first lets every line use coordinates relative to the box, and the translate
      // back restores the origin for whatever the caller draws next.
      g.translate(x, y);
      g.setColor(outerShadow);
      g.drawLine(0, 0, 0, height - 1);
      g.drawLine(1, 0, width - 1, 0);
      g.setColor(innerShadow);
      g.drawLine(1, 1, 1, height - 2);
      g.drawLine(2, 1, width - 2, 1);
      g.setColor(outerLight);
      g.drawLine(1, height - 1, width - 1, height - 1);
      g.drawLine(width - 1, 1, width - 1, height - 2);
      g.setColor(innerLight);
      g.drawLine(2, height - 2, width - 2, height - 2);
      g.drawLine(width - 2, 2, width - 2, height - 3);

      g.translate( -x, -y);
    }
    else {
      g.translate(x, y);
      g.setColor(outerLight);
      g.drawLine(0, 0, 0, height - 2);
      g.drawLine(1, 0, width - 2, 0);
      g.setColor(innerLight);
      g.drawLine(1, 1, 1, height - 3);
      g.drawLine(2, 1, width - 3, 1);

      g.setColor(outerShadow);
      g.drawLine(0, height - 1, width - 1, height - 1);
      g.drawLine(width - 1, 0, width - 1, height - 2);
      g.setColor(innerShadow);
      g.drawLine(1, height - 2, width - 2, height - 2);
      g.drawLine(width - 2, 1, width - 2, height - 3);
      g.translate( -x, -y);
    }
  }
}
