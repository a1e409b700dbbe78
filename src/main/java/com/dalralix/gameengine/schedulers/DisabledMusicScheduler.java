/*
 * Music scheduler that does nothing at all. playMusic returns false without calling the listener.
 * No track data is available, so getMusicTrackData returns null. Setting and clearing the end
 * listener are ignored.
 */
package com.dalralix.gameengine.schedulers;

import com.dalralix.gameengine.data.MusicTrackData;
import com.dalralix.gameengine.schedulers.listeners.MusicEndListener;

public class DisabledMusicScheduler implements MusicScheduler {

    public DisabledMusicScheduler() {

    }

    @Override
    public void clearMusicEndListener() {}

    @Override
    public MusicTrackData getMusicTrackData() {
        return null;
    }

    @Override
    public void interruptTrack() {}

    @Override
    public boolean playMusic(MusicEndListener musicEndListener) {
        return false;
    }

    @Override
    public void setMusicEndListener(MusicEndListener musicEndListener) {}

}
