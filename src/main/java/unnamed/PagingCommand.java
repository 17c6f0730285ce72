package unnamed;

import org.landarix.Midlet;

public final class PagingCommand
extends WordListLoader
{
	public final void onCommand(Pair command)
	{
		SelectionPanel displayer = (SelectionPanel) command.getFirst();

		DictionaryEntryScreen screen;

		screen = new DictionaryEntryScreen(this, displayer);
		// The picker mirrors the panel's visibility as 1 when visible and 0 otherwise before it is
		// refreshed and pushed.
		screen.setDirection(displayer.isRightToLeft() ? 1 : 0);
		screen.refresh();

		Midlet.instance.getPaging().addChild(screen);
	}
}
