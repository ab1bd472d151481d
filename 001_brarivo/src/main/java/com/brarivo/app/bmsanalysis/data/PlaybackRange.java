package com.brarivo.app.bmsanalysis.data;

import com.brarivo.app.bmsanalysis.util.Util;

/**
 * The enum of preview playback-range type.
 */
public enum PlaybackRange {
    /** <p>Disable playback</p> */
    DISABLE("data.playbackrange.disable", 0.0),
    /** <p>Playback has short period(0s to 15s)</p> */
    SHORT("data.playbackrange.short", 15.0),
    /** <p>Playback has normal period(0s to 30s)</p> */
    NORMAL("data.playbackrange.normal", 30.0),
    /** <p>Playback has long period(0s to 60s)</p> */
    LONG("data.playbackrange.long", 60.0),
    /** <p>Playback full period</p> */
    ALL("data.playbackrange.all", Double.MAX_VALUE);

    /** The localize string key */
    private String mStrKey;
    /** The preview duration */
    private double mDuration;

    /**
     * Create instance.
     *
     * @param strKey The key of display-string
     * @param duration The duration
     */
     private PlaybackRange(String strKey, double duration) {
         mStrKey = strKey;
         mDuration = duration;
     }

     // ################################################################################
     // Public Functions.
     // ################################################################################

     public double getDuration() {
         // Seconds, per the constant docs. DISABLE is 0, and ALL uses Double.MAX_VALUE so it has
         // no practical end.
         return mDuration;
     }

     /**
      * Only DISABLE turns the sequencer off; every other range, including SHORT, enables it.
      */
     public boolean isSequencerEnable() {
         if (this != DISABLE) {
             return true;
         }

         return false;
     }

     // ################################################################################
     // For super class.
     // ################################################################################

     @Override
     public String toString() {
         return UiText.getInstance().get(mStrKey);
     }

     // ################################################################################
     // Public functions.
     // ################################################################################

     public static PlaybackRange getDefault() {
         // NORMAL (30 s) is also the fallback used by of() and by Settings.getPlaybackRange().
         return NORMAL;
     }

     public static PlaybackRange of(String key) {
         return Util.findEnumByName(values(), getDefault(), key);
     }
}
