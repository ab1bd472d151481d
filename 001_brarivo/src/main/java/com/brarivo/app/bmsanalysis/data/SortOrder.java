package com.brarivo.app.bmsanalysis.data;

/**
 * The enum of sort order.
 */
public enum SortOrder {
    /**
     * Constant names are what SortItem writes to settings, so renaming them breaks saved sort
     * items. The short names appear in SortItem log text.
     */
    ASC("data.sortorder.asc", "(A)"),
    DESC("data.sortorder.desc", "(D)");

    /** The localize string key */
    private String mNameKey;
    /** The short-name */
    private String mShortName;

    /**
     * Create instance.
     *
     * @param nameKey The key of name
     * @param shortName The short-name
     */
    private SortOrder(String nameKey, String shortName) {
        mNameKey = nameKey;
        mShortName = shortName;
    }

    // ################################################################################
    // Public functions.
    // ################################################################################

    public final String getShortName() {
        return mShortName;
    }

    // ################################################################################
    // For super class.
    // ################################################################################

    @Override
    public String toString() {
        return UiText.getInstance().get(mNameKey);
    }
}
