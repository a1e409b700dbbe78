package com.dalralix.gumyocho.runengine.audio

import android.media.MediaPlayer
import android.util.Log

/**
 * Set the media player datasource without throwing an exception
 */
fun MediaPlayer.setDataSourceSilently(path: String) {
    // Failures are only logged at debug level, so the caller cannot tell whether the data source
    // was actually set.
    try {
        setDataSource(path)
    } catch (ex: Exception) {
        Log.d("MediaPlayer", "Error setting datasource:$path", ex)
    }
}

/**
 * Prepare the media player without throwing an exception
 */
fun MediaPlayer.prepareSilently() {
    try {
        prepare()
    } catch (ex: Exception) {
        Log.d("MediaPlayer", "Error preparing player", ex)
    }
}

/**
 * Prepare the media player without throwing an exception
 */
fun MediaPlayer.prepareAsyncSilently() {
    try {
        prepareAsync()
    } catch (ex: Exception) {
        Log.d("MediaPlayer", "Error preparing player", ex)
    }
}

/**
 * Start the mediaPlayer without throwing an exception
 */
fun MediaPlayer.startSilently() {
    try {
        start()
    } catch (ex: Exception) {
        Log.d("MediaPlayer", "Error starting player", ex)
    }
}

/**
 * Pause the mediaPlayer without throwing an exception
 * only pauses the player if it's playing!
 */
fun MediaPlayer.pauseSilently() {
    try {
        // isPlayingSilently() reads false when the query throws, so a player in a bad state is
        // skipped instead of paused.
        if (isPlayingSilently()) {
            pause()
        }
    } catch (ex: Exception) {
        Log.d("MediaPlayer", "Error pausing player", ex)
    }
}

/**
 * Stop the mediaPlayer without throwing an exception
 */
fun MediaPlayer.stopSilently(tag: String? = null) {
    try {

        // Looping is cleared even when the player is not playing.
        if (isLooping) {
            isLooping = false
        }

        // A paused player is not playing, so it is left paused here rather than stopped.
        if (isPlayingSilently()) {
            stop()
        }
    } catch (ex: Exception) {
        Log.d(tag ?: "MediaPlayer", "Error stopping player", ex)
    }
}

/**
 * Reset the mediaPlayer object without throwing an exception
 */
fun MediaPlayer.resetSilently() {
    try {
        reset()
    } catch (ex: Exception) {
        Log.d("MediaPlayer", "Error resetting player", ex)
    }
}

/**
 * Release the mediaPlayer object without throwing an exception
 */
fun MediaPlayer.releaseSilently() {
    try {
        release()
    } catch (ex: Exception) {
        Log.d("MediaPlayer", "Error releasing player", ex)
    }
}

/**
 * Get the isPlaying status of the media player without throwing an exception
 */
fun MediaPlayer.isPlayingSilently(): Boolean {
    return try {
        isPlaying
    } catch (ex: Exception) {
        Log.d("MediaPlayer", "Error getting isPlaying status", ex)
        // Any failure counts as not playing, so the pause and stop helpers then do nothing.
        false
    }
}
