package org.landarix;

import unnamed.IconLabel;
import unnamed.Loader;
import unnamed.Request;
import unnamed.Widget;

/**
 * The registration page: its link sends the device's properties by SMS to the number given as the
 * first argument, after asking.
 */
public final class RegisterScreen extends Loader implements ValueProvider {
    public Widget parse(Request request, Object[] args) {
        AppSettings settings = AppSettings.getInstance();
        TransferScreen page = new TransferScreen();
        page.addLabelItem(settings.localize("register.message"), "text");
        IconLabel link = page.addTextItem(settings.localize("register.title"), "text");
        // args must hold a first element, which becomes the number inside the command string. For
        // example, 12345 gives command:register:sms:12345:true.
        link.setUserData("command:register:sms:" + args[0] + ":true");
        link.addComponentListener(new ActionDispatcher());
        return page;
    }

    public Object getValue() {
        // This command offers no value.
        return null;
    }
}
