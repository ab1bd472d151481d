// This project's stand-in for the difficulty-table library (com.brarivo.lib.bldt), written from BMS Analysis' callers.
package com.brarivo.lib.bldt;

/**
 * Play style that a difficulty table's level system applies to.
 */
public enum PlayStyle {
    /** Single play (SP) */
    SINGLE,
    /** Double play (DP) */
    DOUBLE,
}
