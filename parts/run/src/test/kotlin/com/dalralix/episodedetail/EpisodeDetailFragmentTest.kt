package com.dalralix.episodedetail

import android.os.Bundle
import com.dalralix.workout.FeatureKoin
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EpisodeDetailFragmentTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun anEpisodeTheContentLacksShowsItIsUnavailableWithItsRunSettings() {
        FeatureKoin.startWithStore<EpisodeDetailState, EpisodeDetailAction>(episodeDetailModule, "episodeDetailScope", "episodeDetailStore", EpisodeDetailState(), "episodeDetailReducer")
        val fragment = EpisodeDetailFragment().apply { arguments = Bundle().apply { putString("episode_detail_item_id", "M-E01") } }
        val (activity, texts) = FeatureKoin.show(fragment) { it.getString(com.selbevo.uitheme.R.string.music_none) }

        assertTrue(texts.toString(), "This mission can't be played right now." in texts)
        // The music setting as the saved settings give it (tracking waits for an episode that is no home workout)
        assertTrue(texts.toString(), activity.getString(com.selbevo.uitheme.R.string.global_music) in texts)
        assertTrue(texts.toString(), activity.getString(com.selbevo.uitheme.R.string.music_none) in texts)
        assertFalse(texts.toString(), activity.getString(com.selbevo.uitheme.R.string.global_tracking) in texts)
    }
}
