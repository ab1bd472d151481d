// This project's stand-in for the difficulty-table library (com.brarivo.lib.bldt), written from BMS Analysis' callers.
package com.brarivo.lib.bldt;

/**
 * Static description of a difficulty table: id, name and the level system of the play style it covers.
 */
public class TableDescription {
    private final String mId;
    private final String mName;
    private final PlayStyle mPlayStyle;
    private final PlayStyleDescription mPlayStyleDescription;

    TableDescription(String id, String name, PlayStyle playStyle, PlayStyleDescription playStyleDescription) {
        mId = id;
        mName = name;
        mPlayStyle = playStyle;
        mPlayStyleDescription = playStyleDescription;
    }

    /**
     * Table id, the key of {@link ContentDatabase#get(String)} and the name of the table's file ("id.json").
     * @return table id
     */
    public String getId() {
        return mId;
    }

    /**
     * Public name of the table.
     * @return table name
     */
    public String getName() {
        return mName;
    }

    /**
     * Level system of the table for a play style.
     * @param style play style
     * @return level system, null when the table does not cover the play style
     */
    public PlayStyleDescription getPlayStyleDescription(PlayStyle style) {
        return (style == mPlayStyle) ? mPlayStyleDescription : null;
    }

    /** Play style that the table covers. */
    PlayStyle getPlayStyle() {
        return mPlayStyle;
    }
}
