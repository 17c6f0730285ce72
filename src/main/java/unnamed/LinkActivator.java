/*
 * Opens a search hit taken from the activated widget's user data, and sends the result to the
 * midlet as an action string. For a .txt hit that has no position yet and a character list to
 * match with, it reads the file and finds every match of the hit text. One match opens directly.
 * Several matches open a list screen, and each of its items carries a new positioned hit and this
 * same handler, so picking one comes back here and takes the direct path. .xml hits open as html,
 * and any other extension does nothing.
 */
package unnamed;

import java.util.Vector;

import org.landarix.Midlet;
import org.landarix.TransferScreen;

final class LinkActivator implements CommandHandler {

    private final SearchLoader owner;

    private LinkActivator(SearchLoader owner, byte unused) {
        this.owner = owner;
    }

    public final void onCommand(Pair pair) {
        SearchHit hit;
        if ((hit = (SearchHit) ((Widget) pair.getFirst())
                .getUserData()).path.
                toLowerCase().endsWith(".txt")) {
            String contents;
            // A hit that already has a position, or no character list to match against, is opened
            // as it is, with every part encoded.
            if (this.owner.getCharList() == null || hit.position != -1) {
                Midlet.instance.processAction(new StringBuffer().append("widget:text:").
                        append(Midlet.instance.encodeString(hit.path)).append(":").
                        append(Midlet.instance.encodeString(hit.name)).
                        append(":").append(Midlet.instance.encodeString(Integer.toString(hit.position))).
                        append(":").append(Midlet.instance.encodeString(hit.text)).toString());
                return;
            }
            Vector matches = XmlParser.findAllMatches(contents = SearchLoader.readContentsFor(this.owner, hit.path),
                    hit.text, this.owner.getCharList(), this.owner.getCharMap());
            if (matches.size() > 0) {
                Position match;
                if (matches.size() > 1) {
                    TransferScreen transferScreen = new TransferScreen();
                    for (int i = 0; i < matches.size(); ++i) {
                        IconLabel item;
                        (item = transferScreen.addTextItem(new StringBuffer().append((match = (Position) matches.elementAt(i)).getColumn()).append(" - ").append(hit.name).toString(), "text")).setUserData(new SearchHit(this.owner, contents.substring(match.getColumn(),
                                match.getColumn() + match.getLine()), hit.path, hit.name,
                                match.getColumn()));
                        item.addComponentListener(this);
                    }
                    Midlet.instance.getPaging().addChild(transferScreen);
                    return;
                }
                // A negative column falls back to the hit's own text.
                String text = (match = (Position) matches.elementAt(0)).getColumn() >= 0
                        ? contents.substring(match.getColumn(),
                                match.getColumn() + match.getLine()) : hit.text;
                Midlet.instance.processAction(new StringBuffer().append("widget:text:").
                        append(Midlet.instance.encodeString(hit.path)).append(":").
                        append(Midlet.instance.encodeString(hit.name)).
                        append(":").append(match.getColumn()).
                        append(":").append(Midlet.instance.encodeString(text)).toString());
            }
        } else if (hit.path.toLowerCase().endsWith(".xml")) {
            // The path is appended without encoding here.
            Midlet.instance.processAction(new StringBuffer().append("widget:html:").
                    append(hit.path).toString());
        }
    }

    LinkActivator(SearchLoader owner) {
        this(owner, (byte) 0);
    }
}
