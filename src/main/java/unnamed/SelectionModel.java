/*
 * Keeps a window of rows parsed lines from the WORDS list and rereads the file from the start
 * whenever the window moves. The constructor counts the lines once. find selects the first word
 * not less than the text, shift moves the selection and refills the window, and fill and the
 * getters read from it.
 */
package unnamed;

import java.io.Reader;

/** Cursor over the sorted word list WORDS (lines "word<TAB>payload") in dir, opened through dir, shown in a window of rows lines. */
final class SelectionModel {
	private final Location dir;
	private final String words;
	private final RowWindow window = new RowWindow();
	private final int rows;
	private int count;
	private int top;
	private int index;

	SelectionModel(Location dir, int rows) {
		this.dir = dir;
		this.words = new Location(dir, "WORDS").toString();
		this.rows = rows;
		// Nodes are pushed at the head, and the first node also serves as scratch space while
		// counting and searching.
		for (int i = 0; i < rows; i++) {
			RowNode node = new RowNode(window, new LineReader(64));
			node.next = window.first;
			window.first = node;
		}
		try {
			Reader reader = new BomReader(dir.openResource(words));
			while (window.first.value.readLine(reader)) {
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
			Reader reader = new BomReader(dir.openResource(words));
			while (window.first.value.readLine(reader) && window.first.value.getKey().compareTo(text) < 0) {
				found++;
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		int at = Math.min(found, count - 1);
		// Top is clamped so the window stays inside the list: with count 10, rows 4 and at 8, top
		// becomes 6 and shift(2) leaves index 2.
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
			Reader reader = new BomReader(dir.openResource(words));
			LineReader.skipLines(reader, top);
			for (RowNode node = window.first; node != null && node.value.readLine(reader); ) {
				node = node.next;
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	int getRows() {
		return rows;
	}

	void fill(String[] labels) {
		RowNode node = window.first;
		for (int i = 0; i < labels.length; i++, node = node.next) {
			// Rows past the end of the list show as empty strings.
			labels[i] = top + i < count ? node.value.getKey() : "";
		}
	}

	int getIndex() {
		return index;
	}

	String getWord() {
		return count == 0 ? "" : selected().getKey();
	}

	String getPayload() {
		return count == 0 ? "" : selected().getValue();
	}

	private LineReader selected() {
		RowNode node = window.first;
		for (int i = 0; i < index; i++) {
			node = node.next;
		}
		return node.value;
	}
}
