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

	private TextSource midlet;

	/**
	 * The menu always starts with the SMS entry and ends with the back entry. Each e-mail entry is
	 * added only when its form of the text is not null.
	 */
	public final Widget buildMenu(TextSource textSource) {
		IconLabel urlItem;
		midlet = textSource;
		TransferScreen builder = new TransferScreen();
		AppSettings menu = AppSettings.getInstance();
		TextLabel titleLabel = new TextLabel(menu.localize("transfer")+":");
		builder.getContent().addChild(titleLabel);
		
		(urlItem = builder.addTextItem(menu.localize("transfer.sms"), "sms")).setUserData((Object) "sms");
		urlItem.addComponentListener(this);
		if (textSource.getText() != null) {
			(urlItem = builder.addTextItem(menu.localize("transfer.email")+" - text", "email")).setUserData((Object) "textemail");
			urlItem.addComponentListener(this);
		}
		if (textSource.getHtml() != null) {
			(urlItem = builder.addTextItem(menu.localize("transfer.email")+" - html", "email")).setUserData((Object) "htmlemail");
			urlItem.addComponentListener(this);
		}
		(urlItem = builder.addTextItem(menu.localize("back"), "back")).setUserData((Object) "back");
		urlItem.addComponentListener(this);
		return builder;
	}

	public final Widget parseReader(Reader stream, Object[] params) {

		try {
			StringBuffer buffer = new StringBuffer();
			int firstChar;
			// skip a leading byte order mark
			if ((firstChar = stream.read()) >= 0 && firstChar != 0xFEFF) {
				buffer.append((char) firstChar);
			}
			char[] buf = new char[1024];
			int readCount;
			// Reading stops at the first call that returns zero or less, not only at end of
			// stream.
			while ((readCount = stream.read(buf)) > 0) {
				buffer.append(buf, 0, readCount);
			}

			return buildMenu(new BufferTextSource(this, buffer));
		} catch (IOException e) {
			e.printStackTrace();
			return null; 
		}
	}

	public final Widget parse(Request request, Object[] params) {
		return null;
	}

	/**
	 * Unknown command keys are ignored. Each known key opens one screen and returns at once.
	 */
	public final void onCommand(Pair commandParam) {
		Widget item;
		Object cmd = (item = (Widget) commandParam.getFirst()).getUserData();

		if ("sms".equals(cmd)) {
			SmsForm form = new SmsForm(midlet);
			Midlet.instance.getPaging().addChild(form);
			return;
		}

		if ("textemail".equals(cmd)) {
			MailScreen mailScreen = new MailScreen(midlet, false);
			Midlet.instance.getPaging().addChild(mailScreen);
			return;
		}

		if ("htmlemail".equals(cmd)) {
			MailScreen mailScreen = new MailScreen(midlet, true);
			Midlet.instance.getPaging().addChild(mailScreen);
			return;
		}

		if ("back".equals(cmd)) {
			Midlet.instance.doCommand("back");
		}
	}
}
