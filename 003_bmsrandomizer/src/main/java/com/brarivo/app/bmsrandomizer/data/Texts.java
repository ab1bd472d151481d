package com.brarivo.app.bmsrandomizer.data;

import java.beans.Beans;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Texts {

    private static final String BUNDLE_NAME = "com.brarivo.app.bmsrandomizer.data.Texts"; //$NON-NLS-1$

    private Texts() {}

    private static final ResourceBundle RESOURCE_BUNDLE = loadBundle();

    /**
     * Returns resource bundle.
     * @return resource bundle.
     */
    private static ResourceBundle loadBundle() {
        // Uses the JVM default locale at the time of the call. A missing bundle throws
        // MissingResourceException, which is not caught here, so class initialization fails.
        return ResourceBundle.getBundle(BUNDLE_NAME);
    }

    /**
     * Gets a localized string from the specified key.
     * @param key the key of string
     * @return a localized string from the specified key.
     */
    public static String getString(String key) {
        try {
            // Retrieve and return localized string by key.
            var bundle = Beans.isDesignTime() ? loadBundle() : RESOURCE_BUNDLE;
            // At design time the bundle is reloaded on every call; otherwise the one loaded at
            // class initialization is reused.
            return bundle.getString(key);
        }
        // The key has not been translated yet.
        catch (MissingResourceException e) {
            // This app returns the key string with an exclamation point enclosed.
            return '!' + key + '!';
        }
    }
}
