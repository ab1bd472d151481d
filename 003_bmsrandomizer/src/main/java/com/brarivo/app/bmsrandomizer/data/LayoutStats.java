package com.brarivo.app.bmsrandomizer.data;

import com.brarivo.lib.bms.bemusic.BeMusicDevice;
import com.brarivo.lib.bms.bemusic.BeMusicNoteLayout;
import com.brarivo.lib.bms.bemusic.BeMusicRatingType;

/**
 * Statistical data for a display layout.
 *
 */
public class LayoutStats {
    /** The NoteLayout object to which this statistics data belongs. */
    public final BeMusicNoteLayout layout;
    /** Primary Rating Type. */
    public final BeMusicRatingType primary;
    /** Secondary Rating Type. */
    public final BeMusicRatingType secondary;
    /** RatingData:Complex */
    public final int complex;
    /** RatingData:Power */
    public final int power;
    /** RatingData:Rhythm */
    public final int rhythm;
    /** RatingData:Scratch */
    public final int scratch;
    /** RatingData:Holding */
    public final int holding;
    /** RatingData:Gimmick */
    public final int gimmick;
    /** Recognize Rating Value */
    public final int recognize;
    /**
     * Total Tendency Rating Value
     * <p>Sum of all RatingData values.</p>
     */
    public final int totalTendency;
    /** Axis Rate of each key */
    public final int[] axisRates;

    /**
     * Constructor
     * @param layout Layout string of the NoteLayout to which this statistics belongs.
     * @param complex RatingData:Complex
     * @param power RatingData:Power
     * @param rhythm RatingData:Rhythm
     * @param scratch RatingData:Scratch
     * @param holding RatingData:Holding
     * @param gimmick RatingData:Gimmick
     * @param primary Primary Rating Type
     * @param secondary Secondary Rating Type
     * @param axisRates Axis Rate
     */
    public LayoutStats(String layout, int complex, int power, int rhythm, int scratch, int holding, int gimmick, BeMusicRatingType primary, BeMusicRatingType secondary, int[] axisRates) {
     // Set NoteLayout
        this.layout = new BeMusicNoteLayout(layout);
        // Set Primary and Secondary
        this.primary = primary;
        this.secondary = secondary;
        // Set Each Rating Value
        this.complex = complex;
        this.power = power;
        this.rhythm = rhythm;
        this.scratch = scratch;
        this.holding = holding;
        // recognize and totalTendency below are derived once from these values. Example: complex
        // 10, power 5, rhythm 20, scratch 0, holding 3 and gimmick 2 give recognize 30 and
        // totalTendency 40.
        this.gimmick = gimmick;
        // Recognize Rating
        this.recognize = complex + rhythm;
        // TotalTendency Rating
        this.totalTendency = complex + power + rhythm + scratch + holding + gimmick;
        // Axis Rate
        this.axisRates = axisRates;
    }

    /**
     * Compare Axis Rate.
     * @param that The LayoutStats objects with which to compare.
     * @param axisDevice BeMusic input device.
     * @return A negative integer value if the value of the LayoutStats object is less than the value of that LayoutStats object;
     * zero if the value of the LayoutStats object is equal to the value of that LayoutStats object; or a positive integer value
     * if the value of the LayoutStats object is greater than the the value of that LayoutStats object.
     * @see Integer#compare(int, int)
     */
    public final int compareAxisRate(LayoutStats that, BeMusicDevice axisDevice) {
        // Both objects need an axisRates entry at the device's index, or this throws
        // ArrayIndexOutOfBoundsException. The array is stored as passed, so changing it afterwards
        // changes the results of this method.
        int i = axisDevice.getIndex();
        return Integer.compare(this.axisRates[i], that.axisRates[i]);
    }

    /**
     * Generate a remark the Axis Rate.
     * @param axisDevice BeMusic input device.
     * @return Remark.
     */
    public final String remarkAxisRate(BeMusicDevice axisDevice) {
        // The same index rule applies here. The text is not localized; a rate of 42 gives
        // "Axis=42".
        return "Axis=%d".formatted(this.axisRates[axisDevice.getIndex()]);
    }
}
