// This project's stand-in for the difficulty-table library (com.brarivo.lib.bldt), written from BMS Analysis' callers.
package com.brarivo.lib.bldt;

/**
 * One chart entry of a difficulty table.
 */
public class ContentDescription {
    private final PlayStyle mPlayStyle;
    private final int mLevelIndex;

    ContentDescription(PlayStyle playStyle, int levelIndex) {
        mPlayStyle = playStyle;
        mLevelIndex = levelIndex;
    }

    /**
     * Level of the chart, an index into {@link PlayStyleDescription#getLabels()} of its table and play style.
     * @return level index
     */
    public int getLevelIndex() {
        return mLevelIndex;
    }

    /**
     * Play style of the chart.
     * @return play style
     */
    public PlayStyle getPlayStyle() {
        return mPlayStyle;
    }
}
