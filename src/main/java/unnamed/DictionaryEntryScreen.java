package unnamed;

import javax.microedition.lcdui.Canvas;

import org.landarix.AppSettings;
import org.landarix.TransferScreen;

/**
 * Shows the selected entry with up/down buttons that the '*' and '#' keys also trigger.
 */
final class DictionaryEntryScreen extends TransferScreen {

    private Button upButton;
    private Button downButton;
    private SelectionPanel panel;

    public DictionaryEntryScreen(PagingCommand command, SelectionPanel panel) {
        super(true, false);
        this.panel = panel;
        this.upButton = new Button("\u2191 *");
        this.upButton.addComponentListener(new StepBackListener(this, command, panel));
        this.addMenuBarItem(this.upButton);
        this.downButton = new Button("\u2193 #");
        this.downButton.addComponentListener(new StepForwardListener(this, command, panel));
        this.addMenuBarItem(this.downButton);
    }

    public final void refresh() {
        String word = this.panel.getSelectedWord();
        String meaning = this.panel.getSelectedPayload();
        // Sets escaped "\\" aside first, turns "\n" into newlines, then puts "\" back, so "\\n"
        // stays a backslash and the letter n.
        meaning = XmlParser.replaceAll(meaning, "\\\\", "\u0000");
        String text = XmlParser.replaceAll(meaning, "\\n", "\n");
        text = XmlParser.replaceAll(text, "\u0000", "\\");
        AppSettings appSettings = AppSettings.getInstance();
        this.getContent().removeAllChildren();
        this.addLabelItem(word, "title");
        this.addLabelItem(text, appSettings.getString("meaningclass"));
        IconLabel back = this.addTextItem(appSettings.localize("back"), "back");
        back.setUserData("back");
        back.addComponentListener(new TransferMenu());
    }

    @Override
    public final void onEvent(int type, int keycode, int gameAction, boolean internal) {
        super.onEvent(type, keycode, gameAction, internal);

        // The keys '*' and '#' act on types 1 and 3, after the base handler has run.
        if (type == 1 || type == 3) {
            if (keycode == Canvas.KEY_STAR) {
                this.upButton.dispatchEmptyEvent();
                return;
            }
            if (keycode == Canvas.KEY_POUND) {
                this.downButton.dispatchEmptyEvent();
                return;
            }
        }
    }
}
