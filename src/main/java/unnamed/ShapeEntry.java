package unnamed;

final class ShapeEntry {

	Glyph isolatedForm;

	Glyph initialForm;

	Glyph finalForm;

	Glyph medialForm;

	int type;

	int flags;

	char character;

}
