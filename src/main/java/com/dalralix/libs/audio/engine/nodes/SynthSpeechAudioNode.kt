/*
 * Ties one utterance to the AudioNode lifecycle. prepare waits for the engine, installs a progress
 * listener and reports ready. play and resume speak, while pause and stop silence the engine. The
 * listener's callbacks are filtered by this node's utterance id and posted to the node's looper to
 * finish it.
 */
package com.dalralix.libs.audio.engine.nodes

import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import com.dalralix.libs.audio.engine.AudioNode
import com.dalralix.libs.audio.engine.TextToSpeechHandler
import com.dalralix.libs.audio.engine.VibrationHandler

/**
 * Speaks [message] through the text-to-speech engine, vibrating first for [vibrateDuration] ms if
 * given. Prepared once the handler's engine is ready; finishes when the utterance is done, or at
 * once if speech is unavailable. Speech can't pause, so a resumed node speaks the message again.
 */
class SynthSpeechAudioNode(
    private val message: String,
    private val ttsHandler: TextToSpeechHandler,
    private val vibrateDuration: Long?,
    private val vibrationHandler: VibrationHandler
) : AudioNode() {
    override val name: String
        get() = message

    /**
     * Uses the creating thread's looper, or the main one, so finish runs there rather than on the
     * engine's callback thread.
     */
    private val handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
    private var tts: TextToSpeech? = null
    /**
     * The per-node id lets this node tell its own utterance's callbacks apart from those of other
     * utterances.
     */
    private val utteranceId = "SynthSpeech${System.identityHashCode(this)}"

    override fun prepare() {
        ttsHandler.prepareTextToSpeech(object : TextToSpeechHandler.TextToSpeechObserver {
            override fun onPrepared(tts: TextToSpeech?) {
                // A node already done when the engine arrives neither keeps the engine nor reports
                // ready.
                if (isDone) return
                if (tts == null) {
                    didFinish()
                    return
                }
                this@SynthSpeechAudioNode.tts = tts
                tts.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                    override fun onStart(id: String?) {}

                    override fun onDone(id: String?) = finishOn(id)

                    @Deprecated("Deprecated in Java")
                    override fun onError(id: String?) = finishOn(id)
                })
                didPrepare()
            }
        })
    }

    private fun finishOn(id: String?) {
        // Finishes only while playing, so callbacks that arrive after a pause or stop do nothing.
        if (id == utteranceId) handler.post { if (isPlaying) finish() }
    }

    private fun speak() {
        // QUEUE_FLUSH drops whatever the engine was saying, so a resume starts the message over.
        tts?.speak(message, TextToSpeech.QUEUE_FLUSH, null, utteranceId)
    }

    override fun play() {
        vibrateDuration?.let { vibrationHandler.vibrate(it) }
        speak()
    }

    override fun pause() {
        tts?.stop()
    }

    override fun resume() = speak()

    override fun stop() {
        tts?.stop()
    }

    /**
     * Speech is not lowered under other audio.
     */
    override fun duck() {}

    override fun unduck() {}

    override fun cleanUp() {
        // Drops pending posts so a queued finish cannot run after clean-up.
        handler.removeCallbacksAndMessages(null)
        tts = null
    }
}
