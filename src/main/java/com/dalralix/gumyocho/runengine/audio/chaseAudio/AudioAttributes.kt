/*
 * Defines the shared audio attributes that mark chase audio as movie-type game sound.
 */
package com.dalralix.gumyocho.runengine.audio.chaseAudio

import android.media.AudioAttributes

val chaseAudioAttributes = AudioAttributes.Builder()
    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
    .setUsage(AudioAttributes.USAGE_GAME)
    .build()
