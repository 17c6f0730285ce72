/*
 * During load, collects the parser's callbacks into an in-memory event list, then replays them as
 * a pull parser. Each getEventType call moves a cursor forward, and the accessors read the current
 * event. An event is an array of type, tag name, attribute names, attribute values and text.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** Pull parser over XmlParser: getEventType() advances and returns 1 end, 2 start tag, 3 end tag, 4 text. */
public class Request implements XmlHandler {
	private final Vector events = new Vector();
	private int index = -1;
	private Object[] event;

	public void load(Reader reader) throws IOException {
		new XmlParser(this).parse(reader);
	}

	public int getEventType() {
		// The cursor stops one past the last event, so further calls after the end keep returning
		// 1.
		if (index < events.size()) {
			index++;
		}
		event = index < events.size() ? (Object[]) events.elementAt(index) : null;
		return event == null ? 1 : ((Integer) event[0]).intValue();
	}

	public String getTagName() {
		return event == null ? null : (String) event[1];
	}

	public String getText() {
		return event == null ? null : (String) event[4];
	}

	public int getAttributeCount() {
		return event == null || event[2] == null ? 0 : ((String[]) event[2]).length;
	}

	/**
	 * Valid only when the current event carries attributes, that is, when getAttributeCount is
	 * above zero.
	 */
	public String getAttributeName(int i) {
		return ((String[]) event[2])[i];
	}

	public String getAttributeValue(int i) {
		return ((String[]) event[3])[i];
	}

	public void onStartTag(String name, Hashtable attributes) {
		String[] names = null;
		String[] values = null;
		if (attributes != null) {
			names = new String[attributes.size()];
			values = new String[names.length];
			Enumeration keys = attributes.keys();
			for (int i = 0; i < names.length; i++) {
				names[i] = (String) keys.nextElement();
				values[i] = (String) attributes.get(names[i]);
			}
		}
		events.addElement(new Object[] { new Integer(2), name, names, values, null });
	}

	public void onText(String text) {
		if (text.length() > 0) {
			// Text that follows a start tag is also stored in that start event, so getText on the
			// start tag returns it; a separate text event is still added.
			if (!events.isEmpty() && ((Integer) ((Object[]) events.lastElement())[0]).intValue() == 2) {
				((Object[]) events.lastElement())[4] = text;
			}
			events.addElement(new Object[] { new Integer(4), null, null, null, text });
		}
	}

	public void onEndTag(String name) {
		events.addElement(new Object[] { new Integer(3), name, null, null, null });
	}
}
