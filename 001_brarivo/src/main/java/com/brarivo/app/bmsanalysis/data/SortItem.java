package com.brarivo.app.bmsanalysis.data;

import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.util.List;

/**
 * The class of combination of the sort order and the sort column.
 */
public class SortItem {

    private SortOrder mSortOrder;
    private OutputColumn mColumn;

    /**
     * Create instance.
     *
     * @param sortOrder The sort order
     * @param column The sort column
     */
    public SortItem(SortOrder sortOrder, OutputColumn column) {
        mSortOrder = sortOrder;
        mColumn = column;
    }

    // ################################################################################
    // For super class.
    // ################################################################################

    @Override
    public String toString() {
        // Both parts print their localized display text, so this is for display, not for storage.
        return String.format("%s %s", mSortOrder, mColumn);
    }

    // ################################################################################
    // Public functions.
    // ################################################################################

    /**
     * Converts the value to log-text.
     *
     * @return The log-text.
     */
    public final String toLogString() {
        // Column constant name followed by the order's short name. For example, a column named X
        // sorted descending gives X(D).
        return String.format("%s%s", mColumn.name(), mSortOrder.getShortName());
    }

    /**
     * Converts the value to settings-text.
     *
     * @return The settings-text.
     */
    public final String toSettingsString() {
        // For example, ascending on a column named X gives ASC:X. fromSettings reads this form
        // back by splitting at the first colon.
        return String.format("%s:%s", mSortOrder.name(), mColumn.name());
    }

    /**
     * Gets the sort order.
     *
     * @return The sort order
     */
    public final SortOrder getSortOrder() {
        return mSortOrder;
    }

    /**
     * Sets the sort order.
     *
     * @param sortOrder The sort order
     */
    public final void setSortOrder(SortOrder sortOrder) {
        mSortOrder = sortOrder;
    }

    /**
     * Gets the sort column.
     *
     * @return The sort column
     */
    public final OutputColumn getColumn() {
        return mColumn;
    }

    /**
     * Sets the sort column.
     *
     * @param column The sort column
     */
    public final void setColumn(OutputColumn column) {
        mColumn = column;
    }

    /**
     * Compares the two {@link AnalyzeResult}.
     *
     * @param result1 An analysis-result1 to be compared
     * @param result2 An analysis-result2 to be compared
     * @return
     * <ul>
     *  <li>0 -- equals.</li>
     *  <li>minus -- result1 is lesser than result2</li>
     *  <li>plus -- result1 is greater than result2</li>
     * </ul>
     */
    public final int compare(AnalyzeResult result1, AnalyzeResult result2) {
        int comp = mColumn.compare(result1, result2);
        // DESC simply negates the column result, which flips the order while ties stay 0.
        return mSortOrder == SortOrder.ASC ? comp : -comp;
    }

    // ################################################################################
    // Static functions.
    // ################################################################################

    /**
     * Creates an instance from value of settings.
     *
     * @param def The value of setting to be created instance.
     * @return The instance
     */
    public static SortItem fromSettings(String def) {
        // Text without a colon is not in toSettingsString form and yields null.
        int pos = def.indexOf(':');
        if (pos < 0) {
            return null;
        }

        // Enum valueOf needs the exact constant name, so renaming a SortOrder or OutputColumn
        // constant makes older stored text unreadable here.
        SortOrder order = SortOrder.valueOf(def.substring(0, pos));
        OutputColumn column = OutputColumn.valueOf(def.substring(pos + 1));

        if (order == null || column == null) {
            return null;
        }

        return new SortItem(order, column);
    }

    /**
     * Gets the default sort-items.
     *
     * @return The default sort-items
     */
    public static List<SortItem> getDefaultSortItems() {
        // Every default column sorts ascending, in the order getDefaultSortColumns gives.
        // Stream.toList returns an unmodifiable list.
        return OutputColumn.getDefaultSortColumns().stream().map(c -> new SortItem(SortOrder.ASC, c)).toList();
    }
}
