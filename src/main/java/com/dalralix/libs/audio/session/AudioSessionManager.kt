package com.dalralix.libs.audio.session

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import com.dalralix.libs.audio.engine.AudioNode

/**
 * Holds the audio focus while the engine needs an active session: other audio ducks under it
 * (MIX_IN_MODE.DUCK) or stops (BLOCK). The focus is requested again only when the wanted session
 * changes, and given up once no session is needed.
 */
class AudioSessionManager(context: Context) {
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var focusRequest: AudioFocusRequest? = null

    var state = AudioSessionState(false, AudioSessionState.MIX_IN_MODE.BLOCK)
        private set

    fun onPrepareSession(needsSession: Boolean, mixMode: AudioSessionState.MIX_IN_MODE) {
        val wanted = AudioSessionState(needsSession, mixMode)
        if (wanted == state) return
        focusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
        focusRequest = null
        if (needsSession) {
            val gain = if (mixMode == AudioSessionState.MIX_IN_MODE.DUCK) {
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
            } else {
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
            }
            val request = AudioFocusRequest.Builder(gain)
                .setAudioAttributes(AudioNode.audioAttributes)
                .build()
            audioManager.requestAudioFocus(request)
            focusRequest = request
        }
        state = wanted
    }
}
