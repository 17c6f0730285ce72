package unnamed;

import org.landarix.AppSettings;
import org.landarix.TransferScreen;

/**
 * Shows the selected entry with up/down buttons that the '*' and '#' keys also trigger.
 */
final class DictionaryEntryScreen extends TransferScreen {

    private Button upButton;
    private Button downButton;
    private SelectionPanel controller;

    public DictionaryEntryScreen(PagingCommand transitionSource, SelectionPanel controller) {
        super(true, false);
        this.controller = controller;
        this.upButton = new Button("\u2191 *");
        this.upButton.addComponentListener(new StepBackListener(this, transitionSource, controller));
        this.addMenuBarItem(this.upButton);
        this.downButton = new Button("\u2193 #");
        this.downButton.addComponentListener(new StepForwardListener(this, transitionSource, controller));
        this.addMenuBarItem(this.downButton);
    }

    public final void refresh() {
        String title = this.controller.getSelectedValue();
        String selectedtitle = this.controller.getSelectedTitle();
        // Sets escaped "\\" aside first, turns "\n" into newlines, then puts "\" back, so "\\n"
        // stays a backslash and the letter n.
        selectedtitle = XmlParser.replaceAll(selectedtitle, "\\\\", "\u0000");
        String newtitle = XmlParser.replaceAll(selectedtitle, "\\n", "\n");
        newtitle = XmlParser.replaceAll(newtitle, "\u0000", "\\");
        AppSettings appSettings = AppSettings.getInstance();
        this.getContent().removeAllChildren();
        this.addLabelItem(title, "title");
        this.addLabelItem(newtitle, appSettings.getString("meaningclass"));
        IconLabel back = this.addTextItem(appSettings.localize("back"), "back");
        back.setUserData("back");
        back.addComponentListener(new TransferMenu());
    }

    @Override
    public final void onEvent(int direction, int keycode, int specialkeycode, boolean internal) {
        super.onEvent(direction, keycode, specialkeycode, internal);

        // Key codes 42 ('*') and 35 ('#') act on types 1 and 3, after the base handler has run.
        if (direction == 1 || direction == 3) {
            if (keycode == 42) {
                this.upButton.dispatchEmptyEvent();
                return;
            }
            if (keycode == 35) {
                this.downButton.dispatchEmptyEvent();
                return;
            }
        }
    }
}
