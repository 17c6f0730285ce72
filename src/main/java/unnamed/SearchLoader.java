/*
 * Turns a search selection into a menu of matching documents, and reads archive entries as text.
 * onCommand splits the tab-separated path list and builds one text item per path. Each item is
 * titled by the midlet's known title or by the file name, and carries a search hit at position -1
 * and a link activator.
 */
package unnamed;

import java.io.IOException;

import org.landarix.ArchiveLocation;
import org.landarix.Midlet;
import org.landarix.TransferScreen;

public final class SearchLoader extends WordListLoader {

	public final void onCommand(Pair event) {
		SelectionPanel panel = (SelectionPanel) event.getFirst();

		IconLabel item = null;
		TransferScreen menu = new TransferScreen();
		LinkActivator activator = new LinkActivator(this);
		String[] paths = XmlParser.split(event.getSecond().toString(), "\t");
		String word = panel.getSelectedWord();
		for (int i = 0; i < paths.length; i++) {
			String fname = paths[i];
			String title;
			if ((title = Midlet.instance.getTitle(fname)) == null) {
				String lowerName;
				if ((lowerName = fname.toLowerCase()).endsWith(".xml") || lowerName.endsWith(".txt")) {
					// For "Notes.XML" the suffix test on the lower-cased copy matches, and the
					// title becomes "Notes".
					title = fname.substring(0, lowerName.length() - 4); // strip .xml / .txt from end of filename
				} else {
					title = fname;
				}
			}
			(item = menu.addTextItem(title, "text")).setUserData(new SearchHit(this, word, fname,
					title, -1));
			item.addComponentListener(activator);
		}
		Midlet.instance.getPaging().addChild(menu);
	}

	private static String readContents(String path) {
		BomReader reader = null;
		try {
			reader = new BomReader(new ArchiveLocation(path).openStream());
			int ch;
			StringBuffer sb = new StringBuffer();
			while ((ch = reader.read()) >= 0) {
				sb.append((char) ch);
			}
			reader.close();
			return sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
			try {
				if (reader != null)
					reader.close();
			} catch (IOException ignore) {
			}
			// On a read failure the reader is closed if it was opened, and an empty string is
			// returned instead of throwing.
			return "";
		}
	}

	static String readContentsFor(SearchLoader handler, String path) {
		return readContents(path);
	}
}
