/*
 * Tests AudioEngine's queue with file-path clips that Robolectric's media player shadow plays for
 * a set length. Clips play one at a time in queue order, and a PauseNodeController holds a playing
 * clip until it is resumed. A clip whose player errors still finishes, so the next one starts.
 * Each clip's completion callback appends its name to a shared list.
 */
package com.dalralix.libs.audio.engine

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.dalralix.libs.audio.engine.nodes.FilePathAudioNode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class AudioEngineTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val engine = AudioEngine(context, listOf(Locale.UK))
    private val finished = ArrayList<String>()

    /**
     * MediaInfo(1000, 0) gives each clip a 1000 ms length and no preparation delay, which is why
     * the tests advance 1100 ms to pass the end of one clip.
     */
    private fun clip(name: String, info: ShadowMediaPlayer.MediaInfo = ShadowMediaPlayer.MediaInfo(1000, 0)): AudioNode {
        val path = "/clips/$name.mp3"
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), info)
        return FilePathAudioNode(name, path, null) { finished.add(name) }.apply {
            configureNodeByGroup(AudioNode.GROUP.CLIP)
            queueNodeForTypes(AudioNode.GROUP.CLIP)
        }
    }

    /**
     * idleFor moves the main looper's clock forward and runs whatever falls due. With 0 it runs
     * only the tasks that are due now.
     */
    private fun run(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun queuedClipsPlayOneAfterAnother() {
        val first = clip("first")
        val second = clip("second")
        engine.queueNode(first)
        engine.queueNode(second)
        run()
        assertTrue(first.isPlaying)
        assertTrue(second.isWaiting)
        run(1100)
        assertEquals(listOf("first"), finished)
        assertTrue(second.isPlaying)
        run(1100)
        assertEquals(listOf("first", "second"), finished)
    }

    @Test
    fun pauseNodeHoldsLowerNodesUntilResumed() {
        val node = clip("story")
        val pauses = PauseNodeController(engine, false)
        engine.queueNode(node)
        run()
        pauses.pause()
        run()
        assertTrue(node.isPaused)
        // These 2000 ms are longer than the clip's 1000 ms length, so a clip still paused after
        // them has not finished.
        run(2000)
        assertTrue(node.isPaused)
        pauses.resume()
        run()
        assertTrue(node.isPlaying)
        run(1100)
        assertEquals(listOf("story"), finished)
    }

    @Test
    fun clipWhosePlayerFailsFinishesAndTheNextPlays() {
        // The error comes 500 ms into playback, inside the 600 ms advanced, so "broken" ends early
        // and "next" starts.
        val broken = clip("broken", ShadowMediaPlayer.MediaInfo(1000, 0).apply { scheduleErrorAtOffset(500, 1, 0) })
        val next = clip("next")
        engine.queueNode(broken)
        engine.queueNode(next)
        run(600)
        assertEquals(listOf("broken"), finished)
        assertTrue(next.isPlaying)
    }
}
