package org.landarix;

import unnamed.SelectionPanel;

/**
 * The word list page of the search and the dictionary: its content is the list of a resource path.
 */
public final class BackableForm extends NavigablePanel {
    public BackableForm(String path) {
        super(new SelectionPanel(new ListScreen(path)), true, false, false, false);
    }
}
