package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Application dialog layout. 
 * Manages scrollable text display, icon widget, and action buttons (OK/Cancel/custom).
 */
final class DialogContent extends Widget {
    /** Top bar scrollable title. */
    private TextLabel titleField;

    /** Main scrollable content text area. */
    private PagedTextView bodyField;

    /** icon widget. */
    private AnimatedIcon image;

    /** top close label. */
    private Button closeLabel;

    /** Left action button (OK/Cancel/Yes). */
    private Button leftLabel;

    /** Right action button (Cancel/No/Custom). */
    private Button rightLabel;

    /** footer area for buttons (optional). */
    private Widget footer;

    /** Linked OkCancelDialog container. */
    private final OkCancelDialog owner;

    /**
     * Builds the dialog layout with all sub-components.
     *
     * @param owner the dialog container
     * @param title the title text
     * @param text the body text
     * @param image optional icon image
     */
    public DialogContent(OkCancelDialog owner, String title, String text, ImageView image) {
        // owner is set first because the title and the button labels are read from it.
        this.owner = owner;

        // init GUI
        this.image = new AnimatedIcon();
        // titleField and bodyField are created before applyStyle so styling reaches them;
        // applyStyle skips them while titleField is still null.
        titleField = new DraggableTitle(this.owner);
        bodyField = new PagedTextView();
        closeLabel = new Button("x");
        leftLabel = new Button(OkCancelDialog.getOkLabel(this.owner));
        rightLabel = new Button(OkCancelDialog.getCancelLabel(this.owner));
        footer = new Widget();

        // The body starts disabled. Layout enables it later only when it scrolls.
        bodyField.setEnabled(false);
        titleField.setText(title);
        bodyField.setText(text);
        // Zero alpha leaves the body transparent over the popup fill.
        bodyField.setBackgroundColor(0x00000000);

        bodyField.disableBuffer(false);
        this.image.setIcon(image);

        // add listeners
        DialogButtonListener listener = new DialogButtonListener(owner);
        // One listener serves the left, close and right buttons, and tells them apart only by the
        // left button.
        leftLabel.addComponentListener(listener);
        leftLabel.setEnabled(true);

        closeLabel.addComponentListener(listener);
        closeLabel.setEnabled(true);

        rightLabel.addComponentListener(listener);
        rightLabel.setEnabled(true);

        // add to children
        addChild(titleField);
        addChild(bodyField);
        addChild(closeLabel);
        addChild(footer);
        addChild(leftLabel);
        addChild(rightLabel);
        addChild(this.image);

        // load graphics status
        setEnabled(true);
        // Styling runs last so the title, now created, gets its colour.
        applyStyle(getStyle());
    }

    /**
     * Applies theme style including popup title color and border.
     */
    public final void applyStyle(ValueStore theme) {
        if (titleField != null){
            Integer titleBgColor = theme.getInteger("POPUP-TITLE");
            // A missing POPUP-TITLE colour gives 0.
            titleField.setBackgroundColor((titleBgColor == null) ? 0 : titleBgColor.intValue());

            Painter styled = theme.getPainter("POPUP");
            // A missing POPUP painter falls back to Spacing.EMPTY rather than null.
            setPainter(((styled == null) ? Spacing.EMPTY : styled));
        }

        super.applyStyle(theme);
    }

    /**
     * Handles dialog keys: key code 8 triggers the left button, other codes move the focus.
     */
    public final void onEvent(int type, int src, int keyCode, boolean action) {
        Widget focused = getFocusedChild();

        // Only event types 1 and 3 are handled; all others are ignored.
        switch (type) {

        case 1:
        case 3:
            
            switch (keyCode) {

            // Key code 8 presses the left button only when the body holds active focus and that
            // button is shown; otherwise it is consumed without effect.
            case Canvas.FIRE:
                // trigger the left button when the body has the active focus and the button is shown
                if (!(OkCancelDialog.getContent(owner).bodyField.isActiveFocus() && OkCancelDialog.getContent(owner).leftLabel.isShown())) {
                    return;
                }
            
                OkCancelDialog.getContent(owner).leftLabel.dispatchEmptyEvent();
            
                return;
            
            case Canvas.UP:
            case Canvas.LEFT:
                // move focus back unless the focused child consumes the key
                if ((focused == null) || (focused.handleKeyEvent(src, keyCode)) == false) {
                    System.out.println(focusPrevious());
                }
                break;
            
            case Canvas.RIGHT:
            case Canvas.DOWN:
                // move focus forward unless the focused child consumes the key
                if ((focused == null) || (focused.handleKeyEvent(src, keyCode)) == false) {
                    focusNext();
                }
                break;
            }

            break;
        }
    }

    /**
     * Positions all sub-components at their calculated locations.
     */
    public final void onMessage(int msg, Object a) {
        // On message 8 every part is placed from the content's absolute bounds. Other messages do
        // nothing.
        if (msg == 8) {
            Rectangle bounds = getAbsoluteBounds();
            int x = bounds.getX();
            int y = bounds.getY();
            int width = bounds.getWidth();
            int height = bounds.getHeight();

            // Title row, close button and layout all use the text height. For example, a height of
            // 12 gives a 12x12 close button.
            int buttonHeight = getTextRenderer().getHeight();

            // top close button
            closeLabel.setBounds(x + width - buttonHeight, y, buttonHeight, buttonHeight);
            // The title fills the top row beside a square close button of the text height.
            titleField.setBounds(x, y, width - buttonHeight, buttonHeight);

            // button (footer size)
            Size footerSize = (((OkCancelDialog.getButtonFlags(owner) & 1) > 0) ? new Size(0, 0) : leftLabel.getMinimumSize());
            // With flag 1 set the left button is sized 0x0; without flag 4 the right one is too.
            Size cancelSize = (((OkCancelDialog.getButtonFlags(owner) & 4) == 0) ? new Size(0, 0) : rightLabel.getMinimumSize());
            // Both buttons take the larger width and the larger height of the two, so they match.
            // For example, 40x12 and 56x10 give 56x12 each.
            footerSize = ((footerSize.getWidth() > 0 || cancelSize.getWidth() > 0) ? new Size(Math.max(footerSize.getWidth(), cancelSize.getWidth()), Math.max(footerSize.getHeight(), cancelSize.getHeight())) : footerSize);
            leftLabel.setSize(footerSize);
            rightLabel.setSize(footerSize);

            // align buttons
            if ((OkCancelDialog.getButtonFlags(owner) & 4) > 0) {
                // place side by side
                leftLabel.setLocation((width / 2) - footerSize.getWidth(), height - footerSize.getHeight());
                // The left button ends at the centre line and the right starts there, both on the
                // bottom edge. For example, width 120 and buttons 50 wide put them at 10 and 60.
                rightLabel.setLocation(width / 2, height - footerSize.getHeight());
            } else {
                // center
                leftLabel.setLocation((width - footerSize.getWidth()) >> 1, height - footerSize.getHeight());
            }

            // update shown states
            leftLabel.setShown((OkCancelDialog.getButtonFlags(owner) & 1) == 0);
            // Shown states follow the same flags as the sizes: 1 hides the left button, 4 shows
            // the right.
            rightLabel.setShown((OkCancelDialog.getButtonFlags(owner) & 4) > 0);

            // icon display
            final Size imgDim = ((image.getCurrentIcon() == null) ? new Size(0, 0) : image.getMinimumSize());
            // The body sits under the title row and leaves room for the image on the right and the
            // button row below.
            bodyField.setBounds(x, y + titleField.getHeight(), width - imgDim.getWidth(), height - footerSize.getHeight() - titleField.getHeight());
            // The body takes focus only when its text needs scrolling.
            bodyField.setEnabled(bodyField.isScrollable());

            // custom footer
            if ((OkCancelDialog.getButtonFlags(owner) & 0x18) > 0) {
                // Flags 8 or 0x10 show the footer directly above the buttons, as wide as the body.
                Size footerRect = footer.getMinimumSize();
                footer.setBounds(x, y + height - footerSize.getHeight() - footerRect.getHeight(), bodyField.getWidth(), footerRect.getHeight());
            }

            // center image vertically
            if (image.getCurrentIcon() != null) {
                // The image sits right of the body, centred on the body's height.
                image.setBounds(x + bodyField.getWidth(), bodyField.getY() + ((bodyField.getHeight() - image.getHeight()) / 2), image.getCurrentIcon().getWidth(), image.getCurrentIcon().getHeight());
            }

            // handle shown parts
            image.setShown(image.getCurrentIcon() != null);
            // Flags 8 and 0x10 decide whether the footer shows; the image shows whenever an icon
            // is set.
            footer.setShown((OkCancelDialog.getButtonFlags(owner) & 0x18) > 0);
        }
    }

    /**
     * Calculates optimal height for dialog given width constraint.
     */
    public final int getPreferredHeight(int width) {
        // reserve the image width
        if (image.getCurrentIcon() != null) {
            // The body wraps in the width left beside the image.
            width -= image.getCurrentIcon().getWidth();
        }

        // overall
        int h = getPainter().getBorderInsets().top + getPainter().getBorderInsets().bottom;
        // For example, insets 2+2, text height 12, body 40, icon 32 and button 14 give 4+12+40+14
        // = 70.
        h += getTextRenderer().getHeight(); // top close bar

        // The body wraps in the width that is left after the image is reserved.
        int corpus = bodyField.getPreferredHeight(width);
        // The footer counts as part of the text column.
        if ((OkCancelDialog.getButtonFlags(owner) & 0x18) > 0) {
            corpus += footer.getMinimumSize().getHeight();
        }

        // The content row is as tall as the taller of the text and the image.
        h += Math.max(corpus, ((image.getCurrentIcon() == null) ? 0 : image.getCurrentIcon().getHeight()));
        if ((OkCancelDialog.getButtonFlags(owner) & 1) == 0) {
            // add the left button row when it is shown
            h += leftLabel.getPreferredHeight(width);
        }

        // The right button shares the left's row, so only one button height is counted.
        return h;
    }

    /**
     * Package accessors to the parts; DialogButtonListener reads the left button through them.
     */
    static Widget getFooter(DialogContent content) {
        return content.footer;
    }

    static Button getLeftLabel(DialogContent content) {
        return content.leftLabel;
    }

    static TextLabel getTitle(DialogContent content) {
        return content.titleField;
    }

    static PagedTextView getBody(DialogContent content) {
        return content.bodyField;
    }

    static AnimatedIcon getImage(DialogContent content) {
        return content.image;
    }

    static Button getRightLabel(DialogContent content) {
        return content.rightLabel;
    }
}
