package com.brarivo.app.bmsrandomizer.data;

import com.brarivo.lib.bms.bemusic.BeMusicRatingType;

import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.table.TableColumn;

/**
 * LayoutTable Column definition.
 */
public enum LayoutTableColumn {
    /** Rank */
    RANK(0, Texts.getString("ui.main.table.column.rank"), 60),
    /** Layout */
    LAYOUT(1, Texts.getString("ui.main.table.column.layout"), 65),
    /** Complex Rating Value */
    COMPLEX(2, BeMusicRatingType.COMPLEX.name(), 100),
    /** Power Rating Value */
    POWER(3, BeMusicRatingType.POWER.name(), 100),
    /** Rhythm Rating Value */
    RHYTHM(4, BeMusicRatingType.RHYTHM.name(), 100),
    /** Scratch Rating Value */
    SCRATCH(5, BeMusicRatingType.SCRATCH.name(), 100),
    /** Holding Rating Value */
    HOLDING(6, BeMusicRatingType.HOLDING.name(), 100),
    /** Gimmick Rating Value */
    GIMMICK(7, BeMusicRatingType.GIMMICK.name(), 100),
    /** Remark */
    REMARK(8, Texts.getString("ui.main.table.column.remark"), 300);

    /** Unmodifiable List of indexes and names for LayoutTableColumn */
    private static final List<LayoutTableColumn> LIST =
            Collections.unmodifiableList(Stream.of(LayoutTableColumn.values()).toList());

    /** Column Index */
    private int mIndex;
    /** Name of Column */
    private String mName;
    /** Default width of column */
    private int mDefaultWidth;

    /**
     * Constructor
     * @param index Column Index
     * @param name Name of Column
     * @param defaultWidth Default width of column
     */
    private LayoutTableColumn(int index, String name, int defaultWidth) {
        // Set column index and name
        mIndex = index;
        // RANK, LAYOUT and REMARK names are localized once, at class initialization. The rating
        // columns use the library's enum constant names, so their headers are never translated.
        mName = name;
        mDefaultWidth = defaultWidth;
    }

    /**
     * Returns the column index.
     * @return The column index.
     */
    public final int getIndex() {
        // Indexes run 0 to 8 in declaration order, which is also the order of list(). A new column
        // has to keep the two in step.
        return mIndex;
    }

    /**
     * Returns the name of the column.
     * @return The name of the column.
     */
    public final String getName() {
        return mName;
    }
    
    /**
     * Returns the default width of the column.
     * @return The default width of the column.
     */
    public final int getDefaultWidth() {
        return mDefaultWidth;
    }

    /**
     * Sets the column width.
     * @param column Column.
     */
    public final void setWidthOf(TableColumn column) {
        // Setting the minimum to the default width stops users from shrinking a column below it.
        // The maximum width is left alone, so columns can still grow.
        column.setMinWidth(mDefaultWidth);
        column.setPreferredWidth(mDefaultWidth);
    }

    /**
     * Returns a list of LayoutTableColumn that holds the indexes and names of the columns.
     * @return A list of LayoutTableColumn that holds the indexes and names of the columns.
     */
    public static List<LayoutTableColumn> list() {
        // This list is unmodifiable, so callers cannot add, remove or reorder columns through it.
        return LIST;
    }
}
