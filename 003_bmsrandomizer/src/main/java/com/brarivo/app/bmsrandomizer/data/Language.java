package com.brarivo.app.bmsrandomizer.data;

import com.brarivo.app.bmsanalysis.util.Util;

import java.awt.Font;
import java.util.Locale;

/**
 * Represents a display language.
 */
public enum Language {
    /** English */
    ENGLISH("data.language.english", Locale.ENGLISH, "Segoe UI", 12, 14, 16, 20),
    /** Japanese */
    JAPANESE("data.language.japanese", Locale.JAPANESE, "Yu Gothic UI", 12, 14, 16, 20),
    /** Korean */
    KOREAN("data.language.korean", Locale.KOREAN, "Malgun Gothic", 12, 14, 16, 20);

    // Resource name
    private String mResName;
    // Corresponding Locale
    private Locale mLocale;
    // Font used.
    private Font mFont;
    // Regular font size
    private int mSizeRegular;
    // Font size for slightly large-sized elements
    private int mSizeAlLarge;
    // Large font size
    private int mSizeLarge;
    // Super large font size
    private int mSizeHuge;

    /**
     * Constructor
     * @param resName Resource name
     * @param locale Locale corresponding to Language
     * @param fontName font name
     * @param sizeReg regular font size
     * @param sizeAlLarge font size for slightly large-sized elements
     * @param sizeLarge large font size
     * @param sizeHuge super large font size
     */
    private Language(String resName, Locale locale, String fontName, int sizeReg, int sizeAlLarge, int sizeLarge, int sizeHuge) {
        // Hold the resource name; the display string is loaded from the ResourceBundle when requested.
        mResName = resName;
        // Set the Locale
        mLocale = locale;
        // Set the Font and font sizes
        mFont = new Font(fontName, Font.PLAIN, sizeReg);
        // Only the regular size goes into the Font; the other sizes are just stored, so callers
        // derive any larger fonts themselves. If the named font is not installed, AWT substitutes
        // a default font rather than failing.
        mSizeRegular = sizeReg;
        mSizeAlLarge = sizeAlLarge;
        mSizeLarge = sizeLarge;
        mSizeHuge = sizeHuge;
    }

    /* (non-Javadoc)
     * @see java.lang.Enum#toString()
     */
    @Override
    public String toString() {
        // Unlike the other enums in this package, the text is looked up on every call rather than
        // cached in the constructor. It still comes from the single bundle Texts loads at startup.
        return Texts.getString(mResName);
    }

    /**
     * Returns the corresponding Locale.
     * @return The corresponding Locale.
     */
    public final Locale getLocale() {
        return mLocale;
    }

    /**
     * Returns the font used.
     * @return The font used.
     */
    public final Font getFont() {
        return mFont;
    }

    /**
     * Returns the regular font size.
     * @return Regular font size.
     */
    public final int getRegularFontSize() {
        return mSizeRegular;
    }

    /**
     * Returns the font size for slightly large-sized elements.
     * @return Font size for slightly large-sized elements
     */
    public final int getSlightlyLargeFontSize() {
        return mSizeAlLarge;
    }

    /**
     * Returns the large font size.
     * @return Large font size.
     */
    public final int getLargeFontSize() {
        return mSizeLarge;
    }

    /**
     * Returns the super large font size.
     * @return Super large font size.
     */
    public final int getHugeFontSize() {
        return mSizeHuge;
    }

    /**
     * Returns the default value of this enumerator.
     * @return Default value of this enumerator.
     */
    public static Language defaultValue() {
        // ENGLISH is the fallback shared by fromName, fromLocale and the stored display-language
        // setting.
        return ENGLISH;
    }

    /**
     * Returns the enumerator with the specified name.
     * <p>If a value that does not match any of the enumeration's names is specified, or an invalid value is specified,
     * the default value will be substituted as a fallback.</p>
     *
     * @param name A String that is named in an enumeration.
     * @return The {@code Language} enumeration with the specified name. If there is no matching name, default values
     * will be returned as fallbacks.
     */
    public static Language fromName(String name) {
        // Any name that matches no constant resolves to ENGLISH, as the contract above states.
        return Util.enumFromName(name, defaultValue(), Language::valueOf);
    }

    /**
     * Returns an enumerator corresponding to the specified locale.
     * <p>If the locale specified does not match any enumerator, returns the default value.</p>
     *
     * @param locale A Locale.
     * @return An instance of the Language enumerator that matches the language of the specified locale,
     * or the default value if none of the enumerators match.
     */
    public static Language fromLocale(Locale locale) {
        // Compare enumerator by enumerator corresponding to language.
        var requireLang = locale.getLanguage();
        // Only the language code is compared, so a regional locale such as ja_JP still matches
        // JAPANESE, and the first match in declaration order wins. A null locale throws before
        // this loop starts.
        for (var lang : values()) {
            if(lang.getLocale().getLanguage().equals(requireLang)) {
                return lang;
            }
        }
        // If not, return the default value.
        return defaultValue();
    }
}
