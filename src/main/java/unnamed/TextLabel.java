/*
 * A label that starts disabled, so pointer type 6 and the FIRE key dispatch an empty event only
 * after it has been enabled and has active focus. Changing the text restarts the scroll offset at
 * half the width and re-checks whether the text still fits. Scrolling starts when auto-scroll is
 * on, the width is positive and the measured text is wider than the bounds. The package-level
 * static accessors expose and adjust the scroll state.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Single-line label. Text wider than the label scrolls on a background AutoScroller thread.
 */
public class TextLabel extends Widget {

    private int alignment;
    private String text;
    private boolean autoScroll = true;
    private boolean scrolling;
    private int scrollOffset;
    private int textWidth;

    public TextLabel() {
        this("", 4);
    }

    public TextLabel(String string) {
        this(string, 4);
    }

    private TextLabel(String string, int alignment) {
        this.setEnabled(false);
        this.text = string;
        this.alignment = 4;
    }

    public final String getText() {
        return this.text;
    }

    /**
     * A null argument is rejected before any state changes. After the update, a "Text" state
     * change is fired to listeners.
     */
    public final void setText(String text) {
        if (text == null) {
            throw new IllegalArgumentException("null");
        }

        this.text = text;
        this.scrollOffset = getWidth() / 2;
        updateScroll();
        this.requestRepaint();
        this.fireStateChange("Text");
    }

    public final void setAlignmentCenter(int n) {
        this.alignment = 2;
    }

    /**
     * Does nothing unless auto-scroll is on or a scroll is already running. While one scroll runs,
     * a second call returns early, so only one scroller thread is started at a time. Text that
     * fits clears the flag that isScrolling reports.
     */
    private void updateScroll() {
        if (this.scrolling || this.autoScroll) {

            this.textWidth = getTextRenderer().getStringWidth(this.text);

            if (this.autoScroll && getWidth() > 0) {
                if (this.textWidth > getAbsoluteBounds().getWidth()) {
                    // Step 5 and interval 80 are passed to the scroller as they stand.
                    int step = 5;
                    int interval = 80;
                    if (this.scrolling) {
                        return;
                    }

                    this.scrolling = true;
                    this.textWidth = getTextRenderer().getStringWidth(this.text);
                    this.scrollOffset = this.getWidth() / 2;
                    new Thread(new AutoScroller(this, step, interval)).start();
                } else {
                    this.scrolling = false;
                }
            }
        }

    }

    public final void onMessage(int messageId, Object element) {
        // Message 8 re-runs the width check, so new bounds can start or stop scrolling.
        if (messageId == 8) {
            this.updateScroll();
        }
    }

    /**
     * The minimum size is the text width plus the left and right insets, by the line height plus
     * the top and bottom insets. Null text counts as zero width.
     */
    public final Size getMinimumSize() {
        Insets insets = this.getInsets();

        return new Size((this.text == null ? 0
                : getTextRenderer().getStringWidth(this.text))
                + insets.right + insets.left,
                getTextRenderer().getHeight() + insets.top + insets.bottom);
    }

    /**
     * The width argument is ignored. The height comes from the painter's border insets rather than
     * from getInsets.
     */
    public final int getPreferredHeight(int n) {
        return this.getTextRenderer().getHeight()
                + this.getPainter().getBorderInsets().top + this.getPainter().getBorderInsets().bottom;
    }

    protected final void onPaint(Graphics g) {
        Rectangle area = this.getAbsoluteBounds();
        g.setColor(this.getForegroundColor());
        int x = 0;
        if (this.text != null) {
            int textOffsetX = 0;
            // Alignment 2 centres the text and 8 right-aligns it. For example, width 100 and text
            // width 60 centred give an offset of 20. Any other value starts at 0.
            if (this.alignment == 2) {
                textOffsetX = (area.getWidth() - getTextRenderer().getStringWidth(this.text)) / 2;
            } else if (this.alignment == 8) {
                textOffsetX = this.getWidth()
                        - getTextRenderer().getStringWidth(this.text);
            }

            // Clamping means text wider than the label starts at the left edge instead of a
            // negative offset.
            textOffsetX = Math.max(textOffsetX, 0);

            if (this.scrolling) {
                textOffsetX += this.scrollOffset;
            }

            g.setColor(this.getForegroundColor());
            // Right-to-left labels draw mirrored from the right with the flag true; others draw from the
            // left.
            if (this.isRightToLeft()) {
                getTextRenderer().drawString(g, this.text,
                        area.getWidth() - (area.getX() + x) - textOffsetX,
                        area.getY(), true);
            } else {
                getTextRenderer().drawString(g, this.text, area.getX() + x + textOffsetX,
                        area.getY(), false);
            }
        }
    }

    @Override
    public void onPointer(int type, int x, int y, int length) {
        if (this.isEnabled() && this.isActiveFocus()) {
            switch (type) {
                case 6:

                    this.dispatchEmptyEvent();
                    break;

            }
        }
    }

    @Override
    public final void onEvent(int type, int x, int key, boolean consumed) {
        if (this.isEnabled() && this.isActiveFocus()) {
            if (type == 2) {
                switch (key) {
                    case Canvas.FIRE:

                        this.dispatchEmptyEvent();
                        break;

                }
            }
        }
    }

    static boolean isScrolling(TextLabel label) {
        return label.scrolling;
    }

    static int getScrollOffset(TextLabel label) {
        return label.scrollOffset;
    }

    static int getTextWidth(TextLabel label) {
        return label.textWidth;
    }

    /**
     * Returns the new offset: 50 plus -5 stores and returns 45.
     */
    static int addScrollOffset(TextLabel label, int offset) {
        label.scrollOffset = label.scrollOffset + offset;
        return label.scrollOffset;
    }

    static int setScrollOffset(TextLabel label, int offset) {
        label.scrollOffset = offset;
        return label.scrollOffset;
    }
}
