package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Base UI component that can hold child widgets and overlays.
 */
public class Widget {
	/** Tap slop threshold in pixels. */
	private static int tapSlop = 3;

	/** Direction flag; <code>-1</code> defers to the parent, <code>0</code> is left to right. */
	private int direction = -1;

	private int backgroundColor = 0;
	private int foregroundColor = 0xff000000;
	private Rectangle bounds = Rectangle.EMPTY;
	/** Bounds as computed by the painter. */
	private Rectangle absoluteBounds = Rectangle.EMPTY;
	/** Graphical decorator of this widget. */
	private Painter painter = Spacing.EMPTY;
	/** Flag for status. <code>true</code> for enabled. */
	private boolean enabled = true;
	/** Flag for status. <code>true</code> for focused. */
	private boolean focused = false;
	/** Text renderer used when none is found in the hierarchy. */
	private final static TextRenderer DEFAULT_RENDERER = new SystemFont();
	/** Current text renderer. */
	private TextRenderer textRenderer;
	/** Child elements for this container. */
	private Vector children;
	/** List of decoupled components. */
	private Vector overlays;
	/** Associated parent element, if any. */
	private Widget parent;

	/** Whether this UI component is shown. */
	private boolean shown = true;
	/** Anchor widget. */
	private Widget anchor;
	/** Registered observers. */
	private Vector listeners;

	/** Last pointer action timestamp in milliseconds. */
	private long lastClickTime;
	/** Last click count. */
	private int clickCount;
	/** Client data bound to this widget. */
	private Object userData;
	/** Target of dispatched navigation events. */
	private Widget dispatchTarget;
	/** Style applied to this widget. */
	private ValueStore style;

	static {
		// Initializes tap slop based on screen area.
		final Size p = PlatformUtil.getPlatformHandler().getSize();
		// The area is divided by 160*120, so a 240x320 screen gives 76800 / 19200 = 4 pixels.
		// Screens with less area than 160x120 give 0, and the strict "<" test in handlePointer
		// then never passes.
		tapSlop = p.getWidth() * p.getHeight() / (160 * 120);
	}

	public Widget() {
		// This runs before subclass field initializers, so an override of applyStyle sees those
		// fields unset. Bounds are still empty here, so no invalidate or repaint happens.
		applyStyle(ValueStore.getInstance());
	}

	protected static int getTapSlop() {
		return tapSlop;
	}

	/**
	 * Returns parent relative widget boundary.
	 * 
	 * @return rectangular region. Never <code>null</code>.
	 */
	public final Rectangle getBounds() {
		return bounds;
	}

	public final void setBounds(int x, int y, int width, int height) {
		setBounds(new Rectangle(x, y, width, height));
	}

	public final void setBounds(Position location, Size size) {
		setBounds(new Rectangle(location.getColumn(), location.getLine(), size.getWidth(), size.getHeight()));
	}

	public final void setBounds(final Rectangle bounds) {
		if (null == bounds) {
			throw new IllegalArgumentException("null");
		}
		// Setting equal bounds does nothing, so no message or repaint is sent.
		if (this.bounds.equals(bounds)) {
			return;
		}

		final Rectangle oldbounds = this.bounds;
		this.bounds = bounds;
		// Absolute bounds follow every bounds change, and setPainter recomputes them as well.
		this.absoluteBounds = painter.computeBounds(bounds);
		// When only the location changed, a size message (8) is not dispatched and only the
		// covered area is repainted.
		if (oldbounds.getWidth() == bounds.getWidth() && oldbounds.getHeight() == bounds.getHeight()) {
			if (null != this.parent) {
				final int oldDx = oldbounds.getX() - bounds.getX();
				final int oldDy = oldbounds.getY() - bounds.getY();
				// Schedules minimum union of old/new bounds.
				this.repaintRegion(Math.min(oldDx, 0), Math.min(oldDy, 0), bounds.getWidth() + Math.abs(oldDx), bounds
						.getHeight()
						+ Math.abs(oldDy));
				return;
			}
			requestRepaint();
			return;
		}
		dispatchMessage(8, null);
		requestRepaint();
	}

	/**
	 * Changes width of this component; the height is set to 100.
	 */
	public final void setWidth(int width, int unusedHeight) {
		setBounds(this.bounds.getX(), this.bounds.getY(), width, 100);
	}

	/** Sets parent relative size. */
	public final void setSize(final Size size) {
		setBounds(this.bounds.getX(), this.bounds.getY(), size.getWidth(), size.getHeight());
	}

	/**
	 * Returns bounds excluding parent offset.
	 * 
	 * @return non-null object.
	 */
	public final Size getSize() {
		return new Size(this.bounds.getWidth(), this.bounds.getHeight());
	}

	/**
	 * Changes location of this component.
	 */
	public final void setLocation(int x, int y) {
		setBounds(x, y, this.bounds.getWidth(), this.bounds.getHeight());
	}

	public final void setLocation(Position location) {
		setBounds(location.getColumn(), location.getLine(), this.bounds.getWidth(), this.bounds.getHeight());
	}

	public final Rectangle getAbsoluteBounds() {
		return absoluteBounds;
	}

	public final Insets getInsets() {
		return painter.getBorderInsets();
	}

	public final Painter getPainter() {
		return painter;
	}

	/**
	 * Configures graphical decorator to use for this widget. The painter bounds
	 * are recomputed immediately.
	 * 
	 * @param newPainter
	 *            configures new style.
	 */
	public void setPainter(final Painter newPainter) {
		if (newPainter == null) {
			throw new IllegalArgumentException("null");
		}
		this.painter = newPainter;
		this.absoluteBounds = newPainter.computeBounds(this.bounds);
	}

	public final int getX() {
		return bounds.getX();
	}

	public final int getY() {
		return bounds.getY();
	}

	public final int getWidth() {
		return bounds.getWidth();
	}

	public final int getHeight() {
		return bounds.getHeight();
	}

	public Size getMinimumSize() {
		return new Size(0, 0);
	}

	public int getPreferredHeight(int width) {
		return getMinimumSize().getHeight();
	}

	public final int getChildCount() {
		if (children == null) {
			return 0;
		}
		return children.size();
	}

	public final Widget getParent() {
		return parent;
	}

	/**
	 * Returns the anchor widget.
	 * 
	 * @return anchor widget or <code>null</code> if none is set.
	 */
	public final Widget getAnchor() {
		return this.anchor;
	}

	/**
	 * Sets the anchor widget.
	 * 
	 * @param newAnchor
	 *            requested anchor, may be <code>null</code>.
	 */
	public final void setAnchor(final Widget newAnchor) {
		this.anchor = newAnchor;
	}

	/**
	 * Applies specified style to this widget.
	 * 
	 * @param newStyle
	 *            non-null style object to apply.
	 */
	public void applyStyle(final ValueStore newStyle) {
		final Integer bg = newStyle.getInteger("BACKGOURND");
		if (null != bg) {
			this.backgroundColor = bg.intValue();
		}
		final Integer fg = newStyle.getInteger("FOREGOURND");
		if (null != fg) {
			this.foregroundColor = fg.intValue();
		}
		this.style = newStyle;
		// A widget with no area yet is not invalidated or repainted, but its colors and style are
		// still stored.
		if (bounds.getWidth() > 0 && bounds.getHeight() > 0) {
			invalidateChildren(false);
			requestRepaint();
		}
	}

	/**
	 * Returns applied style for this widget.
	 * 
	 * @return applied style.
	 */
	public final ValueStore getStyle() {
		return this.style;
	}

	/**
	 * Moves focus to this widget, updating the focus state up the hierarchy.
	 */
	public final void requestFocus() {
		if (parent == null) {
			System.out.println("No parent found for focus");
			return;
		}
		try {
			parent.moveFocusTo(this);
			requestRepaint();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Without a focused child, focuses the first enabled child inside
			// this widget's local area.
			if (getFocusedChild() == null) {
				Widget component;
				final Rectangle area = new Rectangle(0, 0, getWidth(), getHeight());
				for (int i = 0; i < getChildCount(); i++) {
					component = getChild(i);
					if (component.enabled && area.containsRect(component.bounds)) {
						component.requestFocus();
						break;
					}
				}
			}
		}
	}

	private void moveFocusTo(Widget target) {
		Widget focused;
		// The update "target = s" runs before "s = s.parent", so at each level the widget just
		// handled becomes the target focused in its own parent. Focus is set along the whole path
		// up to the root.
		for (Widget s = this; s != null; target = s, s = s.parent) {
			// Clears old inactive focus on current subtree.
			focused = s.getFocusedChild();
			// The old sibling is unfocused before the target is focused, so at most one child per
			// level keeps the focused flag.
			if (focused != null && focused.equals(target) == false) {
				focused.setFocused(false);
			}
			// Overrides previous value.
			target.setFocused(true);
			// The walk stops at the root, or at the first disabled ancestor after its child has
			// been focused.
			if (s.parent == null || s.enabled == false) {
				return;
			}
		}
	}

	/**
	 * Recursively checks activity for this widget.
	 */
	public boolean isActiveFocus() {
		// Focus is active only when this widget and every ancestor up to the root are both enabled
		// and focused.
		if (this.enabled & this.focused) {
			return (parent != null) ? parent.isActiveFocus() : true;
		}
		return false;
	}

	public final boolean isFocused() {
		return this.focused;
	}

	/**
	 * Sets focused state for this widget and dispatches state change event.
	 */
	private void setFocused(boolean focused) {
		if (this.focused != focused) {
			this.focused = focused;
			// The focus or unfocus message (11 or 12) and the listener call go down the chain of
			// focused descendants, starting with this widget.
			for (Widget widget = this; widget != null; widget = widget.getFocusedChild()) {
				widget.dispatchMessage(focused ? 11 : 12, null);
				widget.fireStateChange("Focused");
			}
			requestRepaint();
		}
	}

	/** Returns status of activity. */
	public final boolean isEnabled() {
		return enabled;
	}

	/** Specifies activity state. */
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Changes focus to next widget in the hierarchy.
	 * 
	 * @return non-null instance or <code>null</code> if no next widget
	 *         available.
	 */
	public final Widget focusNext() {
		if (children == null) {
			return null;
		}
		Widget focused = getFocusedChild();
		// With no focused child the index is -1, so the first loop scans every child and the
		// second loop is empty.
		int index = focused == null ? -1 : children.indexOf(focused);
		int itemCount = children.size();
		Widget widget;
		// Tries focus in range [index+1,max)
		for (int i = index + 1; i < itemCount; i++) {
			widget = getChild(i);
			if (widget.enabled && widget.shown) {
				widget.requestFocus();
				return widget;
			}
		}
		// Tries focus in range [0,index)
		for (int i = 0; i < index; i++) {
			widget = getChild(i);
			if (widget.enabled && widget.shown) {
				widget.requestFocus();
				return widget;
			}
		}
		return null;
	}

	/**
	 * Moves focus to previous widget in this container. If current widget has
	 * no focus in container, first widget in the backward will be focused.
	 * 
	 * @return non-null instance or <code>null</code> if no previous widget
	 *         available.
	 */
	public final Widget focusPrevious() {
		if (children == null) {
			return null;
		}
		Widget focused = getFocusedChild();
		// With no focused child the index is the size, so the first loop scans every child
		// backwards and the second loop is empty.
		int index = focused == null ? children.size() : children.indexOf(focused);
		Widget widget;
		// Tries focus in range [0,index) backwards
		for (int i = index - 1; i >= 0; i--) {
			widget = getChild(i);
			if (widget.enabled && widget.shown) {
				widget.requestFocus();
				return widget;
			}
		}
		// Tries focus in range (index,max) backwards
		for (int i = children.size() - 1; i > index; i--) {
			widget = getChild(i);
			if (widget.enabled && widget.shown) {
				widget.requestFocus();
				return widget;
			}
		}
		return null;
	}

	/**
	 * Returns current focused element in this level of hierarchy tree.
	 * 
	 * @return focused element or <code>null</code> if focus is not in this
	 *         section.
	 */
	public final Widget getFocusedChild() {
		Widget e;
		Enumeration children = getChildren();
		while (children != null && children.hasMoreElements()) {
			e = (Widget) children.nextElement();
			if (e.focused) {
				return e;
			}
		}
		return null;
	}

	/**
	 * Recursively traverses current focus element in nested hierarchy.
	 * 
	 * @return non-null component for implicit focus.
	 */
	public final Widget getDeepestFocused() {
		Widget deepest = this;
		// When no child is focused, the result is this widget itself, so it is never null.
		while (deepest.getFocusedChild() != null) {
			deepest = deepest.getFocusedChild();
		}
		return deepest;
	}

	/** Returns client data bound to this element. */
	public final Object getUserData() {
		return this.userData;
	}

	/** Specifies application data for this widget. */
	public final void setUserData(final Object data) {
		this.userData = data;
	}

	public final boolean overlapsParent() {
		// A hidden widget, a root, or a parent with zero area never counts as overlapping.
		if (shown == false) {
			return false;
		} else if (this.parent == null) {
			return false;
		} else if (this.parent.bounds.getWidth() == 0 || this.parent.bounds.getHeight() == 0) {
			return false;
		} else if (this.bounds.getX() >= this.parent.bounds.getWidth()
				|| this.bounds.getY() >= this.parent.bounds.getHeight()) {
			return false;
		} else if (this.bounds.getX() + this.bounds.getWidth() <= 0
				|| this.bounds.getY() + this.bounds.getHeight() <= 0) {
			return false;
		}
		return true;
	}

	/**
	 * Returns whether this UI component is shown.
	 * 
	 * @return <code>true</code> if this component is painted and can receive
	 *         input, otherwise <code>false</code>.
	 */
	public final boolean isShown() {
		return this.shown;
	}

	/**
	 * Shows or hides this element; only a shown element is painted and
	 * receives input.
	 * 
	 * @param shown
	 *            <code>true</code> to show it, otherwise
	 *            <code>false</code>.
	 */
	public final void setShown(final boolean shown) {
		if (this.shown != shown) {
			this.shown = shown;
			if (this.parent != null) {
				dispatchMessage(shown ? 9 : 10, null);
			}
			requestRepaint();
		}
	}

	/**
	 * Checks whether the given component is an ancestor of this widget.
	 * 
	 * @param component
	 *            non-null arbitrary component.
	 * @return <code>true</code> if given component is a parent in the
	 *         hierarchy of this widget.
	 */
	private boolean isAncestor(final Widget component) {
		Widget ancestor = this.parent;
		while (ancestor != null) {
			if (ancestor == component) {
				return true;
			}
			ancestor = ancestor.parent;
		}
		return false;
	}

	/**
	 * Adds decoupled component that is painted after the children. Added
	 * overlay will not participate in focus cycle.
	 * 
	 * @param widget
	 *            non-null instance.
	 */
	protected final void addOverlay(final Widget widget) {
		if (widget == null) {
			throw new IllegalArgumentException("null");
		} else if (widget == this || isAncestor(widget)) {
			throw new IllegalArgumentException("cycle");
		}
		if (this.overlays == null) {
			this.overlays = new Vector();
		}
		this.overlays.addElement(widget);
		widget.parent = this;
	}

	/**
	 * Adds specific widget to the session.
	 * 
	 * @param widget
	 *            non-null instance of component.
	 */
	public final void addChild(final Widget widget) {
		insertChild(widget, -1);
	}

	/**
	 * Places widget to the container at specified index.
	 * 
	 * @param widget
	 *            non-null instance of component.
	 * @param index
	 *            positional index the component
	 */
	public void insertChild(final Widget widget, int index) {
		if (widget == null) {
			throw new IllegalArgumentException("null");
		} else if (widget == this || isAncestor(widget)) {
			throw new IllegalArgumentException("cycle");
		}

		if (this.children == null) {
			this.children = new Vector();
		}

		if (widget.parent != null) {
			// Adding a widget to the parent it already has returns at once, so its position does
			// not change even if an index is given.
			if (widget.parent.equals(this)) {
				return;
			}
			widget.parent.removeChild(widget);
		}
		// Adds child to the hierarchy.
		if (index >= 0) {
			// Indexes past the end are clamped to append. A negative index also appends.
			this.children.insertElementAt(widget, Math.min(index, getChildCount()));
		} else {
			this.children.addElement(widget);
		}
		widget.parent = this;
		// A newly added child starts unfocused, whatever state it had before.
		widget.focused = false;
		dispatchMessage(13, widget);
		widget.invalidate();
	}

	/**
	 * Removes widget and unlinks parent element if this widget has parent
	 * element. Removing child element from this container will not automatic
	 * attempt to focus element contained in container.
	 * 
	 * @param widget
	 *            non-null instance in container.
	 * @return <code>true</code> if successfully removed, otherwise
	 *         <code>false</code>.
	 */
	public boolean removeChild(final Widget widget) {
		if (this.children == null || this.children.removeElement(widget) == false) {
			return false;
		}
		// The parent link is cleared before message 14, so handlers see the removed widget already
		// detached.
		widget.parent = null;
		dispatchMessage(14, widget);
		return true;
	}

	/**
	 * Removes all child items from this container, first to last.
	 */
	public final void removeAllChildren() {
		if (children != null) {
			while (children.size() > 0) {
				removeChild((Widget) children.firstElement());
			}
		}
		// Dropping the list makes getChildren, getFirstChild and getLastChild return null again,
		// instead of an empty list.
		children = null;
	}

	/**
	 * Returns the child at the given index.
	 * 
	 * @param index
	 *            index of the child.
	 * @return child widget or <code>null</code> if this widget has no
	 *         children.
	 */
	public final Widget getChild(int index) {
		if (this.children == null) {
			return null;
		} else if (index < 0 || index >= this.children.size()) {
			throw new IllegalArgumentException("Out of rang (" + this.children.size() + " child): " + index);
		}
		return (Widget) this.children.elementAt(index);
	}

	/**
	 * Returns linear element in this container.
	 * 
	 * @return enumerator set.
	 */
	public final Enumeration getChildren() {
		return (this.children == null) ? null : this.children.elements();
	}

	/**
	 * Returns first widget available in container.
	 * 
	 * @return first child or <code>null</code> if no child list exists.
	 */
	public final Widget getFirstChild() {
		// An existing but empty list makes Vector.firstElement throw NoSuchElementException
		// instead of returning null.
		return (children == null) ? null : (Widget) children.firstElement();
	}

	/**
	 * Returns last element in this frame hierarchy.
	 * 
	 * @return last child or <code>null</code> if no child list exists.
	 */
	public final Widget getLastChild() {
		return (children == null) ? null : (Widget) children.lastElement();
	}

	/**
	 * Returns insertion index of specified widget in this container.
	 * 
	 * @param widget
	 *            non-null instance.
	 * @return insertion index or <code>-1</code> if not child.
	 */
	public final int indexOfChild(final Widget widget) {
		return (widget == null || children == null) ? -1 : children.indexOf(widget);
	}

	/**
	 * Registers a listener to retrieve changes done to this component.
	 * 
	 * @param listener
	 *            notifiable listener.
	 */
	public final void addComponentListener(final ComponentListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("null");
		}
		if (listeners == null) {
			listeners = new Vector();
		}
		listeners.addElement(listener);
	}

	/**
	 * Unregisters a listener from listener list.
	 * 
	 * @param listener
	 *            notifiable listener.
	 */
	public final void removeComponentListener(final ComponentListener listener) {
		if (listeners != null) {
			listeners.removeElement(listener);
		}
	}

	/**
	 * Notifies linked listener components if any.
	 * 
	 * @param state
	 *            parameter to pass.
	 */
	public final void fireStateChange(final String state) {
		if (listeners != null) {
			for (int i = 0, itemCount = listeners.size(); i < itemCount; i++) {
				final Object attached = listeners.elementAt(i);
				if (attached instanceof StateListener) {
					((StateListener) attached).onStateChanged(this, state);
				}
			}
		}
	}

	/**
	 * Notifies client command listeners with an empty event.
	 */
	public final void dispatchEmptyEvent() {
		dispatchEvent(new Pair());
	}

	/**
	 * Dispatches an event carrying the given data to registered listeners if
	 * any.
	 * 
	 * @param data
	 *            event data.
	 */
	public final void dispatchEvent(final Object data) {
		dispatchEvent(new Pair(this, data));
	}

	/**
	 * Dispatches specified event to registered listeners if any.
	 * <p>
	 * Any exception raised inside callback will be propagated to caller.
	 * </p>
	 * 
	 * @param event
	 *            non-null event.
	 */
	public final void dispatchEvent(final Pair event) {
		// The event's first element is always overwritten with this widget, whatever the caller
		// set.
		event.setFirst(this);
		if (listeners != null) {
			for (int i = 0, itemCount = listeners.size(); i < itemCount; i++) {
				final Object attached = listeners.elementAt(i);
				if (attached instanceof CommandHandler) {
					((CommandHandler) attached).onCommand(event);
				}
			}
		}
	}

	/**
	 * Notifies linked listener components if any.
	 * 
	 * @param type
	 *            event type
	 * @param keyCode
	 *            event key code
	 */
	public final void fireKeyEvent(int type, int keyCode) {
		if (listeners != null) {
			for (int i = 0, itemCount = listeners.size(); i < itemCount; i++) {
				final Object attached = listeners.elementAt(i);
				if (attached instanceof KeyEventListener) {
					((KeyEventListener) attached).onKeyEvent(this, type, keyCode);
				}
			}
		}
	}

	/**
	 * Retrieves the nearest text renderer in this container hierarchy.
	 * 
	 * @return current text renderer.
	 */
	public final TextRenderer getTextRenderer() {
		Widget widget = this;
		// The nearest text renderer set on this widget or an ancestor wins. The default renderer is used only
		// when none is set up to the root.
		while (widget.textRenderer == null) {
			if (widget.parent == null) {
				return DEFAULT_RENDERER;
			}
			widget = widget.parent;
		}
		return widget.textRenderer;
	}

	/**
	 * Specifies a new text renderer for this widget and its children.
	 * 
	 * @param renderer
	 *            text renderer to use.
	 */
	public final void setTextRenderer(final TextRenderer renderer) {
		this.textRenderer = renderer;
		invalidateChildren(false);
	}

	public void setDirection(int direction) {
		if (this.direction != direction) {
			this.direction = direction;
			invalidateChildren(false);
			for (final Enumeration items = getChildren(); items != null && items.hasMoreElements();) {
				final Widget widget = (Widget) items.nextElement();
				// Only children that defer to this widget (-1) are invalidated again, since their
				// resolved direction may have changed.
				if (widget.direction == -1) {
					widget.invalidateChildren(false);
				}
			}
		}
	}

	/**
	 * Returns the text direction of this element: 1 right to left, 0 left to right.
	 * 
	 * @return <code>-1</code> if the parent's value applies, otherwise this
	 *         widget's own value.
	 */
	public int getDirection() {
		return this.direction;
	}

	/**
	 * Resolves the direction flag, deferring to the parent while it is
	 * <code>-1</code>.
	 * 
	 * @return <code>false</code> if the flag is <code>0</code> or unset up to
	 *         the root, otherwise <code>true</code>.
	 */
	public boolean isRightToLeft() {
		if (this.direction == -1) {
			// A chain of -1 values reaching the root resolves to false.
			return (parent != null) ? parent.isRightToLeft() : false;
		} else {
			return (direction == 0) ? false : true;
		}
	}

	public final int getForegroundColor() {
		return this.foregroundColor;
	}

	public final int getBackgroundColor() {
		return this.backgroundColor;
	}

	/**
	 * Specifies ARGB color for solid background on this component. The
	 * background is painted only when the alpha bits are set.
	 * 
	 * @param color
	 *            new ARGB color.
	 */
	public final void setBackgroundColor(int color) {
		this.backgroundColor = color;
	}

	/**
	 * Requests to re-compute this element.
	 */
	public final void invalidate() {
		invalidateChildren(false);
	}

	/**
	 * Delegated invalidate with boolean switch.
	 * 
	 * @param recursive
	 *            <code>true</code> to apply to sub-element, otherwise
	 *            <code>false</code>.
	 */
	public final void invalidateChildren(final boolean recursive) {
		dispatchMessage(8, null);
		if (recursive && children != null) {
			for (int i = 0; i < children.size(); i++) {
				getChild(i).invalidateChildren(recursive);
			}
		}
	}

	/** Suspends painting and repaints while set. */
	private boolean updatesSuspended;
	/** Indicates update request register. */
	private boolean repaintPending;

	/**
	 * Suspends painting and repaint requests of this widget.
	 * <p>
	 * Application shall call {@link #resumeUpdates()} upon committing updates.
	 * </p>
	 * 
	 * @see #resumeUpdates
	 */
	public final void suspendUpdates() {
		this.updatesSuspended = true;
		// Requests made before suspension are dropped here.
		this.repaintPending = false;
	}

	/**
	 * Resumes suspended widget updates.
	 * <p>
	 * A repaint requested during suspension is issued upon resume.
	 * </p>
	 * 
	 * @see #suspendUpdates
	 * @see #requestRepaint
	 */
	public final void resumeUpdates() {
		updatesSuspended = false;
		if (this.repaintPending) {
			this.repaintPending = false;
			requestRepaint();
		}
	}

	protected void paint(final Graphics g) {
		// A paint during suspension draws nothing and marks a repaint for resume.
		if (updatesSuspended) {
			this.repaintPending = true;
			return;
		}
		// The clip, translation, color and stroke are saved here because each child paint changes
		// them. They are reset before every child and restored at the end.
		final int clipX = g.getClipX();
		final int clipY = g.getClipY();
		final int clipWidth = g.getClipWidth();
		final int clipHeight = g.getClipHeight();
		final int translateX = g.getTranslateX();
		final int translateY = g.getTranslateY();
		final int oldColor = g.getColor();
		final int oldStroke = g.getStrokeStyle();

		// Fills background only when its alpha bits are set.
		if ((this.backgroundColor & ~0xffffff) != 0) {
			final int color = g.getColor();
			g.setColor(this.backgroundColor);
			g.fillRect(0, 0, this.bounds.getWidth(), this.bounds.getHeight());
			g.setColor(color);
		}
		// Paints the decorator.
		this.painter.paint(g, 0, 0, this.bounds.getWidth(), this.bounds.getHeight());
		g.setColor(this.foregroundColor);
		onPaint(g);
		// Renders all shown components in this child.
		for (int i = 0; i < getChildCount(); i++) {
			final Widget child = getChild(i);
			final Rectangle b;
			// A child is painted only when it is shown and its bounds touch this widget's
			// local area. Edges that only touch count, because of ">=" and "<=".
			if (child.shown && (b = child.bounds).getX() + b.getWidth() >= 0
					&& b.getY() + b.getHeight() >= 0 && b.getX() <= this.bounds.getWidth()
					&& b.getY() <= this.bounds.getHeight()) {
				// Resets clipped location , aligning to upper left.
				g.translate(translateX - g.getTranslateX(), translateY - g.getTranslateY());
				g.setClip(clipX, clipY, clipWidth, clipHeight);
				int x = b.getX();
				if (isRightToLeft()) {
					x = this.bounds.getWidth() - b.getX() - b.getWidth();
				}
				g.translate(x, b.getY());
				g.clipRect(0, 0, b.getWidth(), b.getHeight());
				// Skips children whose clip is empty.
				if (g.getClipWidth() > 0 && g.getClipHeight() > 0) {
					child.paint(g);
				}
			}
		}
		// Overlays are painted after all children, so they appear above them.
		final int overlayCount = overlays == null ? 0 : overlays.size();
		for (int i = 0; i < overlayCount; i++) {
			final Widget child = (Widget) overlays.elementAt(i);
			final Rectangle b;
			if (child.shown && (b = child.bounds).getX() + b.getWidth() >= 0
					&& b.getY() + b.getHeight() >= 0 && b.getX() <= this.bounds.getWidth()
					&& b.getY() <= this.bounds.getHeight()) {
				// Resets clipped location , aligning to upper left.
				g.translate(translateX - g.getTranslateX(), translateY - g.getTranslateY());
				g.setClip(clipX, clipY, clipWidth, clipHeight);
				int x = b.getX();
				if (isRightToLeft()) {
					x = this.bounds.getWidth() - b.getX() - b.getWidth();
				}
				g.translate(x, b.getY());
				g.clipRect(0, 0, b.getWidth(), b.getHeight());
				// Skips overlays whose clip is empty.
				if (g.getClipWidth() > 0 && g.getClipHeight() > 0) {
					child.paint(g);
				}
			}
		}
		g.translate(translateX - g.getTranslateX(), translateY - g.getTranslateY());
		g.setClip(clipX, clipY, clipWidth, clipHeight);
		g.setColor(oldColor);
		g.setStrokeStyle(oldStroke);
	}

	/** Requests repaint of the whole area of this widget. */
	public final void requestRepaint() {
		this.repaintRegion(0, 0, this.bounds.getWidth(), this.bounds.getHeight());
	}

	/**
	 * Invokes repaint of specified region in local coordinate offset.
	 * <p>
	 * Implementation translates the region to the parent and passes it on
	 * while the parent is shown.
	 * </p>
	 */
	public void repaintRegion(final int x, final int y, final int width, final int height) {
		// During suspension the request is only remembered. resumeUpdates issues a single full
		// repaint instead.
		if (updatesSuspended) {
			repaintPending = true;
			return;
		}
		// The request travels up only while each parent is shown. At the root nothing more
		// happens in this method.
		if (this.parent != null && this.parent.shown) {
			int dx = this.bounds.getX();
			if (this.parent.isRightToLeft()) {
				dx = this.parent.bounds.getWidth() - this.bounds.getX() - this.bounds.getWidth();
			}
			this.parent.repaintRegion(x + dx, y + this.bounds.getY(), width, height);
		}
	}

	/**
	 * Handles a navigation action and forwards it to the focused child. The
	 * child focused at type <code>1</code> receives the following actions.
	 * 
	 * @param type
	 *            user action type.
	 */
	public void dispatchNavigation(int type, int keyCode, int gameAction, boolean fromKeyboard) {
		onEvent(type, keyCode, gameAction, fromKeyboard);
		// Type 1 fixes the receiver of the following actions. Later actions go to that captured
		// child even if focus has moved since, and go nowhere if no child was focused at type 1.
		if (1 == type) {
			// Reserves valid dispatch target.
			Widget target = getFocusedChild();
			if (target != null) {
				target.dispatchNavigation(type, keyCode, gameAction, fromKeyboard);
			}
			this.dispatchTarget = target;
		} else if (this.dispatchTarget != null) {
			this.dispatchTarget.dispatchNavigation(type, keyCode, gameAction, fromKeyboard);
		}
	}

	/**
	 * Dispatches specified pointer action along with child coordinate offset.
	 * <p>
	 * A press (type <code>4</code>) goes to the topmost shown child under
	 * the pointer. A release (type <code>5</code>) near the press location is
	 * reported as a click (type <code>6</code>) with a click count.
	 * </p>
	 * 
	 * @param type
	 *            user action type.
	 * @param x
	 *            offset x of user input.
	 * @param y
	 *            offset y of user input.
	 * @param when
	 *            pointer action timestamp in milliseconds.
	 * @see DragEvent
	 */
	public void handlePointer(int type, int x, int y, long when, DragEvent drag) {
		if (type == 4) {
			// Remembers the press location for click detection.
			pressX = x;
			pressY = y;
			int dx = x, dy = y;
			if (isRightToLeft()) {
				dx = this.bounds.getWidth() - x;
			}
			Widget widget = null;
			Widget target;
			// Children are searched from last to first, so the last added child under the pointer
			// wins, which is the one painted on top.
			for (int i = getChildCount() - 1; i >= 0; i--) {
				target = (Widget) this.children.elementAt(i);
				if (target.shown && target.bounds.contains(dx, dy)) {
					widget = target;
					break;
				}
			}
			if (widget != null) {
				if (isRightToLeft()) {
					dx = this.bounds.getWidth() - widget.bounds.getWidth() - widget.bounds.getX();
				} else {
					dx = widget.bounds.getX();
				}
				// Only the press is forwarded to a child, with coordinates shifted into that
				// child's space. All other types are handled by the widget that receives them.
				widget.handlePointer(type, x - dx, y - widget.bounds.getY(), when, drag);
				return;
			}
			// Notifies the drag handler when no child was hit.
			drag.place(this, x, y);
			// Notifies this widget of the press.
			onPointer(type, x, y, 0);
			return;
		}
		// Notifies this widget of the action.
		onPointer(type, x, y, 0);
		// A release counts as a click only inside this widget and within tapSlop pixels of the
		// press on both axes.
		if (type == 5 && this.bounds.containsLocal(x, y)
				&& Math.abs(pressX - x) < tapSlop && Math.abs(pressY - y) < tapSlop) {
			// Click time threshold is set to be max 500 ms.
			if (when - lastClickTime <= 500) {
				clickCount++;
			} else {
				clickCount = 1;
			}
			lastClickTime = when;

			onPointer(6, x, y, clickCount);
		}
	}

	/** Last recorded location when pressed. */
	private int pressX, pressY;

	/**
	 * Passes a message to {@link #onMessage}. Shown changes (types
	 * <code>9</code> and <code>10</code>) are forwarded to enabled children.
	 * 
	 * @param type
	 *            message type.
	 * @param param
	 *            optional argument for message.
	 */
	public final void dispatchMessage(final int type, final Object param) {
		onMessage(type, param);
		// Shown changes go down the tree, children last to first, skipping disabled
		// children and everything below them.
		if (type == 9 || type == 10) {
			for (int i = getChildCount() - 1; i >= 0; i--) {
				final Widget widget = (Widget) this.children.elementAt(i);
				if (widget.enabled) {
					widget.dispatchMessage(type, param);
				}
			}
		}
	}

	/**
	 * Paints the content of this widget. Does nothing by default.
	 */
	protected void onPaint(final Graphics g) {
	}

	/**
	 * Handles a navigation action. Does nothing by default.
	 * 
	 * @see #dispatchNavigation
	 */
	public void onEvent(final int type, final int keyCode, final int gameAction, final boolean fromKeyboard) {
	}

	/**
	 * Implementation of input handler interface. By default, this method
	 * delegates currently focused component.
	 * 
	 * @param keyCode
	 *            key code of the event.
	 * @param gameAction
	 *            game action of the event.
	 * @return <code>true</code> if the event was handled.
	 */
	public boolean handleKeyEvent(final int keyCode, final int gameAction) {
		final Widget focus = getFocusedChild();
		return (focus != null) ? focus.handleKeyEvent(keyCode, gameAction) : false;
	}

	/**
	 * Handles a pointer action at a local coordinate. Does nothing by default.
	 * 
	 * @param type
	 *            pointer action type.
	 * @param x
	 *            local x coordinate.
	 * @param y
	 *            local y coordinate.
	 * @param count
	 *            click count for clicks, otherwise <code>0</code>.
	 */
	public void onPointer(final int type, final int x, final int y, final int count) {
	}

	/**
	 * Overridable message handler.
	 * 
	 * @param type
	 *            message type.
	 * @param arg
	 *            optional argument for message.
	 */
	public void onMessage(final int type, final Object arg) {
	}
}
