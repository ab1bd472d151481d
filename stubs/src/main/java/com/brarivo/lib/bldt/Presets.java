// This project's stand-in for the difficulty-table library (com.brarivo.lib.bldt), written from BMS Analysis' callers.
package com.brarivo.lib.bldt;

import java.util.ArrayList;
import java.util.List;

/**
 * The public BMS difficulty tables known to the library, in display order.
 *
 * <p>Names, symbols and levels are the tables' public ones as far as they were known when this stand-in was written
 * (the tables' sites could not be consulted). The symbols and level ranges of STARDUST, STARLIGHT, SOLAR, SUPERNOVA,
 * LUMINOUS, SCRATCH_3RD, SCRAMBLE and UNIQUE, and the exact level ranges of the others, are not confirmed.</p>
 */
public enum Presets {
    /** 通常難易度表 (SP) */
    GENOCIDE_NORMAL("genocide_n", "通常難易度表", PlayStyle.SINGLE, "☆", levels(1, 12)),
    /** 発狂BMS難易度表 (SP) */
    GENOCIDE_INSANE("genocide_i", "発狂BMS難易度表", PlayStyle.SINGLE, "★", levels(1, 25, "???")),
    /** DP難易度表 δ (DP) */
    DELTA_NORMAL("delta_n", "DP難易度表 δ", PlayStyle.DOUBLE, "δ", levels(1, 13)),
    /** DP発狂難易度表 (DP) */
    DELTA_INSANE("delta_i", "DP発狂難易度表", PlayStyle.DOUBLE, "★", levels(1, 13)),
    /** NEW GENERATION 通常難易度表 (SP) */
    NEW_GENERATION_NORMAL("newgen_n", "NEW GENERATION 通常難易度表", PlayStyle.SINGLE, "▽", levels(1, 12)),
    /** NEW GENERATION 発狂難易度表 (SP) */
    NEW_GENERATION_INSANE("newgen_i", "NEW GENERATION 発狂難易度表", PlayStyle.SINGLE, "▼", levels(1, 25)),
    /** Stardust (SP) */
    STARDUST("stardust", "Stardust", PlayStyle.SINGLE, "ξ", levels(0, 12)),
    /** Starlight (SP) */
    STARLIGHT("starlight", "Starlight", PlayStyle.SINGLE, "sr", levels(0, 12)),
    /** Satellite (SP) */
    SATELLITE("satellite", "Satellite", PlayStyle.SINGLE, "sl", levels(0, 12)),
    /** Stella (SP) */
    STELLA("stella", "Stella", PlayStyle.SINGLE, "st", levels(0, 12)),
    /** Solar (SP) */
    SOLAR("solar", "Solar", PlayStyle.SINGLE, "so", levels(0, 12)),
    /** Supernova (SP) */
    SUPERNOVA("supernova", "Supernova", PlayStyle.SINGLE, "sn", levels(0, 12)),
    /** Overjoy (SP) */
    OVERJOY("overjoy", "Overjoy", PlayStyle.SINGLE, "★★", levels(0, 7)),
    /** LN難易度表 (SP) */
    LONG_NOTE("long_note", "LN難易度表", PlayStyle.SINGLE, "◆", levels(1, 26)),
    /** Luminous (SP) */
    LUMINOUS("luminous", "Luminous", PlayStyle.SINGLE, "lm", levels(1, 12)),
    /** Scratch 3rd (SP) */
    SCRATCH_3RD("scratch3", "Scratch 3rd", PlayStyle.SINGLE, "sc", levels(1, 12)),
    /** Scramble (SP) */
    SCRAMBLE("scramble", "Scramble", PlayStyle.SINGLE, "sb", levels(1, 12)),
    /** Unique (SP) */
    UNIQUE("unique", "Unique", PlayStyle.SINGLE, "uq", levels(1, 12)),
    ;

    private final TableDescription mTableDescription;

    private Presets(String id, String name, PlayStyle style, String symbol, List<String> labels) {
        mTableDescription = new TableDescription(id, name, style, new PlayStyleDescription(symbol, labels));
    }

    /**
     * Table id, the key of {@link ContentDatabase#get(String)}.
     * @return table id
     */
    public String getId() {
        return mTableDescription.getId();
    }

    /**
     * Description of the table.
     * @return table description
     */
    public TableDescription getTableDescription() {
        return mTableDescription;
    }

    /** Labels "first".."last", then the extra labels. */
    private static List<String> levels(int first, int last, String... extra) {
        var labels = new ArrayList<String>();
        for (var level = first; level <= last; level++) {
            labels.add(Integer.toString(level));
        }
        labels.addAll(List.of(extra));
        return labels;
    }
}
