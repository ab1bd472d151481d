package com.brarivo.app.bmsrandomizer.data;

import com.brarivo.app.bmsanalysis.util.Util;

import java.util.function.UnaryOperator;

/**
 * Represents the PlaySide to be analyzed.
 */
public enum PlaySide {
    /** Left play side */
    LEFT("left", UnaryOperator.identity()),
    /** Right play side */
    RIGHT("right", s -> new StringBuilder(s).reverse().toString());

    // String
    private String mString;
    // Analyzing Layout
    private UnaryOperator<String> mAnalyzingLayout;

    /**
     * Constructor
     * @param resName Resource name
     * @param analyzingLayout Converts the original layout into a layout for the analysis target.
     */
    private PlaySide(String resName, UnaryOperator<String> analyzingLayout) {
        // To internationalize the language, load the information from the ResourceBundle and hold it.
        String fullResName = "data.playside.%s".formatted(resName);
        // The text is fixed at class initialization, in the language of the bundle loaded then.
        mString = Texts.getString(fullResName);
        // Set Analyzing Layout
        mAnalyzingLayout = analyzingLayout;
    }

    /* (non-Javadoc)
     * @see java.lang.Enum#toString()
     */
    @Override
    public String toString() {
        return mString;
    }

    /**
     * Returns the layout for analysis.
     * @param layout A layout that has not been converted for analysis.
     * @return The layout for analysis.
     */
    public final String analyzingLayout(String layout) {
        // LEFT returns the layout unchanged, and RIGHT reverses its characters, so "1234567"
        // becomes "7654321". With a null layout, LEFT returns null and RIGHT throws
        // NullPointerException.
        return mAnalyzingLayout.apply(layout);
    }

    /**
     * Returns the default value of this enumerator.
     * @return Default value of this enumerator.
     */
    public static PlaySide defaultValue() {
        return LEFT;
    }

    /**
     * Returns the enumerator with the specified name.
     * <p>If a value that does not match any of the enumeration's names is specified, or an invalid value is specified,
     * the default value will be substituted as a fallback.</p>
     *
     * @param name A String that is named in an enumeration.
     * @return The {@code PlaySide} enumeration with the specified name. If there is no matching name, default values
     * will be returned as fallbacks.
     */
    public static PlaySide fromName(String name) {
        // Unknown names fall back to LEFT.
        return Util.enumFromName(name, defaultValue(), PlaySide::valueOf);
    }
}
