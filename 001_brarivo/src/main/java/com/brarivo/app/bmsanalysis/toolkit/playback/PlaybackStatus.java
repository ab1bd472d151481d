/*
 * Playback states passed as old and new values to status listeners.
 */
package com.brarivo.app.bmsanalysis.toolkit.playback;

public enum PlaybackStatus {
    INIT,
    UNPLAYABLE,
    LOADING,
    STOPPED,
    PLAYING
}
