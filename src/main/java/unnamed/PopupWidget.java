package unnamed;

/**
 * A simple popup.
 */
public abstract class PopupWidget extends Widget {
    public PopupWidget() {
        super();
        setShown(false);
        setEnabled(true);
    }

    public void applyStyle(ValueStore model) {
        Painter pa = model.getPainter("POPUP");
        if (pa == null) {
            pa = Spacing.EMPTY;
        }
        setPainter(pa);
        super.applyStyle(model);
    }

    public void showAt(Widget anchor, int dx, int dy) {
        // The return value is not used.
        anchor.getDeepestFocused();

        if (isEnabled()) {
            setAnchor(anchor);
        }
        int offsetX = dx;
        int offsetY = dy;

        Widget p = anchor;
        while (p.getParent() != null) {
            if (p.getParent().isRightToLeft()) {
                // When the parent is right to left the x offset is measured from the parent's right
                // edge, and the check below converts it back to a left coordinate.
                offsetX += p.getParent().getWidth() - p.getX() - p.getWidth();
            } else {
                offsetX += p.getX();
            }
            offsetY += p.getY();
            p = p.getParent();
        }

        // Removing first keeps the popup from being added twice and puts it last among the
        // children of the top widget.
        p.removeChild(this);
        p.addChild(this);

        int w = p.getWidth();
        int h = p.getHeight();

        Size sz = this.getMinimumSize();
        int tw = sz.getWidth();
        int th = sz.getHeight();

        if (offsetX + tw > w) {
            if (tw > w) {
                tw = w;
                offsetX = 0;
            } else {
                offsetX = Math.max(0, offsetX - (offsetX + tw - w));
            }
        }
        if (p.isRightToLeft()) {
            offsetX = w - tw - offsetX;
        }
        if (offsetY + th > h) {
            if (th > h) {
                th = h;
                offsetY = 0;
            } else {
                // When there is no room below, the popup is moved up by its own height.
                offsetY = Math.max(0, offsetY - th);
            }
        }
        setDirection(anchor.getDirection());
        this.setBounds(offsetX, offsetY, tw, th);

        // onMessage(10) removes the popup only while it is not shown. Showing it here
        // keeps a shown popup alive until it is cleared again.
        setShown(true);
        if (isEnabled()) {
            requestFocus();
        }
    }

    public void onMessage(int code, Object data) {
        if (code == 10) {
            if (!isShown() && getParent() != null) {
                requestRepaint();
                getParent().removeChild(this);

                if (isEnabled() && getAnchor() != null) {
                    getAnchor().requestFocus();
                }
            }
        }
    }

}
