package com.dalralix.episodedetail

import android.os.Bundle
import com.dalralix.assetloader.AssetLoader
import com.dalralix.assetloader.assetModule
import com.dalralix.gumyocho.content.interactors.BundleInteractor
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.dalralix.workout.FeatureKoin
import com.dalralix.workout.FeatureKoin.click
import com.dalralix.workout.FeatureKoin.nodeTexts
import com.dalralix.workout.FeatureKoin.texts
import com.dalralix.workout.FeatureKoin.waitFor
import org.robolectric.shadows.ShadowDialog
import com.selbevo.uitheme.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import stubs.server.content.ContentServer

@RunWith(RobolectricTestRunner::class)
class EpisodeDetailContentTest {
    private val server = ContentServer().start()

    @After
    fun stop() {
        stopKoin()
        server.stop()
        System.clearProperty("gumyocho.content.url")
    }

    @Test
    fun aWorkoutShowsItsTrainingPlanItsExerciseAndItsCollectibleHiddenUntilFoundAndAnExerciseTappedInADialog() {
        System.setProperty("gumyocho.content.url", server.baseUrl)
        val feature = module { includes(episodeDetailModule, assetModule); single { AssetLoader() } }
        FeatureKoin.startWithStore<EpisodeDetailState, EpisodeDetailAction>(feature, "episodeDetailScope", "episodeDetailStore", EpisodeDetailState(), "episodeDetailReducer")
        runBlocking { GlobalContext.get().get<BundleInteractor>().patchContent() }
        val fragment = EpisodeDetailFragment().apply { arguments = Bundle().apply { putString("episode_detail_item_id", "demo-s2-e1") } }
        val (activity, texts) = FeatureKoin.show(fragment) { "Star Jumps" }

        // The plan's activity with its goal, the exercise, and the collectible of a mission never run, its name hidden
        val shown = listOf("Star Jumps", "Jumping warm-up", "20", activity.getString(R.string.workout_label_reps), activity.getString(R.string._todo_episode_detail_artefact_hidden_name))
        assertTrue(texts.toString(), texts.containsAll(shown))
        assertFalse(texts.toString(), "Wind-up Radio" in texts)

        // The exercise tapped, then the plan activity's info: each shows the exercise's description in a dialog, closed by back
        val body = "Jump, spreading arms and legs wide, then back together."
        for (tap in listOf<(SemanticsNode) -> Boolean>({ "Star Jumps" in nodeTexts(it) }, { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("") })) {
            click(activity, tap)
            waitFor { body in texts(activity) }
            assertTrue(texts(activity).toString(), body in texts(activity))
            ShadowDialog.getLatestDialog().onBackPressed()
            waitFor { body !in texts(activity) }
            assertFalse(body in texts(activity))
        }
    }
}
