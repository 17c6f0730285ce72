package unnamed;

/** One drawn form of a character: its place (x, width) in the font strip and its character's entry. */
final class Glyph {
	char character;

	ShapeEntry info;

	/**
	 * Left edge in the font strip; the glyph covers x up to x + width.
	 */
	int x;

	int width;
}
