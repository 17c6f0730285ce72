/*
 * Base for on-screen keyboards shown as popups over a WidgetCanvas. It starts disabled, uses an
 * empty painter, and asks for the canvas's full width at the height the subclass prefers for that
 * width.
 */
package unnamed;

public abstract class Keyboard extends PopupWidget {
    private WidgetCanvas owner;

    public Keyboard(WidgetCanvas owner) {
        super();
        // The canvas is required because getMinimumSize reads its width.
        if (owner == null) {
            throw new IllegalArgumentException("null");
        }
        this.owner = owner;
        this.setEnabled(false);
    }

    public final void applyStyle(ValueStore style) {
        super.applyStyle(style);
        setPainter(Spacing.EMPTY);
    }

    public final WidgetCanvas getOwner() {
        return owner;
    }

    public final Size getMinimumSize() {
        return new Size(owner.getWidth(), getPreferredHeight(owner.getWidth()));
    }

    public abstract String getTitle();
}
