package org.landarix;

import unnamed.CommandHandler;
import unnamed.Pair;
import unnamed.Widget;

/**
 * Runs the action that the fired widget holds as its user data.
 */
public final class ActionDispatcher implements CommandHandler {
    /**
     * Widgets whose user data is null or not a string are ignored, and nothing runs.
     */
    public void onCommand(Pair p) {
        Object action = ((Widget) p.getFirst()).getUserData();
        if (action instanceof String) {
            Midlet.instance.processAction((String) action);
        }
    }
}
