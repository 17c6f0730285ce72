package unnamed;

import org.landarix.Midlet;

public final class PagingCommand
extends WordListLoader
{
	public final void onCommand(Pair command)
	{
		SelectionPanel panel = (SelectionPanel) command.getFirst();

		DictionaryEntryScreen screen;

		screen = new DictionaryEntryScreen(this, panel);
		// The screen takes the panel's direction, 1 when right-to-left and 0 otherwise, before it is
		// refreshed and pushed.
		screen.setDirection(panel.isRightToLeft() ? 1 : 0);
		screen.refresh();

		Midlet.instance.getPaging().addChild(screen);
	}
}
