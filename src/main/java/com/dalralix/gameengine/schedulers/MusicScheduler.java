/*
 * Contract for playing and interrupting tracks, managing the listener notified when a track ends,
 * and reading track data.
 */
package com.dalralix.gameengine.schedulers;

import com.dalralix.gameengine.data.MusicTrackData;
import com.dalralix.gameengine.schedulers.listeners.MusicEndListener;

public interface MusicScheduler {

    boolean playMusic(MusicEndListener musicEndListener);
    void interruptTrack();
    void setMusicEndListener(MusicEndListener musicEndListener);
    void clearMusicEndListener();
    MusicTrackData getMusicTrackData();

}
