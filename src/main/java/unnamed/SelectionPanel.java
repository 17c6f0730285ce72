package unnamed;

/**
 * Search list: a title input above one row per visible line, plus a drag scroll indicator.
 */
public final class SelectionPanel extends Widget {

    private TextField titleBar;
    private Location config;
    private SelectionModel selection;
    private Widget itemsHolder;
    private ArrowIcon scrollIndicator;
    private Widget activeHandler = null;
    private int lastY;

    public SelectionPanel(Location config) {
        this.titleBar = new TextField("");
        this.titleBar.addCharSets(org.landarix.Midlet.instance.getLayouts());
        this.scrollIndicator = new ArrowIcon(this);
        this.config = config;
        // This first holder is added, then replaced by a second one; only the second is kept in
        // the field.
        this.itemsHolder = new Widget();
        this.addChild(this.itemsHolder);
        this.addChild(this.titleBar);
        this.itemsHolder = new Widget();
        this.addChild(this.itemsHolder);
        this.addChild(this.scrollIndicator);
        this.titleBar.addComponentListener(new TextListener(this));
    }

    @Override
    public final void onMessage(int messageId, Object element) {
        // Message 8 rebuilds the layout on resize. A size of 1 or less is ignored.
        if (messageId == 8) {
            if (this.getWidth() <= 1 || this.getHeight() <= 1) {
                return;
            }

            Rectangle area = this.getAbsoluteBounds();

            SelectionPanel p = this;
            p.suspendUpdates();
            int itemHeight = p.getTextRenderer().getHeight();
            int titleHeight = p.titleBar.getMinimumSize().getHeight();
            p.titleBar.setBounds(area.getX(), area.getY(),
                    area.getWidth(), titleHeight);

            p.titleBar.requestFocus();
            ItemFocusListener focusListener = new ItemFocusListener(p);
            // Row count is the space below the title divided by line height. 100 high, 20 title
            // and 16 line height give 5 rows.
            int rows = (area.getHeight() - titleHeight) / itemHeight;

            if (rows > 0) {
                p.itemsHolder.removeAllChildren();
                p.itemsHolder.setEnabled(false);
                p.itemsHolder.setBounds(area.getX(), area.getY() + titleHeight,
                        area.getWidth(), area.getHeight() - titleHeight);
                for (int i = 0; i < rows; ++i) {
                    IconLabel iconLabel = new IconLabel("", 4, 16);
                    iconLabel.setBounds(0, itemHeight * i, p.itemsHolder.getWidth(), itemHeight);
                    iconLabel.addComponentListener(focusListener);
                    p.itemsHolder.addChild(iconLabel);
                }
                // Rows are recreated, so the model is rebuilt for the new count and repositioned
                // on the current title text.
                p.selection = new SelectionModel(p.config, rows);
                p.selection.find(p.titleBar.getText());
            } else {
                // Too short for one row: later events and refreshes do nothing while selection is
                // null, but updates are still resumed.
                p.selection = null;
            }

            // Indicator sits one line high in the vertical middle, hidden until a drag.
            p.scrollIndicator.setBounds(area.getX(), area.getY() + ((area.getHeight() - itemHeight) >> 1), area.getWidth(), itemHeight);
            p.scrollIndicator.setShown(false);
            p.setFocused(false);
        } else if (messageId == 11) {
            titleBar.setReplaceOnType(true);
            titleBar.requestFocus();
        }
    }

    @Override
    public final void onEvent(int type, int keycode, int specialkeycode, boolean internal) {
        if (this.selection == null) {
            return;
        }

        switch (type) {
            case 1:
            case 3:
                // Negative key codes are game keys: 1 up, 6 down, 8 fire.
                if (keycode < 0) {
                    switch (specialkeycode) {
                        case 1:

                            this.moveSelection(-1);
                            break;

                        case 6:

                            this.moveSelection(1);
                            break;

                        case 8:

                            this.dispatchEvent(this.selection.getTitle());
                            break;
                    }

                }
        }
    }

    /**
     * Zero steps is a no-op, so the refresh and title update are skipped.
     */
    public final void moveSelection(int direction) {
        if (direction == 0) {
            return;
        }
        this.selection.shift(direction);
        this.setFocused(true);
    }

    /**
     * When selection is null, this resumes updates and returns.
     */
    private void setFocused(boolean changeTitle) {
        this.suspendUpdates();
        if (this.selection == null) {
            this.resumeUpdates();
            return;
        }

        // Row i shows model entry i; the model's index is relative to the visible rows.
        String[] s = new String[this.selection.getCount()];
        this.selection.fill(s);
        for (int i = 0; i < this.itemsHolder.getChildCount(); ++i) {
            IconLabel iconLabel;
            (iconLabel = (IconLabel) this.itemsHolder.getChild(i)).setText(s[i]);
        }

        IconLabel iconLabel;
        (iconLabel = (IconLabel) this.itemsHolder.getChild(this.selection.getIndex())).requestFocus();
        // The title is overwritten only for real moves, not refreshes, so typed text stays.
        if (changeTitle) {
            this.titleBar.setText(this.selection.getValue(), false);
        }

        this.resumeUpdates();
    }

    public final TextField getTitleBar() {
        return this.titleBar;
    }

    public final String getSelectedTitle() {
        if (this.selection == null) {
            return null;
        }

        return this.selection.getTitle();
    }

    public final String getSelectedValue() {
        if (this.selection == null) {
            return null;
        }

        return this.selection.getValue();
    }

    @Override
    public final void onPointer(int type, int x, int y, int length) {
        switch (type) {
            case 4:
                this.lastY = y;
                break;
            case 5:
                if (this.scrollIndicator.isShown()) {
                    this.scrollIndicator.setShown(false);
                    return;
                }
                break;
            case 7:
                // Moves over a third of a line show the indicator and scroll whole lines. The part of
                // a line left over stays in lastY for the next move.
                if (Math.abs(this.lastY - y) > this.getTextRenderer().getHeight() / 3) {
                    if (!this.scrollIndicator.isShown()) {
                        this.scrollIndicator.setShown(true);
                    }
                    int lines = (y - this.lastY) / this.getTextRenderer().getHeight();
                    this.moveSelection(lines);
                    this.lastY += lines * this.getTextRenderer().getHeight();
                }
                break;
        }
    }

    @Override
    public final void handlePointer(int type, int x, int y, long when, DragEvent event) {
        super.handlePointer(type, x, y, when, event);
        // Type 4 picks the target; later pointer events go to it until a press lands on the panel
        // itself.
        if (type == 4) {
            if (this.equals(event.component)) {
                this.activeHandler = null;
            } else {
                this.activeHandler = event.component;
                event.place(this, event.x, event.y);
            }
        } else if (this.activeHandler != null) {
            this.activeHandler.handlePointer(type, x, y, when, event);
        }
    }

    static TextField titleBarOf(SelectionPanel panel) {
        return panel.titleBar;
    }

    static SelectionModel selectionOf(SelectionPanel panel) {
        return panel.selection;
    }

    /**
     * changeTitle is ignored; the title is never changed here.
     */
    static void refreshItemsOf(SelectionPanel panel, boolean changeTitle) {
        panel.setFocused(false);
    }

    static Widget itemsHolderOf(SelectionPanel panel) {
        return panel.itemsHolder;
    }
}
