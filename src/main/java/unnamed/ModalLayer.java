/*
 * Acts as the root layer of a WidgetCanvas. It always reports active focus and forwards repaint
 * requests to the canvas. It withholds key navigation while any overlay guard is focusable, and
 * pointer input while any guard is interactive. Each overlay entry is cast to Guard.
 */
package unnamed;

final
class ModalLayer
extends Widget
{
	private final WidgetCanvas screen;

	public
	ModalLayer(WidgetCanvas screen)
	{
		this.screen = screen;
		setEnabled(true);
		setTextRenderer(new SystemFont());
	}

	public final
	boolean isActiveFocus()
	{
		return true;
	}

	public final
	void repaintRegion(int x, int y, int width, int height)
	{
		this.screen.repaint(x, y, width, height);
	}

	public final
	void dispatchNavigation(int type, int keyCode, int gameAction, boolean fromKeyboard)
	{
		// Navigation stops at the first focusable guard; only with no such guard does the default
		// handling run.
		if ((WidgetCanvas.getOverlays(this.screen)).size() > 0)
			for (int i = 0; i < WidgetCanvas.getOverlays(this.screen).size(); ++i)
			{
				Guard guard = (Guard) WidgetCanvas.getOverlays(this.screen).elementAt(i);
				if (guard.isFocusable())
					return;
			}

		super.dispatchNavigation(type, keyCode, gameAction, fromKeyboard);
	}

	public final
	void handlePointer(int action, int x, int y, long time, DragEvent drag)
	{
		// Pointer input is held back the same way, testing whether each guard is interactive.
		if ((WidgetCanvas.getOverlays(this.screen)).size() > 0)
			for (int i = 0; i < WidgetCanvas.getOverlays(this.screen).size(); ++i)
			{
				Guard guard = (Guard) WidgetCanvas.getOverlays(this.screen).elementAt(i);
				if (guard.isInteractive())
					return;
			}

		super.handlePointer(action, x, y, time, drag);
	}
}
