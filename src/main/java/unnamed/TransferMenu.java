/*
 * Offers ways to send a piece of text: buildMenu lists SMS, a text e-mail item when the source has
 * text, an HTML e-mail item when it has HTML, and back. Each item carries a user data tag, and
 * onCommand opens the matching form or screen from that tag. parseReader reads a whole stream into
 * a buffer and builds the menu from it, while parse for a Request returns null.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;

import org.landarix.AppSettings;
import org.landarix.SmsForm;
import org.landarix.MailScreen;
import org.landarix.Midlet;
import org.landarix.TextSource;
import org.landarix.TransferScreen;

public final class TransferMenu extends Loader implements CommandHandler {

	private TextSource source;

	public final Widget buildMenu(TextSource textSource) {
		IconLabel urlItem;
		source = textSource;
		TransferScreen screen = new TransferScreen();
		AppSettings settings = AppSettings.getInstance();
		TextLabel titleLabel = new TextLabel(settings.localize("transfer")+":");
		screen.getContent().addChild(titleLabel);
		
		(urlItem = screen.addTextItem(settings.localize("transfer.sms"), "sms")).setUserData("sms");
		urlItem.addComponentListener(this);
		// Both e-mail items show the same e-mail label and are told apart by their suffix and user
		// data tag.
		if (textSource.getText() != null) {
			(urlItem = screen.addTextItem(settings.localize("transfer.email")+" - text", "email")).setUserData("textemail");
			urlItem.addComponentListener(this);
		}
		if (textSource.getHtml() != null) {
			(urlItem = screen.addTextItem(settings.localize("transfer.email")+" - html", "email")).setUserData("htmlemail");
			urlItem.addComponentListener(this);
		}
		(urlItem = screen.addTextItem(settings.localize("back"), "back")).setUserData("back");
		urlItem.addComponentListener(this);
		return screen;
	}

	public final Widget parseReader(Reader reader, Object[] params) {

		try {
			StringBuffer buffer = new StringBuffer();
			int firstChar;
			// skip a leading byte order mark
			if ((firstChar = reader.read()) >= 0 && firstChar != 0xFEFF) {
				buffer.append((char) firstChar);
			}
			char[] buf = new char[1024];
			int readCount;
			// Reads 1024-character blocks until read returns a count of 0 or less.
			while ((readCount = reader.read(buf)) > 0) {
				buffer.append(buf, 0, readCount);
			}

			// The menu is built around a BufferTextSource holding the full buffer.
			return buildMenu(new BufferTextSource(this, buffer));
		} catch (IOException e) {
			e.printStackTrace();
			return null; 
		}
	}

	public final Widget parse(Request request, Object[] params) {
		return null;
	}

	public final void onCommand(Pair commandParam) {
		// The tag comes from the widget in the pair's first slot and matches the user data set in
		// buildMenu; unknown tags do nothing.
		Object cmd = ((Widget) commandParam.getFirst()).getUserData();

		if ("sms".equals(cmd)) {
			SmsForm form = new SmsForm(source);
			Midlet.instance.getPaging().addChild(form);
			return;
		}

		if ("textemail".equals(cmd)) {
			MailScreen mailScreen = new MailScreen(source, false);
			Midlet.instance.getPaging().addChild(mailScreen);
			return;
		}

		if ("htmlemail".equals(cmd)) {
			MailScreen mailScreen = new MailScreen(source, true);
			Midlet.instance.getPaging().addChild(mailScreen);
			return;
		}

		if ("back".equals(cmd)) {
			Midlet.instance.doCommand("back");
		}
	}
}
