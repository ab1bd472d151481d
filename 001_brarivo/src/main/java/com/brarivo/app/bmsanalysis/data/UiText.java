package com.brarivo.app.bmsanalysis.data;

import com.brarivo.app.bmsanalysis.util.Bundle;
import com.brarivo.app.bmsanalysis.util.Util;

import java.io.IOException;
import java.io.InputStream;

/**
 * The class of UI-text table. <b>Singleton.</b>
 */
public class UiText {

    /** For part text of error. */
    private static final String INSTEAD_TEXT = "???";

    private UiText() {
        // Do nothing.
    }

    // ################################################################################
    // Static functions.
    // ################################################################################

    private static UiText sInstance = null;

    public static UiText getInstance() {
        // Returns the shared table. Until setup() is called on it, get() yields "???" for every
        // key.
        return sInstance = Util.getSingleInstance(sInstance, () -> new UiText());
    }

    /**
     * Creates the UI-Text table of specified language.
     *
     * @param language The language
     * @return The instance of UI-Text table
     * @throws IOException An error occurred while read the resource files
     */
    public static UiText create(Language language) throws IOException {
        // Builds a separate table and leaves the shared instance untouched.
        UiText uiText = new UiText();
        uiText.setup(language);
        return uiText;
    }

    // ################################################################################
    // Public functions.
    // ################################################################################

    private Language mCurrentLang = null;
    private Bundle mStringResource = null;

    /**
     * Loads into initialize data from string-resource file.
     *
     * @param language The language
     * @throws IOException An error occurred while read the resource files
     */
    public final void setup(Language language) throws IOException {
        // The resource name is relative to UiText's package. For a language key k it is
        // UiText_k.properties.
        String langFileName = String.format("UiText_%s.properties", language.getKey());

        Bundle stringResource = new Bundle();
        try (InputStream stream = UiText.class.getResourceAsStream(langFileName)) {
            stringResource.load(stream);
        }

        // Fields change only after loading succeeds, so an IOException keeps the previous language
        // and texts.
        mCurrentLang = language;
        mStringResource = stringResource;
    }

    /**
     * Gets current language.
     *
     * @return Current language
     */
    public final Language getCurrentLanguage() {
        return mCurrentLang;
    }

    /**
     * Gets the text by the key.
     *
     * @param key The key
     * @return The text. <b>Never null.</b>
     */
    public final String get(String key) {
        // Missing keys also yield "???", so the result is never null.
        return mStringResource == null ? INSTEAD_TEXT : mStringResource.getString(key, INSTEAD_TEXT);
    }
}
