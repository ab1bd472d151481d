package com.brarivo.app.bmsanalysis.data;

import com.brarivo.app.bmsanalysis.util.Util;

/**
 * Column width for Excel output.
 */
public enum XlsxWidth {
    /** Default width */
    DEFAULT("data.xlsxwidth.default", 0.0),
    /** Normal width */
    NORMAL("data.xlsxwidth.normal", 1.0),
    /** Narrow width */
    NARROW("data.xlsxwidth.narrow", 0.6),
    /** Wide width */
    WIDE("data.xlsxwidth.wide", 1.9),
    ;

    /** Text key */
    private String mKey;
    /** Scaling multiplier */
    private double mScaleFactor;

    /**
     * Constructor.
     * @param key Text key
     * @param scaleFactor Scaling multiplier
     */
    XlsxWidth(String key, double scaleFactor) {
        mKey = key;
        mScaleFactor = scaleFactor;
    }

    @Override
    public String toString() {
        // The display text is looked up by key each time it is called, so it follows the current
        // UiText contents.
        return UiText.getInstance().get(mKey);
    }

    /**
     * Returns whether the width is {@link #DEFAULT} or not.
     * @return {@code true} if the width is default
     */
    public final boolean isDefault() {
        return this == DEFAULT;
    }

    /**
     * Compute column width from this width object and column object.
     * @param c {@link OutputColumn} object
     * @return Column width
     */
    public final int computeWidth(OutputColumn c) {
        // The width is in 1/256 of a character, so 256 * 8 is eight characters.
        final int WIDTH = 256 * 8;
        final double BASE_FACTOR = 3.0;
        // DEFAULT ignores both the scale and the column ratio. Otherwise, for ratio 1.0: NORMAL
        // 2048*3*1.0 = 6144, NARROW 2048*3*0.6 = 3686.4, truncated to 3686, and WIDE 2048*3*1.9 =
        // 11673.6, truncated to 11673.
        return isDefault() ? WIDTH : (int)(WIDTH * BASE_FACTOR * mScaleFactor * c.getWidthRatio());
    }

    /**
     * Returns the {@link XlsxWidth} object with the specified name. If there is no enum object you want, returns
     * {@link #DEFAULT}.
     * @param name Width name
     * @return {@link XlsxWidth} object
     */
    public static final XlsxWidth of(String name) {
        // DEFAULT is passed as the fallback, so an unknown or unmatched name yields DEFAULT.
        return Util.findEnumByName(XlsxWidth.values(), DEFAULT, name);
    }
}
