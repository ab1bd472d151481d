package com.brarivo.app.bmsrandomizer.data;

/**
 * Represents the status of the BMS Randomizer.
 */
public enum AppStatus {
    /** Initial startup, waiting status. */
    STANDBY,
    /** Analyzing Layout */
    ANALYZING,
    /** Analysis finished */
    COMPLETE
}
