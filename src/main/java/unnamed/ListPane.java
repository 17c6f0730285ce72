/*
 * Lays out ListItem entries as a single column or a grid, with a scroll bar overlay, and moves
 * focus and scroll position in response to keys and pointer drags. Items are kept in a Vector, and
 * each item's state widget is added as a child. addItem and setRowMode hand the current flags and
 * both listeners to items through configureItem. Layout runs when message 8 arrives: bounds are
 * set according to the flags, then updateScrollBar compares the content height with the visible
 * height. Scrolling shifts every item's bounds, and the static helpers expose scrollBy and the
 * item Vector to package code.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

public final class ListPane extends Widget {
  private Vector items;
  /**
   * Bit 16 selects one item per row and bit 32 enables the left and right keys; the starting value
   * 42 (32 + 8 + 2) has bit 32 set and bit 16 clear, so a new list starts in grid mode.
   */
  private int flags;
  private ScrollBar scrollBar;
  /**
   * The column count from the last grid layout; the up and down keys step focus by this many
   * items.
   */
  private int columns;
  private Widget dragTarget;
  /**
   * The pointer y at which the current drag last scrolled the list; the next scroll step is
   * measured from it.
   */
  private int dragOrigin;
  private ListPaneScroller focusListener;
  private ActionDispatcher itemListener;
  private TileSet tileSet;
  private Painter listStyle;
  private Painter selectedStyle;
  
  public ListPane() {
    this(null, 42);
  }

  /**
   * Both arguments are ignored: the tile set starts null and flags always start at 42.
   */
  private ListPane(TileSet icons, int flags) {
    {
      this.items = new Vector();
      this.focusListener = new ListPaneScroller(this);
      this.dragTarget = null;
      this.itemListener = new ActionDispatcher(this);
      this.listStyle = new Spacing(4, 4, 4, 4);
      this.selectedStyle = new Spacing(4, 4, 4, 4);
    }
    
    setEnabled(true);
    scrollBar = new ScrollBar(1);
    addOverlay(scrollBar);
    tileSet = null;
    this.flags = 42;
  }

  public final void applyStyle(ValueStore style) {
    listStyle = style.getPainter("LIST");
    if (listStyle == null) {
      listStyle = Spacing.EMPTY;
    }
    selectedStyle = style.getPainter("LIST-SELECTED");
    if (selectedStyle == null) {
      selectedStyle = Spacing.EMPTY;
    }
    super.applyStyle(style);
  }

  public final void setRowMode(int mode) {
    // The whole flag value is replaced by 16, so bit 32 is dropped and the left and right keys
    // stop moving focus. Every item is then reconfigured, the list is invalidated, and the focused
    // item asks for focus again.
    if (flags != 16) {
      flags = 16;
      for (Enumeration i = items.elements(); i.hasMoreElements();) {
        configureItem((ListItem) i.nextElement());
      }
      invalidate();
      if (getFocusedIndex() >= 0) {
        getFocusedItem().requestFocus();
      }
    }
  }

  public final void onMessage(int message, Object context) {
    if (message == 8) {
      // Position comes from the absolute bounds, and an empty width or height skips layout
      // entirely.
      Rectangle r1 = getAbsoluteBounds();
      int x = r1.getX();
      int y = r1.getY();
      int width = r1.getWidth();
      int height = r1.getHeight();

      if (width <= 0 || height <= 0) {
        return;
      }

      // The scroll bar width is taken from the height of its minimum size.
      int sbWidth = scrollBar.getMinimumSize().getHeight();
      scrollBar.setBounds(width - sbWidth, y, sbWidth, height);

      int cellWidth;
      if ((flags & 16) > 0) {
        // one item per row, next to the scroll bar
        cellWidth = width - scrollBar.getWidth();
      }
      else {
        // items arranged in as many columns as fit the width
        int minCellWidth =
            tileSet == null ? 75 : 16 + tileSet.getTileWidth();
        // Columns never drop below one; with no tile set and width 300, (300 + 4) / 75 gives
        // 4 columns of 75 pixels.
        columns = Math.max(1, (width + 4) / minCellWidth);
        cellWidth = width / columns;
      }

      Enumeration e = getChildren();
      if (e != null) {
        int n = y;
        if ((flags & 16) > 0) {
          while (e.hasMoreElements()) {
            IconLabel button = (IconLabel) e.nextElement();
            // In row mode each row is as tall as its item's preferred height, and the next row
            // starts where this one ends, so rows stack with no gap.
            int height2 = button.getPreferredHeight(width - 8);
            button.setBounds(x, n, cellWidth, height2);
            n += button.getHeight();
          }
        }
        else {
          int index = 0;
          while (e.hasMoreElements()) {
            IconLabel button = (IconLabel) e.nextElement();
            int height2 = button.getPreferredHeight(getWidth() - 8);
            // An item's index gives its column (index % columns) and its row (index / columns);
            // with 4 columns, item 5 goes to column 1 of row 1, at x + cellWidth.
            button.setBounds(x + (index % columns) * cellWidth,
                             (index / columns) * height2, cellWidth, height2);
            index++;
          }
        }
      }

      // The scroll bar is recomputed from the bounds just set, and only then is a repaint
      // requested.
      updateScrollBar();
      requestRepaint();
    }
  }

  /**
   * The scroll bar is shown only when the items extend beyond the visible height.
   */
  private void updateScrollBar() {
    if (items.size() == 0) {
      scrollBar.setShown(false);
    }
    else {
      ListItem first = getItem(0);
      ListItem last = getItem(items.size() - 1);
      // rectTop is how far the content has moved up (minus the first item's y), and rectBottom is
      // the total content height; with the first item at -30 and the last at y 170 with height 20,
      // this gives 30 and 220, so a 200-pixel list shows the bar.
      int rectTop = -first.state.getY();
      int rectBottom = (rectTop + (last.state.getY() + last.state.getHeight()));
      if (rectBottom > getHeight()) {
        scrollBar.setShown(true);

        int value = -getItem(0).state.getBounds().getY();
        int extent = getHeight();
        // The arguments are the current scroll offset, the visible height and the total content
        // height.
        scrollBar.setRange(value, extent, rectBottom);
      }
      else {
        scrollBar.setShown(false);
      }
    }
  }

  /**
   * Only acts while this list holds active focus; types 1 and 3 are key input.
   */
  public final void onEvent(int type, int keyCode, int gameAction,
                       boolean fromKeyboard) {
    if (!this.isActiveFocus()) {
      return;
    }

    switch (type) {
      case 1:
      case 3:
        switch (gameAction) {
          case -2:
          case Canvas.DOWN:
            if ( (flags & 16) > 0) {
              focusNext();
            }
            else if (items.size() > 0) {
              // In grid mode, down moves a full row by adding columns to the focused index,
              // clamped to the last item; with nothing focused the index is -1, so with 4 columns
              // focus goes to item 3.
              getItem(Math.min(getFocusedIndex() + columns, items.size() - 1)).requestFocus();
            }
            break;
          case -1:
          case Canvas.UP:
            if ( (flags & 16) > 0) {
              focusPrevious();
            }
            else if (items.size() > 0) {
              // Up subtracts columns from the focused index and clamps at item 0.
              getItem(Math.max(getFocusedIndex() - columns, 0)).requestFocus();
            }
            break;
          case -4:
          case Canvas.RIGHT:
            // Left and right only act under flag 32, and isRightToLeft reverses their direction.
            if ( (flags & 32) > 0) {
              if (isRightToLeft()) {
                focusPrevious();
              }
              else {
                focusNext();
              }
            }
            break;
          case -3:
          case Canvas.LEFT:
            if ( (flags & 32) > 0) {
              if (isRightToLeft()) {
                focusNext();
              }
              else {
                focusPrevious();
              }
            }
            break;
        }
        break;

    }
  }

  private void scrollBy(int diff) {
    // The list needs at least one item here, because getItem(0) on an empty Vector throws.
    Rectangle r1 = getItem(0).state.getBounds();
    // diff is clamped so the first item's top never goes below zero and the last item's bottom
    // never rises above the list height; with the first item at -10, a diff of 25 becomes 10. If
    // both limits apply, the second one wins.
    if (r1.getY() + diff > 0) {
      diff = -getItem(0).state.getBounds().getY();
    }

    Rectangle r2 = getItem(items.size() - 1).state.getBounds();
    if (r2.getY() + r2.getHeight() + diff < getHeight()) {
      diff = -(r2.getY() + r2.getHeight()) + getHeight();
    }

    if (diff == 0) {
      return;
    }

    // Every item moves by the same amount, and the scroll bar is then updated from the new
    // positions.
    for (Enumeration i = items.elements(); i.hasMoreElements();) {
      ListItem holder = (ListItem) i.nextElement();
      holder.state.setBounds(holder.state.getBounds().getX(),
                             holder.state.getBounds().getY() + diff,
                             holder.state.getBounds().getWidth(),
                             holder.state.getBounds().getHeight());
    }
    updateScrollBar();
  }

  public final void onPointer(int type, int x, int y, int count) {
    switch (type) {
      case 7:
        // A type 7 move scrolls only after the pointer has travelled more than three pixels, and
        // only while the scroll bar is shown; moving the pointer down gives a positive diff, which
        // moves the items down.
        if ( Math.abs(dragOrigin - y) > 3) {
          if (scrollBar.isShown()) {
            scrollBy(y - dragOrigin);
            dragOrigin = y;
          }
        }
        break;
      case 4:
        requestFocus();
        break;
      case 5:
        break;
    }
  }

  public final void handlePointer(int type, int x, int y, long when,
                            DragEvent drag) {
    super.handlePointer(type, x, y, when, drag);
    // On type 4, a press that reaches a child is remembered and handed to this list through place,
    // with dragOrigin set to the press y; a press on the list itself clears dragTarget. Later
    // events are forwarded to the remembered child.
    if (type == 4) {
      if (this.equals(drag.component)) {
        dragTarget = null;
      }
      else {
        dragTarget = drag.component;
        dragOrigin = drag.y;
        drag.place(this, drag.x, drag.y);
      }
    }
    else if (dragTarget != null) {
      dragTarget.handlePointer(type, x, y, when, drag);
    }
  }

  public final void addItem(ListItem item) {
    items.addElement(item);
    // The item's state widget becomes a child, so the layout in onMessage positions it.
    // removeChild keeps the items Vector and the child list in step.
    addChild(item.state);
    configureItem(item);
    invalidate();
  }

  /**
   * Each item takes the list's current flags and listeners; setRowMode reapplies this when the
   * flags change.
   */
  private void configureItem(ListItem item) {
    item.state.setFlags(flags);
    item.state.setAlignment(4);
    item.state.setIcons(tileSet);
    item.state.addComponentListener(focusListener);
    item.state.addComponentListener(itemListener);
  }

  /**
   * When the widget belongs to an item, both the item and the child are removed; any other widget
   * goes straight to the superclass. A null argument throws.
   */
  public final boolean removeChild(Widget component) {
    if (component == null) {
      throw new IllegalArgumentException("null");
    }
    //search for a list item within items that holds the component
    for (Enumeration i = items.elements(); i.hasMoreElements();) {
      ListItem item = (ListItem) i.nextElement();
      if (item.state.equals(component)) {
        items.removeElement(item);
        boolean result = super.removeChild(item.state);
        invalidate();
        return result;
      }
    }

    //if no item holds the component, use the super class's removal
    return super.removeChild(component);
  }

  public final ListItem getItem(int i) {
    return (ListItem) items.elementAt(i);
  }

  private ListItem getFocusedItem() {
    for (Enumeration i = items.elements(); i.hasMoreElements();) {
      ListItem item = (ListItem) i.nextElement();
      if (item.isFocused()) {
        return item;
      }
    }
    return null;
  }

  private int getFocusedIndex() {
    ListItem item = getFocusedItem();
    // Returns -1 when no item in the list has focus.
    return item == null ? -1 : items.indexOf(item);
  }

  /**
   * Gives package classes access to the private scrollBy.
   */
  static void doScroll(ListPane pane, int diff) {
    pane.scrollBy(diff);
  }

  /**
   * Returns the list's own Vector, so items added through it skip configureItem and are not added
   * as children.
   */
  static Vector itemsOf(ListPane pane) {
    return pane.items;
  }
}
