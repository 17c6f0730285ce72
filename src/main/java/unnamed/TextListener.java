package unnamed;

final class TextListener implements StateListener {
  private final SelectionPanel owner;
  TextListener(SelectionPanel owner) {
    
    this.owner = owner;
  }
  
  public final void onStateChanged(Object context, String property) {
    // Copies the search field text into the selection only when both exist, then refreshes items.
    if ("Text".equals(property) && SelectionPanel.searchFieldOf(owner).getText() != null &&
        SelectionPanel.selectionOf(owner)!= null) {
      SelectionPanel.selectionOf(owner).find(SelectionPanel.searchFieldOf(owner).getText());
      SelectionPanel.refreshItemsOf(owner, false);
    }
  }
  
}
