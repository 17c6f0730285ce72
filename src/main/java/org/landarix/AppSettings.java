package org.landarix;

import unnamed.PropertyStore;

/**
 * The program's settings: those stored in the record store, else those of the descriptor.
 */
public class AppSettings extends PropertyStore {
    private static final String STORE = "settings";

    private static AppSettings instance;

    /**
     * Creates the single instance on first call and loads the stored settings into it at that
     * moment.
     */
    public static AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
            instance.loadFromRecordStore(STORE);
        }
        return instance;
    }

    /**
     * Returns the stored value of a setting, or the descriptor's attribute of that name.
     */
    public String get(String key) {
        String value = getProperty(key);
        // A stored value hides the descriptor attribute of the same key, so saving a setting
        // overrides the descriptor.
        return value != null ? value : Midlet.instance.getAppProperty(key);
    }

    /**
     * Same lookup as get, including the descriptor fallback.
     */
    public String getString(String key) {
        return get(key);
    }

    /**
     * Returns the loaded language string of a key, or the key itself.
     */
    public String localize(String key) {
        String value = getProperty(key);
        // Untranslated keys show as the key itself.
        return value != null ? value : key;
    }

    /**
     * Saves the settings to the record store.
     */
    public boolean save() {
        return saveToRecordStore(STORE);
    }
}
