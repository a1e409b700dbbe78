/*
 * Wraps a TextToSpeech engine so callers can either suspend until an utterance ends or just queue
 * it. Each call tags its utterance with a random numeric id, and the suspending path resumes only
 * on callbacks carrying that id.
 */
package com.dalralix.gumyocho.runengine.audio.chaseAudio

import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.random.Random

class SimpleTTSSpeaker(private val tts: TextToSpeech) {
  // Queues the text and suspends until the utterance is done or has failed.
  suspend fun speak(text: String) {
    // The id lets the listener ignore callbacks from other queued utterances.
    val ttsId = Random.nextLong().toString()
    suspendCoroutine<Boolean> { continuation ->
      tts.setOnUtteranceProgressListener(
        object : UtteranceProgressListener() {
          override fun onStart(utteranceId: String?) {}
          override fun onDone(utteranceId: String?) {
            if (ttsId == utteranceId) continuation.resume(true)
          }

          @Deprecated("Deprecated in Java")
          override fun onError(utteranceId: String?) {
            if (ttsId == utteranceId) continuation.resume(true)
          }
        },
      )
      // An immediate ERROR result resumes here, so the coroutine does not wait for a callback.
      if (tts.speak(text, TextToSpeech.QUEUE_ADD, null, ttsId) == TextToSpeech.ERROR) continuation.resume(false)
    }
  }

  fun speakAndIgnore(text: String) {
    val ttsId = Random.nextLong().toString()
    // QUEUE_ADD appends behind pending utterances instead of interrupting them.
    tts.speak(text, TextToSpeech.QUEUE_ADD, null, ttsId)
  }
}
