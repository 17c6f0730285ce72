/*
 * Stacks its children vertically at the pane width minus the scroll bar width. It scrolls by
 * shifting every child's y, and the ScrollBar is kept as an overlay. Up and down keys first go to
 * the focused child. If that child does not consume them, focus moves to a visible enabled
 * neighbour, or the content scrolls by one text line and wraps to the other end when already at an
 * edge. Pointer drags scroll the content, and drags that start on a child are forwarded to it.
 * Each child carries a ScrollPaneScroller listener, which can reach the private scrolling through
 * scrollFrom.
 */
package unnamed;

import java.util.Enumeration;

import javax.microedition.lcdui.Canvas;

public
class ScrollPane
extends Widget
{
	private ScrollBar scrollBar = new ScrollBar(1);
	private ScrollPaneScroller scrollListener;

	private int dragPosition;
	private Widget dragTarget;

	public
	ScrollPane()
	{
		this.scrollListener = new ScrollPaneScroller(this);
		this.dragTarget = null;
		this.scrollBar = new ScrollBar(1);
		addOverlay(this.scrollBar);
	}

	/**
	 * Types 1 and 3 with game action 1 (up) or 6 (down) are handled here; everything else goes to the
	 * superclass.
	 */
	public final
	void dispatchNavigation(int type, int keyCode, int gameAction, boolean fromKeyboard)
	{
		boolean dispatched = false;
		switch (type)
		{
		case 1:
		case 3:
		{
			boolean moveDown = false;
			boolean moveUp = false;
			Widget focusedChild = getFocusedChild();
			switch (gameAction)
			{
			case Canvas.UP:
			{
				// The focused child gets the key first; the pane moves only when the child reports
				// that it did not handle the key.
				if (focusedChild == null || !focusedChild.handleKeyEvent(keyCode, gameAction))
					moveUp = true;

				break;
			}
			case Canvas.DOWN:
			{
				if (focusedChild == null || !focusedChild.handleKeyEvent(keyCode, gameAction))
					moveDown = true;

				break;
			}
			}

			if (moveUp)
			{
				Widget target;
				target = null;
				Widget focused = getFocusedChild();
				int pos = -1;
				// The search starts from the focused child only while it is still visible;
				// otherwise pos is -1, the loop finds nothing, and the pane scrolls instead.
				if (focused != null && focused.overlapsParent() && focused.getY() + focused.getHeight() > 0)
					pos = indexOfChild(focused);

				for (int i = pos - 1; i >= 0; --i)
				{
					Widget child = getChild(i);
					if (child.isEnabled() && child.overlapsParent())
					{
						target = child;
						break;
					}
				}

				if (target != null)
					focusPrevious();
				else
				{
					// A positive movement moves the content down, revealing the part above; a
					// return of 0 means it was already at the top.
					int delta = scrollBy(getTextRenderer().getHeight());
					if (delta == 0)
					{
						if (this.scrollBar.isShown())
						{
							// wrap around to the bottom of the content
							scrollBy(-getLastChild().getY() - getLastChild().getHeight());
							// After the wrap, focus goes to the last enabled child, scanning
							// upward and stopping at the first child that is not visible.
							for (int i = getChildCount() - 1; i >= 0; --i)
							{
								Widget child = getChild(i);
								if (!child.overlapsParent())
									break;
								else if (child.isEnabled())
								{
									child.requestFocus();
									break;
								}
							}
						}
						else
							focusPrevious();
					}
				}

				dispatched = true;
			}
			else if (moveDown)
			{
				Widget target;
				target = null;
				Widget focused = getFocusedChild();
				int pos = -1;
				// This mirrors the upward case; the focused child counts only while its top is
				// still above the pane's bottom.
				if (focused != null && focused.overlapsParent() && focused.getY() < getHeight())
					pos = indexOfChild(focused);

				int count = getChildCount();
				for (int i = pos + 1; i < count; ++i)
				{
					Widget child = getChild(i);
					if (child.isEnabled() && child.overlapsParent())
					{
						target = child;
						break;
					}
				}

				if (target != null)
					focusNext();
				else
				{
					// A negative movement lifts the content; a return of 0 means the bottom was
					// already in view.
					int delta = scrollBy(-getTextRenderer().getHeight());
					if (delta == 0)
					{
						if (this.scrollBar.isShown())
						{
							// wrap around to the top of the content
							scrollBy(-getFirstChild().getY());
							for (int i = 0, count2 = getChildCount(); i < count2; ++i)
							{
								Widget child = getChild(i);
								if (!child.overlapsParent())
									break;
								else if (child.isEnabled())
								{
									child.requestFocus();
									break;
								}
							}
						}
						else
							focusNext();
					}
				}

				dispatched = true;
			}

			break;
		}
		}

		if (!dispatched)
			super.dispatchNavigation(type, keyCode, gameAction, fromKeyboard);
	}

	/**
	 * Returns the movement actually applied, clamped so the first child's top never goes below 0
	 * and the last child's bottom never rises above the pane height. For example, with the first
	 * child at y -10, a request of 12 becomes 10. The result is 0 when the bar is hidden.
	 */
	private int scrollBy(int movement)
	{
		if (!this.scrollBar.isShown())
			return 0;
		else
		{
			if (getFirstChild().getBounds().getY() + movement > 0)
				movement = -getFirstChild().getBounds().getY();

			Rectangle bounds;
			bounds = getLastChild().getBounds();
			if (bounds.getY() + bounds.getHeight() + movement < getHeight())
				movement = -bounds.getY() - bounds.getHeight() + getHeight();

			if (movement != 0)
			{
				for (Enumeration e = getChildren(); e.hasMoreElements(); )
				{
					Widget child = (Widget) e.nextElement();
					child.setLocation(child.getX(), child.getY() + movement);
				}
				// The bar position is the hidden amount above the top, which is the negated y of
				// the first child.
				this.scrollBar.setPosition(-getChild(0).getBounds().getY());
			}
			requestRepaint();
			return movement;
		}
	}

	public final
	void onPointer(int type, int x, int y, int count)
	{
		switch (type)
		{
			case 4:
			{
				requestFocus();
				break;
			}
			case 5:
			{
				break;
			}
			case 7:
			{
				// scroll along with the pointer once it has moved far enough
				if (Math.abs(this.dragPosition - y) > 3 && this.scrollBar.isShown())
				{
					scrollBy(y - this.dragPosition);
					this.dragPosition = y;
				}
				break;
			}
		}
	}

	public final
	void handlePointer(int action, int x, int y, long time, DragEvent drag)
	{
		super.handlePointer(action, x, y, time, drag);
		switch (action)
		{
			case 4:
			{
				// A press on a child remembers that child and its y, then reassigns the drag to
				// the pane. Later actions are forwarded to the remembered child, so it still gets
				// them while the pane can scroll.
				if (equals(drag.component))
					this.dragTarget = null;
				else
				{
					this.dragTarget = drag.component;
					this.dragPosition = drag.y;
					drag.place(this, drag.x, drag.y);
				}

				break;
			}
			default:
			{
				if (this.dragTarget != null)
					this.dragTarget.handlePointer(action, x, y, time, drag);

				break;
			}
		}
	}

	public final
	void onMessage(int message, Object o)
	{
		super.onMessage(message, o);
		switch (message)
		{
		case 8: // layout
		{
			Rectangle bounds;
			bounds = getAbsoluteBounds();
			// A full layout stacks children from the top of the pane, which drops any scroll
			// offset.
			int x = bounds.getX();
			int y = bounds.getY();
			int width = bounds.getWidth();
			int height = bounds.getHeight();

			int sbw = this.scrollBar.getMinimumSize().getWidth();
			int tw = width - sbw;

			this.scrollBar.setBounds(tw, y, sbw, height);
			for (int i = 0; i < getChildCount(); ++i)
			{
				Widget child = getChild(i);

				int hint = child.getPreferredHeight(tw);

				child.setBounds(x, y, tw, hint);
				y += child.getHeight();
			}
			updateScrollBar();
			break;
		}
		case 13: // child added
		{
			Widget child = (Widget) o;
			child.addComponentListener(this.scrollListener);

			// An added child is laid out from its own index onward, so earlier children keep their
			// places.
			relayout(indexOfChild(child));
			break;
		}
		case 14: // child removed
		{
			Widget child = (Widget) o;
			child.removeComponentListener(this.scrollListener);

			relayout(0);
			break;
		}
		}
	}

	/**
	 * Relays out from the start index onward; children before it keep their places and heights, and
	 * the running y starts at the first child's top, which follows the scrolling.
	 */
	private
	void relayout(int start)
	{
		if (getChildCount() == 0)
			return;
		else
		{
			Rectangle bounds;
			bounds = getAbsoluteBounds();
			int x = bounds.getX();
			int y = bounds.getY();
			int width = bounds.getWidth();
			int height = bounds.getHeight();

			int sbw = this.scrollBar.getMinimumSize().getWidth();
			this.scrollBar.setBounds(width - sbw, y, sbw, height);
			if (start > 0)
				y = getChild(0).getY();
			for (int i = 0; i < start; ++i)
				y += getChild(i).getHeight();

			width -= sbw;
			Widget child = getChild(start);
			int ph = child.getPreferredHeight(bounds.getWidth() - sbw);
			child.setBounds(x, y, width, ph);
			y += ph;

			for (int i = start + 1; i < getChildCount(); ++i)
			{
				Widget iter = getChild(i);
				// A child whose width already matches keeps its height and only moves; a width
				// change makes it recompute its preferred height.
				if (width != iter.getWidth())
					iter.setBounds(x, y, width, iter.getPreferredHeight(width));
				else
					iter.setLocation(x, y);

				y += iter.getHeight();
			}

			updateScrollBar();
			return;
		}
	}

	private
	void updateScrollBar()
	{
		if (getChildCount() == 0)
			this.scrollBar.setShown(false);
		else
		{
			Widget first = getChild(0);
			Widget last = getChild(getChildCount() - 1);

			// Total length is the hidden part above plus everything up to the last child's bottom;
			// the bar is only shown when this exceeds the pane height.
			int start = -first.getY();
			// For example, with the first child at y -30 and the last bottom at 170, the length is
			// 200. With a pane height of 120, the bar shows with position 30, extent 120 and range
			// 200.
			int end = last.getY() + last.getHeight();
			int length = start + end;
			if (length > getHeight())
			{
				this.scrollBar.setShown(true);
				this.scrollBar.setRange(-getChild(0).getBounds().getY(),
				                        getHeight(), length);
			}
			else
				this.scrollBar.setShown(false);
		}
	}

	/**
	 * Gives the scrolling in scrollBy to code outside the class; it returns the clamped movement.
	 */
	static
	int scrollFrom(ScrollPane scrollPane, int movement)
	{
		return scrollPane.scrollBy(movement);
	}
}
