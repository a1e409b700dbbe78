/*
 * Tests spoken announcements through AudioEngine under Robolectric's text-to-speech and vibrator
 * shadows. Each test waits for the engine's handler to hold a TextToSpeech, then calls its init
 * listener by hand with success or error. It then polls the main looper until the expected result
 * appears. Covered are a vibrating announcement, an announcement that waits on an engine which
 * then fails, and the wording of a distance announcement.
 */
package com.dalralix.libs.audio.engine

import android.Manifest
import android.app.Application
import android.os.Looper
import android.os.Vibrator
import android.os.VibratorManager
import android.speech.tts.TextToSpeech
import androidx.test.core.app.ApplicationProvider
import com.dalralix.gameengine.commander.Announcer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class AnnouncementTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    // The handler builds its speech engine on a background thread and sets it up on the main one.
    private fun runUntil(done: () -> Boolean) {
        // Polls up to 500 times about 10 ms apart and gives up after roughly five seconds without
        // failing, leaving the assertions that follow to report what did not happen.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun announcementVibratesSpeaksAndFinishes() {
        shadowOf(app).grantPermissions(Manifest.permission.VIBRATE)
        ShadowTextToSpeech.addLanguageAvailability(Locale.UK)
        val engine = AudioEngine(app, listOf(Locale.UK))
        // the engine reports back once the handler holds it
        runUntil { runCatching { engine.ttsHandler.textToSpeech }.isSuccess }
        shadowOf(engine.ttsHandler.textToSpeech).onInitListener.onInit(TextToSpeech.SUCCESS)
        runUntil { engine.ttsHandler.state == TextToSpeechHandler.STATE.INITIALISED }

        val finished = ArrayList<String>()
        engine.makeAnnouncement("Zombies ahead", vibrate = true) { finished.add("spoken") }
        runUntil { finished.isNotEmpty() }

        val tts = shadowOf(engine.ttsHandler.textToSpeech)
        assertEquals(listOf("Zombies ahead"), tts.spokenTextList)
        assertEquals(listOf("spoken"), finished)
        val vibrator: Vibrator = app.getSystemService(VibratorManager::class.java)!!.defaultVibrator
        // 500 ms is the vibration length the shadow recorded for this announcement.
        assertEquals(500L, shadowOf(vibrator).milliseconds)
    }

    @Test
    fun announcementAskedBeforeAFailedSpeechEngineStillFinishes() {
        val engine = AudioEngine(app, listOf(Locale.UK))
        runUntil { runCatching { engine.ttsHandler.textToSpeech }.isSuccess }
        val finished = ArrayList<String>()
        engine.makeAnnouncement("Zombies ahead") { finished.add("done") }
        shadowOf(Looper.getMainLooper()).idle() // the node waits for the engine to report back
        // The ERROR init result must still end the queued announcement, so its callback runs
        // without any speech.
        shadowOf(engine.ttsHandler.textToSpeech).onInitListener.onInit(TextToSpeech.ERROR)
        runUntil { finished.isNotEmpty() }
        assertEquals(listOf("done"), finished)
    }

    @Test
    fun distanceAnnouncementSpacesOneMinuteFromTheSeconds() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.UK)
        val engine = AudioEngine(app, listOf(Locale.UK))
        runUntil { runCatching { engine.ttsHandler.textToSpeech }.isSuccess }
        shadowOf(engine.ttsHandler.textToSpeech).onInitListener.onInit(TextToSpeech.SUCCESS)
        // announceDistance is called on Announcer, not on this engine, yet its speech is expected
        // from this engine. 65 s is spoken as 1 minute 5 seconds, with singular unit words, and
        // the trailing space is part of the expected text.
        Announcer.announceDistance(true, 1.0, 65.0)
        val tts = shadowOf(engine.ttsHandler.textToSpeech)
        runUntil { tts.spokenTextList.isNotEmpty() }
        assertEquals("passed 1 kilometer in 1 minute 5 seconds ", tts.spokenTextList.single())
    }
}
