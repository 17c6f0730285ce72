/*
 * Moves the panel selection forward one item on any command, then refreshes the screen to show it.
 */
package unnamed;

final class StepForwardListener implements CommandHandler {
  public final void onCommand(Pair event) {
     this.panel.moveSelection(1);
     this.screen.refresh();
  }

  private final DictionaryEntryScreen screen;
  private final SelectionPanel panel;

  StepForwardListener(DictionaryEntryScreen screen, PagingCommand command, SelectionPanel panel) {
     this.screen = screen;
     this.panel = panel;
  }
}
