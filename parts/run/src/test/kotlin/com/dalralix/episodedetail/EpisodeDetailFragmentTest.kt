package com.dalralix.episodedetail

import android.os.Bundle
import com.dalralix.workout.FeatureKoin
import org.junit.After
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
    fun anEpisodeTheContentLacksIsReportedNotAvailable() {
        FeatureKoin.startWithStore<EpisodeDetailState, EpisodeDetailAction>(episodeDetailModule, "episodeDetailScope", "episodeDetailStore", EpisodeDetailState(), "episodeDetailReducer")
        val fragment = EpisodeDetailFragment().apply { arguments = Bundle().apply { putString("episode_detail_item_id", "M-E01") } }
        val (activity, texts) = FeatureKoin.show(fragment) { it.getString(com.selbevo.uitheme.R.string.content_not_available) }

        assertTrue(texts.toString(), activity.getString(com.selbevo.uitheme.R.string.content_not_available) in texts)
        assertTrue(texts.toString(), "M-E01" in texts)
    }
}
