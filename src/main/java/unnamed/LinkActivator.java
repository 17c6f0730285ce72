package unnamed;

import java.util.Vector;

import org.landarix.Midlet;
import org.landarix.TransferScreen;

final class LinkActivator implements CommandHandler {

    private final SearchLoader owner;

    private LinkActivator(SearchLoader owner, byte unused) {
        this.owner = owner;
    }

    /**
     * Opens .txt entries as text, with matches resolved when search terms exist, and .xml entries
     * as HTML.
     */
    public final void onCommand(Pair pair) {
        Widget data;
        SearchHit itemListener;
        if ((itemListener = (SearchHit) (data = (Widget) pair.getFirst())
                .getUserData()).path.
                toLowerCase().endsWith(".txt")) {
            String readContentsFor;
            // With no search terms, or a position already resolved (not -1), the stored position
            // and text are opened directly.
            if (this.owner.getCharList() == null || itemListener.position != -1) {
                Midlet.instance.processAction(new StringBuffer().append("widget:text:").
                        append(Midlet.instance.encodeString(itemListener.path)).append(":").
                        append(Midlet.instance.encodeString(itemListener.name)).
                        append(":").append(Midlet.instance.encodeString(Integer.toString(itemListener.position))).
                        append(":").append(Midlet.instance.encodeString(itemListener.text)).toString());
                return;
            }
            Vector all = XmlParser.findAllMatches(readContentsFor = SearchLoader.readContentsFor(this.owner, itemListener.path),
                    itemListener.text, this.owner.getCharList(), this.owner.getCharMap());
            // No matches opens nothing.
            if (all.size() > 0) {
                Position match;
                // Several matches show a pick list. Each row carries its own resolved position and
                // reuses this handler, so picking one takes the direct path above.
                if (all.size() > 1) {
                    TransferScreen transferScreen = new TransferScreen();
                    for (int i = 0; i < all.size(); ++i) {
                        IconLabel addTextItem;
                        (addTextItem = transferScreen.addTextItem(new StringBuffer().append((match = (Position) all.elementAt(i)).getColumn()).append(" - ").append(itemListener.name).toString(), "text")).setUserData(new SearchHit(this.owner, readContentsFor.substring(match.getColumn(),
                                match.getColumn() + match.getLine()), itemListener.path, itemListener.name,
                                match.getColumn()));
                        addTextItem.addComponentListener(this);
                    }
                    Midlet.instance.getPaging().addChild(transferScreen);
                    return;
                }
                // A negative start falls back to the stored text.
                String s = (match = (Position) all.elementAt(0)).getColumn() >= 0
                        ? readContentsFor.substring(match.getColumn(),
                                match.getColumn() + match.getLine()) : itemListener.text;
                // Here the position is appended unencoded, unlike the direct path above.
                Midlet.instance.processAction(new StringBuffer().append("widget:text:").
                        append(Midlet.instance.encodeString(itemListener.path)).append(":").
                        append(Midlet.instance.encodeString(itemListener.name)).
                        append(":").append(match.getColumn()).
                        append(":").append(Midlet.instance.encodeString(s)).toString());
            }
        } else if (itemListener.path.toLowerCase().endsWith(".xml")) {
            Midlet.instance.processAction(new StringBuffer().append("widget:html:").
                    append(itemListener.path).toString());
        }
    }

    LinkActivator(SearchLoader owner) {
        this(owner, (byte) 0);
    }
}
