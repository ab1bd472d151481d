// This project's stand-in for the difficulty-table library (com.brarivo.lib.bldt), written from BMS Analysis' callers.
package com.brarivo.lib.bldt;

import java.util.List;

/**
 * Level system of a difficulty table for one play style: the level symbol and the level labels in order.
 * A level is shown as symbol + label, e.g. "★3".
 */
public class PlayStyleDescription {
    private final String mSymbol;
    private final List<String> mLabels;

    PlayStyleDescription(String symbol, List<String> labels) {
        mSymbol = symbol;
        mLabels = List.copyOf(labels);
    }

    /**
     * Level symbol, e.g. "☆", "★", "sl".
     * @return level symbol
     */
    public String getSymbol() {
        return mSymbol;
    }

    /**
     * Level labels, from the easiest level to the hardest.
     * @return level labels (unmodifiable)
     */
    public List<String> getLabels() {
        return mLabels;
    }

    /**
     * Index of a level label in {@link #getLabels()}.
     * @param label level label without symbol, e.g. "3"
     * @return index of the label, -1 when the label is unknown
     */
    public int getLevelIndex(String label) {
        return mLabels.indexOf(label);
    }
}
