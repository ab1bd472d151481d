package com.brarivo.app.bmsrandomizer.data;

/**
 * An element of LayoutTable.
 */
public class LayoutItem {
    /** Rank */
    public int rank = 0;
    /** remarks */
    public String remark = "";
    /** The results of the calculations on which this item is based */
    public LayoutStats stats;

    /**
     * Constructor
     * @param stats The results of the calculations on which this item is based.
     */
    public LayoutItem(LayoutStats stats) {
        // The stats object is kept as given, not copied. rank stays 0 and remark stays "" until
        // the caller sets them.
        this.stats = stats;
    }
}
