/*
 * Listener callbacks for playback updates and old-to-new status transitions.
 */
package com.brarivo.app.bmsanalysis.toolkit.playback;

public interface PlaybackEvent {
    void onPlaybackUpdate();
    void onPlaybackStatusChanged(PlaybackStatus oldStatus, PlaybackStatus newStatus);
}
