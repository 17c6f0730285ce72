/*
 * Routes button commands for a paged text view: "next" advances a page, "previous" goes back, and
 * any other action does nothing.
 */
package unnamed;

final class PageListener implements CommandHandler {
  private final PagedTextView view;

  PageListener(PagedTextView view) {
     this(view, (byte) 0);
  }

   private PageListener(PagedTextView view, byte unused) {
     super();
     this.view = view;
  }

   public final void onCommand(Pair event) {
     Button button;
     // The event's first element must be a Button, or the cast throws.
     if("next".equals((button = (Button)event.getFirst()).getActionCommand())) {
        PagedTextView.advancePage(this.view);
     } else if("previous".equals(button.getActionCommand())) {
        this.view.previousPage();
     }

  }
}
