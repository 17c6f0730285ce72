package org.landarix;

/**
 * A command added by name: doCommand returns its value.
 */
public interface ValueProvider {
    /**
     * May return null, as RegisterScreen's does.
     */
    Object getValue();
}
