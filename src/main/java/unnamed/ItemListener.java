package unnamed;

/** One search hit: the word or matched text, the archive entry path, its display name and the character position (-1 until resolved). */
final class ItemListener {
	final String text;
	final String path;
	final String name;
	final int position;

	ItemListener(FileListHandler owner, String text, String path, String name, int position) {
		this.text = text;
		this.path = path;
		this.name = name;
		this.position = position;
	}
}
