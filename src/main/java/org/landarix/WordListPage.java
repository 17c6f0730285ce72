package org.landarix;

import unnamed.SelectionPanel;

/**
 * The word list page of the search and the dictionary: its content is the list of a resource path.
 */
public final class WordListPage extends NavigablePanel {
    public WordListPage(String path) {
        // The path is opened through ArchiveLocation, so entries of the loaded archives are found
        // too.
        super(new SelectionPanel(new ArchiveLocation(path)), true, false, false, false);
    }
}
