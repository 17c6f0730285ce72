package unnamed;

/** One search hit: the word or matched text, the archive entry path, its display name and the character position (-1 until resolved). */
final class SearchHit {
	final String text;
	final String path;
	final String name;
	final int position;

	/**
	 * owner is not stored; every field is final and set once here.
	 */
	SearchHit(SearchLoader owner, String text, String path, String name, int position) {
		this.text = text;
		this.path = path;
		this.name = name;
		this.position = position;
	}
}
