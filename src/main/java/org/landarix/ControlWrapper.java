/*
 * Wraps a single control widget as its only child, passing its minimum and preferred sizes
 * straight through and, on message type 8, stretching it to cover the wrapper's whole area.
 */
package org.landarix;

import unnamed.Size;
import unnamed.Widget;

/**
 * Holds one form control of a page, laid out to the wrapper's bounds.
 */
public final class ControlWrapper extends Widget {
    private final Widget inner;

    public ControlWrapper(Widget inner, String name) {
        this.inner = inner;
        addChild(inner);
    }

    public Widget getInner() {
        return inner;
    }

    public Size getMinimumSize() {
        return inner.getMinimumSize();
    }

    public int getPreferredHeight(int width) {
        return inner.getPreferredHeight(width);
    }

    public void onMessage(int type, Object arg) {
        if (type == 8) {
            // The inner control is placed at 0,0 with the wrapper's own width and height, so it
            // always fills the wrapper exactly.
            inner.setBounds(0, 0, getWidth(), getHeight());
        }
    }
}
