package unnamed;

import java.io.Reader;

/** Cursor over the sorted word list WORDS (lines "word<TAB>payload") beside the config path, opened through the config, shown in a window of rows lines. */
final class SelectionModel {
	private final Location config;
	private final String words;
	private final RowWindow window = new RowWindow();
	private final int rows;
	private int count;
	private int top;
	private int index;

	SelectionModel(Location config, int rows) {
		this.config = config;
		this.words = new Location(config, "WORDS").toString();
		this.rows = rows;
		for (int i = 0; i < rows; i++) {
			RowNode node = new RowNode(window, new LineReader(64));
			node.sibling = window.screen;
			window.screen = node;
		}
		try {
			Reader reader = new BomReader(config.openResource(words));
			while (window.screen.value.readLine(reader)) {
				count++;
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void find(String text) {
		int found = 0;
		try {
			Reader reader = new BomReader(config.openResource(words));
			while (window.screen.value.readLine(reader) && window.screen.value.getKey().compareTo(text) < 0) {
				found++;
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		int at = Math.min(found, count - 1);
		top = Math.max(0, Math.min(at, count - rows));
		index = 0;
		shift(at - top);
	}

	void shift(int steps) {
		int at = Math.max(0, Math.min(count - 1, top + index + steps));
		if (at < top) {
			top = at;
		} else if (at >= top + rows) {
			top = at - rows + 1;
		}
		index = at - top;
		try {
			Reader reader = new BomReader(config.openResource(words));
			LineReader.skipLines(reader, top);
			for (RowNode node = window.screen; node != null && node.value.readLine(reader); ) {
				node = node.sibling;
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	int getCount() {
		return rows;
	}

	void fill(String[] labels) {
		RowNode node = window.screen;
		for (int i = 0; i < labels.length; i++, node = node.sibling) {
			labels[i] = top + i < count ? node.value.getKey() : "";
		}
	}

	int getIndex() {
		return index;
	}

	String getValue() {
		return count == 0 ? "" : selected().getKey();
	}

	String getTitle() {
		return count == 0 ? "" : selected().getValue();
	}

	private LineReader selected() {
		RowNode node = window.screen;
		for (int i = 0; i < index; i++) {
			node = node.sibling;
		}
		return node.value;
	}
}
