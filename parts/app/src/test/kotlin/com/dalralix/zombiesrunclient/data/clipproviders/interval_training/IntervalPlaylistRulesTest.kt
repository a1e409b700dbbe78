/*
 * A Robolectric test that builds an interval playlist from two segments and checks when each
 * prompt falls. IntervalDetails supplies intro, Jones and kill scenes, each one clip of known
 * length. IntervalTrainingPlaylistBuilder turns the segments into list items, whose prompt times
 * are read in seconds.
 */
package com.dalralix.zombiesrunclient.data.clipproviders.interval_training

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.dalralix.coreutils.prerequisites.Prerequisites
import com.dalralix.gameengine.content.AudioAsset
import com.dalralix.gameengine.data.Mission
import com.dalralix.gameengine.sceneprovider.scalar.Time
import com.dalralix.zombiesrunclient.content.mission.details.IntervalDetails
import com.dalralix.zombiesrunclient.content.mission.scenes.TitledScene
import com.dalralix.zombiesrunclient.content_refactor.ContentManager
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The rule by which an interval mission's playlist times each segment's clips. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class IntervalPlaylistRulesTest {
    /**
     * Every call on this Mission goes to a handler that returns null.
     */
    private val mission = Proxy.newProxyInstance(Mission::class.java.classLoader, arrayOf(Mission::class.java)) { _, _, _ -> null } as Mission

    /**
     * One titled scene whose audio lasts the given seconds, with empty prerequisites.
     */
    private fun scenes(id: String, seconds: Double) = listOf(TitledScene(id, AudioAsset(seconds, null), Prerequisites(null, null, null), id, id))

    @Test
    fun aSegmentAfterTheIntroStartsWhenTheIntrosLastClipEnds() {
        val details = IntervalDetails(null, null, null, null, null, null, scenes("intro", 10.0), null, scenes("jones", 20.0), null, null,
            null, null, null, null, scenes("kill", 5.0), null, null, null, null, null, null, null, null, null, null, null, null,
            ContentManager(ApplicationProvider.getApplicationContext<Context>()))
        // The intro segment plays StoryIntro then JonesIntro and passes null as its last argument.
        val intro = IntervalTrainingSegment(mutableListOf(IntervalTrainingSegment.StoryIntro, IntervalTrainingSegment.JonesIntro), mutableListOf(), null)
        // The second segment plays only Kill and passes 60 as its last argument.
        val slow = IntervalTrainingSegment(mutableListOf(IntervalTrainingSegment.Kill), mutableListOf(), 60)
        val items = IntervalTrainingPlaylistBuilder(mission, details, emptyList()).getListItemsForSegments(listOf(intro, slow))
        // StoryIntro starts at 0 and its 10 s clip ends at 10, where JonesIntro starts; that 20 s
        // clip ends at 30, so Kill in the next segment is prompted at 30.
        assertEquals(listOf(0.0, 10.0, 30.0), items.map { it.prompt.value.getValue(Time.second) })
    }
}
