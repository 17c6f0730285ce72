package unnamed;

import java.io.IOException;

import org.landarix.ArchiveLocation;
import org.landarix.Midlet;
import org.landarix.TransferScreen;

public final class SearchLoader extends WordListLoader {

	public final void onCommand(Pair event) {
		SelectionPanel listScreen = (SelectionPanel) event.getFirst();

		IconLabel holder = null;
		TransferScreen menu = new TransferScreen();
		LinkActivator ls = new LinkActivator(this);
		// The event data holds file names separated by tabs, one menu entry per name.
		String[] paths = XmlParser.split(event.getSecond().toString(), "\t");
		String filter = listScreen.getSelectedValue();
		for (int i = 0; i < paths.length; i++) {
			String fname = paths[i];
			String item;
			// A stored title wins. Otherwise the file name is used, with a trailing ".xml" or
			// ".txt" removed in any letter case.
			if ((item = Midlet.instance.getTitle(fname)) == null) {
				String lowe;
				if ((lowe = fname.toLowerCase()).endsWith(".xml") || lowe.endsWith(".txt")) {
					// For example, "Notes.TXT" gives "Notes".
					item = ((fname.substring(0, lowe.length() - 4))); // strip .xml / .txt from end of filename
				} else {
					item = fname;
				}
			}
			(holder = menu.addTextItem(item, "text")).setUserData(new SearchHit(this, filter, fname,
					item, -1));
			holder.addComponentListener(ls);
		}
		Midlet.instance.getPaging().addChild(menu);
	}

	/**
	 * A read error gives an empty string, so callers cannot tell it apart from an empty file.
	 */
	private static String readContents(String path) {
		BomReader reader = null;
		try {
			ArchiveLocation file = new ArchiveLocation(path);
			reader = (new BomReader(file.openStream()));
			int ch;
			StringBuffer sb = new StringBuffer();
			while ((ch = reader.read()) >= 0) {
				sb.append((char) ch);
			}
			reader.close();
			String contents = sb.toString();
			return contents;
		} catch (IOException e) {
			e.printStackTrace();
			try {
				if (reader != null)
					reader.close();
			} catch (IOException ignore) {
			}
			return "";
		}
	}

	static String readContentsFor(SearchLoader handler, String path) {
		return readContents(path);
	}
}
