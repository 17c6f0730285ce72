/*
 * Loads a font made of a text header of glyph records and one PNG strip, and draws text by copying
 * glyph columns out of that strip. Measuring and drawing both shape the whole string first through
 * TextShaper. Drawing uses a copy of the strip recolored to the current color, cached per color.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/** Bitmap font: lines "hexchar type flags x width..." (forms isolated, final, initial, medial), an empty line, then the PNG strip. */
public class BitmapFont extends TextRenderer {
	/**
	 * Maps each Character to its ShapeEntry, filled by load and read during shaping.
	 */
	Hashtable entries = new Hashtable();

	private Image strip;

	/**
	 * Holds one recolored copy of the strip for each color drawn so far, keyed by an Integer
	 * color.
	 */
	private Hashtable tinted = new Hashtable();

	public void load(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		// Header bytes gather into a line until a newline. An empty line ends the header, and
		// whatever follows in the stream is read as the image.
		for (int c = in.read(); c != -1; c = in.read()) {
			// Carriage returns are dropped, so lines ending in CRLF parse the same as lines ending
			// in LF.
			if (c == '\r') {
				continue;
			}
			if (c != '\n') {
				line.write(c);
				continue;
			}
			if (line.size() == 0) {
				break;
			}
			String[] f = XmlParser.split(new String(line.toByteArray()), " ");
			line.reset();
			ShapeEntry e = new ShapeEntry();
			e.character = (char) Integer.parseInt(f[0], 16);
			e.type = Integer.parseInt(f[1]);
			e.flags = Integer.parseInt(f[2]);
			Glyph[] forms = new Glyph[4];
			// Each form takes an x and a width, in fields 3 and 4, then 5 and 6, and so on. With
			// seven fields, only i 0 and 1 pass the 4 + 2i test, so two forms are set and the
			// other two stay null.
			for (int i = 0; 4 + 2 * i < f.length; i++) {
				forms[i] = new Glyph();
				forms[i].character = e.character;
				forms[i].info = e;
				forms[i].x = Integer.parseInt(f[3 + 2 * i]);
				forms[i].width = Integer.parseInt(f[4 + 2 * i]);
			}
			e.isolatedForm = forms[0];
			e.joinedToPrevious = forms[1];
			e.joinedToNext = forms[2];
			e.joinedToBoth = forms[3];
			entries.put(new Character(e.character), e);
		}
		strip = Image.createImage(in);
	}

	public int getHeight() {
		return strip.getHeight();
	}

	public int getStringWidth(String string) {
		// The width of the whole string is the offset at its end.
		return getOffsetAt(string, string.length(), false);
	}

	public int getOffsetAt(String text, int index, boolean rightToLeft) {
		char[] chars = text.toCharArray();
		Glyph[] shaped = new Glyph[chars.length];
		// The whole text is shaped even when index is small, because each glyph's joined form
		// depends on its neighbors.
		TextShaper.shapeText(this, chars, shaped, null, null, rightToLeft, false);
		int width = 0;
		for (int i = 0; i < index; i++) {
			width += shaped[i].width;
		}
		return width;
	}

	public void drawLines(Graphics g, String string, StyleSpan[] styles,
			int maxWidth, int x, int y, boolean lastOfLine, int anchor,
			boolean rightToLeft) {
		char[] chars = string.toCharArray();
		Glyph[] shaped = new Glyph[chars.length];
		StyleSpan[] shapedStyles = styles == null ? null : new StyleSpan[chars.length];
		TextShaper.shapeText(this, chars, shaped, styles, shapedStyles, rightToLeft, true);
		int width = getStringWidth(string);
		int height = getHeight();
		// Bit 8 moves x back by the full width, otherwise bit 2 moves it by half. In right-to-left
		// text the shift goes the other way, because drawing moves leftward from x.
		if ((anchor & 8) > 0) {
			x += rightToLeft ? width : -width;
		} else if ((anchor & 2) > 0) {
			x += rightToLeft ? width / 2 : -width / 2;
		}
		// Bit 0x20 moves y up by the font height, otherwise bit 1 moves it up by half.
		if ((anchor & 0x20) > 0) {
			y -= height;
		} else if ((anchor & 1) > 0) {
			y -= height / 2;
		}
		int color = g.getColor();
		Image image = tint(color);
		for (int i = 0; i < shaped.length; i++) {
			// In right-to-left text, x steps left before each glyph is drawn. In left-to-right
			// text, it steps right after each one.
			if (rightToLeft) {
				x -= shaped[i].width;
			}
			// A glyph with a style span gets a background rectangle in the span's color. The
			// original color is restored at once for the next fill.
			if (shapedStyles != null && shapedStyles[i] != null) {
				g.setColor(shapedStyles[i].color);
				g.fillRect(x, y, shaped[i].width, height);
				g.setColor(color);
			}
			// Zero-width glyphs are skipped entirely, and x does not move for them.
			if (shaped[i].width > 0) {
				g.drawRegion(image, shaped[i].x, 0, shaped[i].width, height,
						Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
			}
			if (!rightToLeft) {
				x += shaped[i].width;
			}
		}
	}

	private Image tint(int color) {
		Image image = (Image) tinted.get(new Integer(color));
		if (image == null) {
			int w = strip.getWidth();
			int h = strip.getHeight();
			int[] argb = new int[w * h];
			strip.getRGB(argb, 0, w, 0, 0, w, h);
			for (int i = 0; i < argb.length; i++) {
				// Each pixel keeps its alpha but takes the color's RGB. For example, 0x80FFFFFF
				// with color 0xFF0000 becomes 0x80FF0000.
				argb[i] = (argb[i] & 0xFF000000) | (color & 0xFFFFFF);
			}
			image = Image.createRGBImage(argb, w, h, true);
			tinted.put(new Integer(color), image);
		}
		return image;
	}
}
