package com.dalralix.episodedetail

import android.os.Bundle
import com.dalralix.assetloader.AssetLoader
import com.dalralix.assetloader.assetModule
import com.dalralix.gumyocho.content.interactors.BundleInteractor
import com.dalralix.workout.FeatureKoin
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
    fun aWorkoutShowsItsTrainingPlanItsExerciseAndItsCollectibleHiddenUntilFound() {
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
    }
}
