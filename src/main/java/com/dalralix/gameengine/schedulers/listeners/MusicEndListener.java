/*
 * Declares one no-argument callback, onMusicEnd, for listeners to implement.
 */
package com.dalralix.gameengine.schedulers.listeners;

public interface MusicEndListener {
    public void onMusicEnd();
}
