/*
 * Holds a character's four positional glyphs, its joining type and flags.
 */
package unnamed;

final class ShapeEntry {

	Glyph isolatedForm;

	Glyph joinedToPrevious;

	Glyph joinedToBoth;

	Glyph joinedToNext;

	int type;

	int flags;

	char character;

}
