package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Search list: a search field above one row per visible line, plus a drag scroll indicator.
 */
public final class SelectionPanel extends Widget {

    private TextField searchField;
    private Location dir;
    private SelectionModel selection;
    private Widget itemsHolder;
    private ArrowIcon scrollIndicator;
    private Widget activeHandler = null;
    private int lastY;

    public SelectionPanel(Location dir) {
        this.searchField = new TextField("");
        this.searchField.addCharSets(org.landarix.Midlet.instance.getLayouts());
        this.scrollIndicator = new ArrowIcon(this);
        this.dir = dir;
        // This first holder is added, then replaced by a second one; only the second is kept in
        // the field.
        this.itemsHolder = new Widget();
        this.addChild(this.itemsHolder);
        this.addChild(this.searchField);
        this.itemsHolder = new Widget();
        this.addChild(this.itemsHolder);
        this.addChild(this.scrollIndicator);
        this.searchField.addComponentListener(new TextListener(this));
    }

    @Override
    public final void onMessage(int messageId, Object element) {
        // Message 8 rebuilds the layout on resize. A size of 1 or less is ignored.
        if (messageId == 8) {
            if (this.getWidth() <= 1 || this.getHeight() <= 1) {
                return;
            }

            Rectangle area = this.getAbsoluteBounds();

            this.suspendUpdates();
            int itemHeight = this.getTextRenderer().getHeight();
            int fieldHeight = this.searchField.getMinimumSize().getHeight();
            this.searchField.setBounds(area.getX(), area.getY(),
                    area.getWidth(), fieldHeight);

            this.searchField.requestFocus();
            ItemFocusListener focusListener = new ItemFocusListener(this);
            // Row count is the space below the field divided by line height. 100 high, 20 field
            // and 16 line height give 5 rows.
            int rows = (area.getHeight() - fieldHeight) / itemHeight;

            if (rows > 0) {
                this.itemsHolder.removeAllChildren();
                this.itemsHolder.setEnabled(false);
                this.itemsHolder.setBounds(area.getX(), area.getY() + fieldHeight,
                        area.getWidth(), area.getHeight() - fieldHeight);
                for (int i = 0; i < rows; ++i) {
                    IconLabel iconLabel = new IconLabel("", 4, 16);
                    iconLabel.setBounds(0, itemHeight * i, this.itemsHolder.getWidth(), itemHeight);
                    iconLabel.addComponentListener(focusListener);
                    this.itemsHolder.addChild(iconLabel);
                }
                // Rows are recreated, so the model is rebuilt for the new count and repositioned
                // on the current search text.
                this.selection = new SelectionModel(this.dir, rows);
                this.selection.find(this.searchField.getText());
            } else {
                // Too short for one row: later events and refreshes do nothing while selection is
                // null, but updates are still resumed.
                this.selection = null;
            }

            // Indicator sits one line high in the vertical middle, hidden until a drag.
            this.scrollIndicator.setBounds(area.getX(), area.getY() + ((area.getHeight() - itemHeight) >> 1), area.getWidth(), itemHeight);
            this.scrollIndicator.setShown(false);
            this.refreshItems(false);
        } else if (messageId == 11) {
            searchField.setReplaceOnType(true);
            searchField.requestFocus();
        }
    }

    @Override
    public final void onEvent(int type, int keycode, int gameAction, boolean internal) {
        if (this.selection == null) {
            return;
        }

        switch (type) {
            case 1:
            case 3:
                // Negative key codes are game keys.
                if (keycode < 0) {
                    switch (gameAction) {
                        case Canvas.UP:

                            this.moveSelection(-1);
                            break;

                        case Canvas.DOWN:

                            this.moveSelection(1);
                            break;

                        case Canvas.FIRE:

                            this.dispatchEvent(this.selection.getPayload());
                            break;
                    }

                }
        }
    }

    /**
     * Zero steps is a no-op, so the refresh and text update are skipped.
     */
    public final void moveSelection(int steps) {
        if (steps == 0) {
            return;
        }
        this.selection.shift(steps);
        this.refreshItems(true);
    }

    /**
     * When selection is null, this resumes updates and returns.
     */
    private void refreshItems(boolean changeText) {
        this.suspendUpdates();
        if (this.selection == null) {
            this.resumeUpdates();
            return;
        }

        // Row i shows model entry i; the model's index is relative to the visible rows.
        String[] labels = new String[this.selection.getRows()];
        this.selection.fill(labels);
        for (int i = 0; i < this.itemsHolder.getChildCount(); ++i) {
            ((IconLabel) this.itemsHolder.getChild(i)).setText(labels[i]);
        }

        this.itemsHolder.getChild(this.selection.getIndex()).requestFocus();
        // The search text is overwritten only for real moves, not refreshes, so typed text stays.
        if (changeText) {
            this.searchField.setText(this.selection.getWord(), false);
        }

        this.resumeUpdates();
    }

    public final TextField getSearchField() {
        return this.searchField;
    }

    public final String getSelectedPayload() {
        if (this.selection == null) {
            return null;
        }

        return this.selection.getPayload();
    }

    public final String getSelectedWord() {
        if (this.selection == null) {
            return null;
        }

        return this.selection.getWord();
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

    static TextField searchFieldOf(SelectionPanel panel) {
        return panel.searchField;
    }

    static SelectionModel selectionOf(SelectionPanel panel) {
        return panel.selection;
    }

    /**
     * changeText is ignored; the text is never changed here.
     */
    static void refreshItemsOf(SelectionPanel panel, boolean changeText) {
        panel.refreshItems(false);
    }

    static Widget itemsHolderOf(SelectionPanel panel) {
        return panel.itemsHolder;
    }
}
