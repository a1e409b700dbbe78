package com.dalralix.episodedetail

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import com.dalralix.gumyocho.models.playerdata.GycMusicMode
import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor
import com.dalralix.workout.FeatureKoin
import com.selbevo.uitheme.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class EpisodeDetailSettingSheetTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun theMusicSheetTurnsMusicOnWithTheDevicesMusicAndSavesIt() {
        FeatureKoin.start(episodeDetailModule, module {
            scope(named("episodeDetailScope")) {
                scoped(named("episodeDetailStore")) { FeatureKoin.store<EpisodeDetailState, EpisodeDetailAction>(EpisodeDetailState(), "episodeDetailReducer") }
            }
        })
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = EpisodeDetailFragment().apply { arguments = Bundle().apply { putString("episode_detail_item_id", "M-E01") } }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val root = { activity.window.decorView }
        val settings = GlobalContext.get().get<SettingsInteractor>()
        fun waitFor(what: () -> Boolean) {
            val until = System.currentTimeMillis() + 30_000
            while (!what() && System.currentTimeMillis() < until) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(50) }
        }

        // The Music run setting opens its sheet: music off, so only the sheet's header shows
        waitFor { activity.getString(R.string.music_none) in texts(root()) }
        click(root()) { activity.getString(R.string.music_none) in nodeTexts(it) }
        waitFor { activity.getString(R.string.setting_music_promo_message) in texts(root()) }
        // The sheet opened reloads the saved settings: that is let finish first
        repeat(10) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(50) }

        // The header turns music on, which lists the music sources; the device's music is chosen
        click(root()) { nodeTexts(it) == listOf(activity.getString(R.string.global_music)) }
        waitFor { activity.getString(R.string.music_builtIn_title) in texts(root()) }
        click(root()) { nodeTexts(it) == listOf(activity.getString(R.string.music_builtIn_title)) }
        waitFor { runBlocking { settings.getMusicSettings() }.musicMode == GycMusicMode.Internal }

        val saved = runBlocking { settings.getMusicSettings() }
        assertEquals(GycMusicMode.Internal, saved.musicMode)
        assertTrue(saved.isEnabled)
        // The sheet closed (its scrim tapped), the run setting shows the music now played
        click(root()) { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("Close sheet") }
        waitFor { activity.getString(R.string.music_none) !in texts(root()) }
        assertTrue(activity.getString(R.string.music_builtIn_title) in texts(root()))
        assertTrue(activity.getString(R.string.music_none) !in texts(root()))
    }

    /** Clicks the innermost clickable node that [match]es. */
    private fun click(view: View, match: (SemanticsNode) -> Boolean) {
        val node = roots(view).firstNotNullOfOrNull { find(it, match) }
        checkNotNull(node) { "nothing to click" }.config[SemanticsActions.OnClick].action!!.invoke()
    }

    private fun find(node: SemanticsNode, match: (SemanticsNode) -> Boolean): SemanticsNode? =
        node.children.firstNotNullOfOrNull { find(it, match) } ?: node.takeIf { SemanticsActions.OnClick in it.config && match(it) }

    private fun roots(view: View): List<SemanticsNode> = when (view) {
        is RootForTest -> listOf(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun texts(view: View): List<String> = roots(view).flatMap { nodeTexts(it) }

    private fun nodeTexts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { nodeTexts(it) }
}
