package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Subclasses supply font metrics and drawLines. Both draw helpers here pass null styles, maxWidth
 * -1 and false for lastOfLine.
 */
public abstract class TextRenderer {
	/**
	 * <p>The drawString method draws the specified string with anchor TOP | LEFT.</p>
	 * @param g graphics context used to render object
	 * @param string the string to be drawn
	 * @param x the x-coordinate of the anchor point
	 * @param y the y-coordinate of the anchor point
	 * @param rightToLeft whether the text runs right to left
	 */
	public final void drawString(Graphics g, String string, int x, int y,
			boolean rightToLeft) {
		drawLines(g, string, null, -1, x, y, false, Graphics.TOP | Graphics.LEFT, rightToLeft);
	}

	/**
	 * <p>The drawWrappedString method draws the string with the given anchor.</p>
	 * @param g graphics context used to render object
	 * @param string the string to be drawn
	 * @param x the x-coordinate of the anchor point
	 * @param y the y-coordinate of the anchor point
	 * @param rightToLeft whether the text runs right to left
	 * @param anchor anchor point for text positioning
	 */
	public final void drawWrappedString(Graphics g, String string, int x, int y,
			boolean rightToLeft, int anchor) {
		drawLines(g, string, null, -1, x, y, false, anchor, rightToLeft);
	}

	/**
	 * Receives every argument, but a subclass may ignore some, as SystemFont ignores styles and
	 * maxWidth.
	 */
	public abstract void drawLines(Graphics g, String string,
			StyleSpan[] styles, int maxWidth, int x, int y, boolean lastOfLine,
			int anchor, boolean rightToLeft);

	/**
	 * <p>The getStringWidth method determines the width of a string.</p>
	 *
	 * @param string the string being queried for its width
	 * @return The width of <code>string</code> in pixels.
	 */
	public abstract int getStringWidth(String string);

	/**
	 * <p>The getHeight method returns the height of the font.</p>
	 *
	 * @return Height of this font in pixels.
	 */
	public abstract int getHeight();

	/**
	 * <p>The wrapText method wraps the string into an array of lines no wider
	 * than the given width.</p>
	 *
	 * @param string the string to be wrapped
	 * @param width desired width of resulting strings
	 * @param rightToLeft whether the text runs right to left
	 * @return The <code>string</code> broken into new strings.
	 */
	public final String[] wrapText(String string, int width, boolean rightToLeft,
			int[] ins, boolean cr) {
		// Passes lf as true, so no "\n" is added to the paragraphs.
		return wrapText(string, width, rightToLeft, ins, cr, true);
	}

	/**
	 * Splits into paragraphs on "\n", then into words on spaces. With lf false, each paragraph's
	 * last word gets a "\n", so line lengths count the newline. ins gives a starting pixel indent
	 * for each output line, by index.
	 */
	public String[] wrapText(String string, int width, boolean rightToLeft,
			int[] ins, boolean cr, boolean lf) {
		/* Checking arguments */

		if (string == null) {
			throw new IllegalArgumentException("null text");
		}

		if (this == null) {
			throw new IllegalArgumentException("null font");
		}

		/* Wrap */

		Vector wrapped = new Vector();
		// Each "\n" starts a new paragraph, and each paragraph starts a new output line.
		String[] tokens = XmlParser.split(string, "\n");
		for (int nline = 0; nline < tokens.length; nline++) {
			/* Splitting text */

			String[] words = XmlParser.split(tokens[nline] + (lf ? "" : "\n"),
					" ");

			/* Breaking text */

			StringBuffer line = new StringBuffer();

			int skip = 0;
			// The indent comes from ins at the index of the line about to be filled. Lines past
			// the end of ins get 0.
			if (ins != null && ins.length > wrapped.size()) {
				skip = ins[wrapped.size()];
			}

			for (int nword = 0; nword < words.length; nword++) {
				String word = words[nword];
				// Width is measured with a trailing space, so the break test includes the gap
				// after the word.
				int wordwidth = this.getStringWidth(word + " ");

				// Strict comparison wraps a word that exactly fills the row: width 100, skip 60,
				// wordwidth 40 wraps.
				if (skip + wordwidth < width) {
					// The paragraph's last word is added without a trailing space and ends the
					// word loop.
					if (nword == words.length - 1) {
						line.append(word);
						break;

					} else {
						line.append(word + " ");
					}

					skip += wordwidth;

				} else {
					wrapped.addElement(line.toString());

					// The new line's width so far is the carried word plus that line's own indent.
					skip = wordwidth;
					if (ins != null && ins.length > wrapped.size()) {
						skip += ins[wrapped.size()];
					}

					// Lines broken here keep a trailing space; a paragraph's final word is
					// appended without one only when it fits.
					line = new StringBuffer(word + " ");

				}
			}

			if (!wrapped.contains(line)) {
				wrapped.addElement(line.toString());
			}
		}

		/* Returning */

		String[] lines = new String[wrapped.size()];
		if (wrapped.size() > 0) {
			for (int i = 0; i < wrapped.size(); i++) {
				lines[i] = (String) wrapped.elementAt(i);
			}
		}

		return lines;
	}

	/**
	 * <p>The getOffsetAt method returns the offset of the character at the
	 * given index.</p>
	 *
	 * @param text a given text
	 * @param index position of desired character
	 * @param rightToLeft whether the text runs right to left
	 *
	 * @return The offset of the character at the given index.
	 */

	public abstract int getOffsetAt(String text, int index, boolean rightToLeft);
}
