package com.dalralix.episodedetail

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import com.dalralix.workout.FeatureKoin
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class EpisodeDetailFragmentTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun anEpisodeTheContentLacksShowsItIsUnavailableWithItsRunSettings() {
        // The store as the app's parent module scopes it
        FeatureKoin.start(episodeDetailModule, module {
            scope(named("episodeDetailScope")) {
                scoped(named("episodeDetailStore")) { FeatureKoin.store<EpisodeDetailState, EpisodeDetailAction>(EpisodeDetailState(), "episodeDetailReducer") }
            }
        })
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = EpisodeDetailFragment().apply { arguments = Bundle().apply { putString("episode_detail_item_id", "M-E01") } }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // The store's effects run on their own threads: the screen is drawn until what they load shows (at most 30 s)
        val until = System.currentTimeMillis() + 30_000
        while (activity.getString(com.selbevo.uitheme.R.string.music_none) !in texts(activity.window.decorView) && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(50)
        }

        val texts = texts(activity.window.decorView)
        assertTrue(texts.toString(), "This mission can't be played right now." in texts)
        // The music setting as the saved settings give it (tracking waits for an episode that is no home workout)
        assertTrue(texts.toString(), activity.getString(com.selbevo.uitheme.R.string.global_music) in texts)
        assertTrue(texts.toString(), activity.getString(com.selbevo.uitheme.R.string.music_none) in texts)
        assertFalse(texts.toString(), activity.getString(com.selbevo.uitheme.R.string.global_tracking) in texts)
    }

    private fun texts(view: View): List<String> = when (view) {
        is RootForTest -> nodeTexts(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun nodeTexts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { nodeTexts(it) }
}
