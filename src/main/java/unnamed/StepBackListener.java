/*
 * Moves the panel selection back one item on any command, then refreshes the screen so it shows
 * the new selection.
 */
package unnamed;

final class StepBackListener implements CommandHandler  {
	private final DictionaryEntryScreen screen;
	private final SelectionPanel panel;

   public final void onCommand(Pair event) {
      this.panel.moveSelection(-1);
      this.screen.refresh();
   }

   StepBackListener(DictionaryEntryScreen screen, PagingCommand command, SelectionPanel panel) {
      this.screen = screen;
      this.panel = panel;
   }
}
