package unnamed;

final class TextShaper { // static utility class

	/**
	 * Picks the isolated, initial, medial or final glyph for each character from its joining
	 * neighbours. With reorder set it then reorders runs by direction.
	 */
	public static void shapeText(BitmapFont bitmapFont,
			char[] text, Glyph[] shaped, StyleSpan[] styles, StyleSpan[] shapedStyles,
			boolean rightToLeft, boolean reorder) {
		ShapeEntry out = null, item = null;
		
		int runLength = 1;

		for (int i = 0; i < shaped.length; i++) {
			ShapeEntry data;
			if ((data = ((ShapeEntry) bitmapFont.entries.get(new Character(text[i])))) != null) {
				// The first character and entries of type 0 always take their isolated form, and so
				// does a letter with no joining letter before it.
				if (i == 0 || data.type == 0) {
					shaped[i] = data.isolatedForm;
				} else if (out != null && (data.joinedToPrevious != null || data.joinedToBoth != null)) {

					// The previous joining letter joins both sides when the letter before it could
					// join forward. Otherwise it joins the next when it has that form.
					if (i > 1 && out!=null && out.joinedToBoth != null && item != null && (item.joinedToNext != null || item.joinedToBoth != null)) {
						// runLength counts type 0 entries in between, so this points back to the
						// last joining letter.
						shaped[i - runLength] = ((out)).joinedToBoth;
					}
					else {
						if ((out).joinedToNext != null) {
							shaped[i - runLength] = (out).joinedToNext;
						}
					}
					if ((out).joinedToBoth != null || (out).joinedToNext != null) {
						if (data.joinedToPrevious != null) {
							shaped[i] = data.joinedToPrevious;
						} else {
							shaped[i] = data.joinedToBoth;
						}
					} else {
						shaped[i] = data.isolatedForm;
					}
				} else {
					shaped[i] = data.isolatedForm;
				}
				// entries of type 0 are skipped when joining to the previous letter
				if (data.type == 0) {
					++runLength;
				} else {
					runLength = 1;
					item = out;
					out = data;
				}
			} else {
				ShapeEntry fallbackEntry;
				// Characters missing from the table are drawn with the entry for character 0x1,
				// which must therefore be present.
				fallbackEntry = ((ShapeEntry) bitmapFont.entries.get(new Character((char) 0x1)));
				shaped[i] = fallbackEntry.isolatedForm;
				item = out;
				out = fallbackEntry;
			}
		}
		if (reorder) {
			Glyph[] dest;
			// shaped is copied first because shapeRun reads from the copy while it writes runs
			// back into shaped.
			System.arraycopy(shaped, 0, dest = new Glyph[shaped.length], 0, shaped.length);
			if (rightToLeft) {
				shapeRun(bitmapFont, dest, shaped, styles, shapedStyles, 0, shaped.length,
						1, -1, rightToLeft);
				for (int k = 0; k < shaped.length; k++) {
					// invert parentheses
					if (shaped[k].character == 41)
						shaped[k] = ((ShapeEntry) bitmapFont.entries.get(new Character('('))).isolatedForm;
					else if (shaped[k].character == 40)
						shaped[k] = ((ShapeEntry) bitmapFont.entries.get(new Character(')'))).isolatedForm;
				}
			} else {
				shapeRun(bitmapFont, dest, shaped, styles, shapedStyles, 0, shaped.length,
						2, -1, rightToLeft);
			}
		}
	}

	// reverses the runs of glyphs that match the given direction flags
	private static void shapeRun(BitmapFont bitmapFont,
			Glyph[] src, Glyph[] dest, StyleSpan[] styles, StyleSpan[] shapedStyles,
			int start, int end, int direction, int level, boolean rightToLeft) {
		int i, k;
		// k holds the flags of the last non-neutral glyph. It starts at 2 or 1 depending on
		// rightToLeft.
		k = rightToLeft ? 2 : 1;
		int runStart = -1;
		int copyStart = 0;

		// The loop runs to end inclusive, so a run still open at the end gets flushed.
		for (i = start; i <= end; ++i) {
			int m = 0;
			if (i < end) {
				m = src[i].info.flags;
			}
			// flags of the next glyph that is not neutral
			int n = m;
			for (int j = i; j < end; ++j) {
				// Flag bits 0x4 and 0x8 mark neutral glyphs. Those skip this lookahead and do not
				// update k.
				if ((src[j].info.flags & 0xc) == 0) {
					n = src[j].info.flags;
					break;
				}
			}
			// Flag value 16 always ends a run.
			if (i < end && m != 16
					&& ((m & direction) > 0 || (m & 4) > 0
					&& (k & direction) > 0 || (m & 8) > 0
					&& k == direction && n == direction)) {
				if (runStart == -1) {
					runStart = i;
				}
			} else {
				if (runStart >= 0) {
					// Reverses the run in place: src from runStart to i-1 is written to dest in
					// reverse order.
					for (int j = runStart, l = i - 1; j < i; ++j, --l) {
						dest[j] = src[l];
						if (shapedStyles != null) {
							shapedStyles[j] = styles[l];
						}
					}
					if (i < end) {
						dest[i] = src[i];
						if (styles != null) {
							shapedStyles[i] = styles[i];
						}
					}
				} else if (i == end) {
					for (int j = copyStart; j < end; ++j) {
						dest[j] = src[j];
						if (styles != null) {
							shapedStyles[j] = styles[j];
						}
					}
				} else {
					dest[i] = src[i];
					if (styles != null) {
						shapedStyles[i] = styles[i];
					}
				}
				runStart = -1;
				copyStart = i;
			}
			if ((m & 0xc) == 0) {
				k = m;
			}
		}
	}
}
