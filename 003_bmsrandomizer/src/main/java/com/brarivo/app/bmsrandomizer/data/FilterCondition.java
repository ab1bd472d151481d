package com.brarivo.app.bmsrandomizer.data;

import com.brarivo.lib.bms.bemusic.BeMusicDevice;

import java.util.Comparator;
import java.util.function.Function;

/**
 * Represents the filter condition that determines whether the scores are specified.
 */
public enum FilterCondition {
    /** No condition */
    NONE("none",
            (o1, o2) -> o1.layout.compareTo(o2.layout),
            (s) -> ""),
    /** Total Tendency: Low */
    OVERALL_LOW("overall.low",
            (o1, o2) -> Integer.compare(o1.totalTendency, o2.totalTendency),
            (s) -> ""),
    /** Total Tendency: High */
    OVERALL_HIGH("overall.high",
            (o1, o2) -> -Integer.compare(o1.totalTendency, o2.totalTendency),
            (s) -> ""),
    /** Recognize Rating: Low */
    RECOGNIZE_LOW("recognize.low",
            (o1, o2) ->  Integer.compare(o1.recognize, o2.recognize),
            (s) -> ""),
    /** Recognize Rating: High */
    RECOGNIZE_HIGH("recognize.high",
            (o1, o2) -> -Integer.compare(o1.recognize, o2.recognize),
            (s) -> ""),
    /** Speed Rating: Low */
    SPEED_LOW("speed.low",
            (o1, o2) ->  Integer.compare(o1.power, o2.power),
            (s) -> ""),
    /** Speed Rating: High */
    SPEED_HIGH("speed.high",
            (o1, o2) -> -Integer.compare(o1.power, o2.power),
            (s) -> ""),
    /** Scratch Rating: Low */
    SCRATCH_LOW("scratch.low",
            (o1, o2) ->  Integer.compare(o1.scratch, o2.scratch),
            (s) -> ""),
    /** Scratch Rating: High */
    SCRATCH_HIGH("scratch.high",
            (o1, o2) -> -Integer.compare(o1.scratch, o2.scratch),
            (s) -> ""),
    /** Holding Rating: Low */
    HOLDING_LOW("holding.low",
            (o1, o2) ->  Integer.compare(o1.holding, o2.holding),
            (s) -> ""),
    /** Holding Rating: High */
    HOLDING_HIGH("holding.high",
            (o1, o2) -> -Integer.compare(o1.holding, o2.holding),
            (s) -> ""),
    /** Axis Rate of KEY1: Low */
    AXIS_KEY1_LOW("axis.key1.low",
            (o1, o2) -> o1.compareAxisRate(o2, BeMusicDevice.SWITCH11),
            (s) -> s.remarkAxisRate(BeMusicDevice.SWITCH11)),
    /** Axis Rate of KEY1: high */
    AXIS_KEY1_HIGH("axis.key1.high",
            (o1, o2) -> -o1.compareAxisRate(o2, BeMusicDevice.SWITCH11),
            (s) -> s.remarkAxisRate(BeMusicDevice.SWITCH11)),
    /** Axis Rate of KEY2: low */
    AXIS_KEY2_LOW("axis.key2.low",
            (o1, o2) -> o1.compareAxisRate(o2, BeMusicDevice.SWITCH12),
            (s) -> s.remarkAxisRate(BeMusicDevice.SWITCH12)),
    /** Axis Rate of KEY2: high */
    AXIS_KEY2_HIGH("axis.key2.high",
            (o1, o2) -> -o1.compareAxisRate(o2, BeMusicDevice.SWITCH12),
            (s) -> s.remarkAxisRate(BeMusicDevice.SWITCH12)),
    /** Axis Rate of KEY3: low */
    AXIS_KEY3_LOW("axis.key3.low",
            (o1, o2) -> o1.compareAxisRate(o2, BeMusicDevice.SWITCH13),
            (s) -> s.remarkAxisRate(BeMusicDevice.SWITCH13)),
    /** Axis Rate of KEY3: high */
    AXIS_KEY3_HIGH("axis.key3.high",
            (o1, o2) -> -o1.compareAxisRate(o2, BeMusicDevice.SWITCH13),
            (s) -> s.remarkAxisRate(BeMusicDevice.SWITCH13)),
    /** Axis Rate of KEY4: low */
    AXIS_KEY4_LOW("axis.key4.low",
            (o1, o2) -> o1.compareAxisRate(o2, BeMusicDevice.SWITCH14),
            (s) -> s.remarkAxisRate(BeMusicDevice.SWITCH14)),
    /** Axis Rate of KEY4: high */
    AXIS_KEY4_HIGH("axis.key4.high",
            (o1, o2) -> -o1.compareAxisRate(o2, BeMusicDevice.SWITCH14),
            (s) -> s.remarkAxisRate(BeMusicDevice.SWITCH14)),
    /** Axis Rate of KEY5: low */
    AXIS_KEY5_LOW("axis.key5.low",
            (o1, o2) -> o1.compareAxisRate(o2, BeMusicDevice.SWITCH15),
            (s) -> s.remarkAxisRate(BeMusicDevice.SWITCH15)),
    /** Axis Rate of KEY5: high */
    AXIS_KEY5_HIGH("axis.key5.high",
            (o1, o2) -> -o1.compareAxisRate(o2, BeMusicDevice.SWITCH15),
            (s) -> s.remarkAxisRate(BeMusicDevice.SWITCH15)),
    /** Axis Rate of KEY6: low */
    AXIS_KEY6_LOW("axis.key6.low",
            (o1, o2) -> o1.compareAxisRate(o2, BeMusicDevice.SWITCH16),
            (s) -> s.remarkAxisRate(BeMusicDevice.SWITCH16)),
    /** Axis Rate of KEY6: high */
    AXIS_KEY6_HIGH("axis.key6.high",
            (o1, o2) -> -o1.compareAxisRate(o2, BeMusicDevice.SWITCH16),
            (s) -> s.remarkAxisRate(BeMusicDevice.SWITCH16)),
    /** Axis Rate of KEY7: low */
    AXIS_KEY7_LOW("axis.key7.low",
            (o1, o2) -> o1.compareAxisRate(o2, BeMusicDevice.SWITCH17),
            (s) -> s.remarkAxisRate(BeMusicDevice.SWITCH17)),
    /** Axis Rate of KEY7: high */
    AXIS_KEY7_HIGH("axis.key7.high",
            (o1, o2) -> -o1.compareAxisRate(o2, BeMusicDevice.SWITCH17),
            (s) -> s.remarkAxisRate(BeMusicDevice.SWITCH17));

    // String
    private String mString;
    // Comparator attached to FilterCondition
    private Comparator<LayoutStats> mStatsComparator;
    // Generator that generates remarks attached to FilterCondition
    private Function<LayoutStats, String> mRemarkGenerator;

    /**
     * Constructor
     * @param resName Resource name
     * @param statsComparator Comparator for LayoutStats.
     * @param remarkGenerator Generator of remarks.
     */
    private FilterCondition(String resName, Comparator<LayoutStats> statsComparator, Function<LayoutStats, String> remarkGenerator) {
        // To internationalize the language, load the information from the ResourceBundle and hold it.
        String fullResName = "data.filtercondition.%s".formatted(resName);
        // The text is read once, when the constant is created, so it keeps the language of the
        // bundle loaded at that time. A missing key does not break enum creation, because Texts
        // returns the key wrapped in exclamation marks, e.g. "!data.filtercondition.none!".
        mString = Texts.getString(fullResName);
        // Set FilterCondition Comparator
        mStatsComparator = statsComparator;
        // Set FilterCondition RemarkGenerator
        mRemarkGenerator = remarkGenerator;
    }

    /* (non-Javadoc)
     * @see java.lang.Enum#toString()
     */
    @Override
    public String toString() {
        // Only the display text; name() is still the stable identifier for lookups and storage.
        return mString;
    }

    /**
     * Indicates whether the Scores spinner should be enabled or not.
     * <p>If the return value is true, the Scores spinner is enabled.</p>
     *
     * @return Returns true if the Scores spinner should be enabled, false otherwise.
     */
    public final boolean isMaxScoresEnable() {
        // Only NONE disables the Scores spinner. Every other condition enables it, including those
        // whose remark is always empty.
        return this == NONE ? false : true;
    }

    /**
     * Returns the comparator for LayoutStats.
     * @return The comparator for LayoutStats.
     */
    public final Comparator<LayoutStats> getStatsComparator() {
        // NONE orders by the layout's natural order. Each _LOW comparator sorts ascending and its
        // _HIGH twin negates it to sort descending. Negation is safe because Integer.compare,
        // which compareAxisRate also uses, never returns Integer.MIN_VALUE. Example: totalTendency
        // 30 against 50 gives a negative value under OVERALL_LOW (30 first) and a positive one
        // under OVERALL_HIGH (50 first).
        return mStatsComparator;
    }

    /**
     * Generate a remark.
     * @param stats A LayoutStats object from which to generate the remarks.
     * @return Generated remarks.
     */
    public final String generateRemark(LayoutStats stats) {
        // Only the AXIS_ conditions build a remark, "Axis=<rate>" for their key. Every other
        // condition ignores stats and returns "", so for those a null stats gives "" instead of an
        // exception.
        return mRemarkGenerator.apply(stats);
    }
}
