/*
 * Plain JUnit tests, without Robolectric, of the pieces behind the virtual race and training plan
 * screens. VirtualRaceCategoryFinder picks a category from a stream, and VrProgressModelMapper
 * counts the race missions run per section. TrainingPlanWorkout turns its script days into
 * zero-based ones, and CuedClipListGenerator is given no scenes. Each test builds its inputs
 * directly, the last through reflective proxies.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluator
import com.dalralix.gameengine.data.MissionProgress
import com.dalralix.gameengine.sceneprovider.scalar.Length
import com.dalralix.gameengine.sceneprovider.scalar.Scalar
import com.dalralix.zombiesrunclient.content.mission.scenes.RaceScene
import com.dalralix.zombiesrunclient.content.missioncategories.MissionCategories
import com.dalralix.zombiesrunclient.content.missioncategories.MissionCategories.MISSION_CATEGORY_IDENTIFIERS.LIST
import com.dalralix.zombiesrunclient.content.missioncategories.MissionCategories.MissionCategoryType
import com.dalralix.zombiesrunclient.content.missioncategories.SecondaryCategory
import com.dalralix.zombiesrunclient.content.missionlistsections.MissionListSection
import com.dalralix.zombiesrunclient.content.missionlistsections.MissionListSectionDetails
import com.dalralix.zombiesrunclient.content.training_plan.plans.TrainingPlanWorkout
import com.dalralix.zombiesrunclient.data.clipproviders.CuedClipListGenerator
import com.dalralix.zombiesrunclient.utils.Rx.mapNotNull
import com.dalralix.zombiesrunclient.utils.number.ClosedInterval
import io.reactivex.Flowable
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test

/** Rules the virtual race and training plan screens rest on. */
class ClassicRaceRulesTest {
    /**
     * A secondary category of the given type, shown as a list, with no missions and its name taken
     * from the type.
     */
    private fun category(type: MissionCategoryType) = SecondaryCategory(type, LIST, emptyList(), type.toString(), null, null, 0, null, null)

    @Test
    fun theStatisticsTakeTheFirstVirtualRaceCategoryAndWaitWhileThereIsNone() {
        val supply = category(MissionCategoryType.SUPPLY)
        val race = category(MissionCategoryType.VIRTUAL_RACE)
        // The first emission has no virtual race category, so mapNotNull drops it; the second has
        // two, and only the first of them, race, comes out.
        Flowable.just(MissionCategories("main2", null, listOf(supply)),
            MissionCategories("main2", null, listOf(supply, race, category(MissionCategoryType.VIRTUAL_RACE))))
            .mapNotNull(VirtualRaceCategoryFinder::apply)
            .test()
            .assertValues(race)
            .assertNoErrors()
    }

    @Test
    fun aRaceCountsAsRunOnceItsRaceMissionsOutnumberWhatIsLeft() {
        // A section whose details list the given mission ids.
        fun section(vararg wrappings: String) = MissionListSection("s", null, null, MissionListSectionDetails(wrappings.toList(), "Race", 0, ""))
        val race = section("VR1-M1", "VR1-M2", "VR1-E")
        // The pair holds the ids already run and the sections in order.
        val progress = VrProgressModelMapper.apply(listOf("VR1-M1", "M1") to listOf(race, section("M1"), section("M2")))
        // Race: one run against two left, so not complete; M1: its only mission run, so complete;
        // M2: none run.
        assertEquals(listOf(1 to false, 1 to true, 0 to false), progress.map { it.totalCompleted to it.isCompleted })
        // both race missions run: complete though the epilogue is not
        assertEquals(true, VrProgressModelMapper.apply(listOf("VR1-M1", "VR1-M2") to listOf(race)).single().isCompleted)
    }

    @Test
    fun aStoredWorkoutsDaysCountFromZeroLikeItsScripts() {
        // script days 1-based: the ideal day 7 is the first week's last day
        val workout = TrainingPlanWorkout("w", null, 9, 5, 7, "minute", 20.0)
        // With 9, 5 and 7, the active days are 4 to 4, one less than the 5.
        assertEquals(ClosedInterval(4, 4), workout.activeDays)
        // The ideal day 7 becomes day 6, in week 0.
        assertEquals(6 to 0, workout.indicativeDay to workout.indicativeWeek)
        // no ideal day: the last active day stands in
        assertEquals(13 to 1, TrainingPlanWorkout("w", null, 8, 14, 0, "metre", 5000.0).let { it.indicativeDay to it.indicativeWeek })
    }

    @Test
    fun aRaceWithNoSceneToPlayGetsAnEmptyClipQueue() {
        // only the played scenes are asked for (none), and no scene's prerequisites
        fun <T> none(type: Class<T>) = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, _, _ -> emptyList<String>() })
        // A generator over lengths in metres, with 5 and 0 as its first two arguments, that reads
        // each RaceScene's cue as metres.
        val queue = CuedClipListGenerator<Length, RaceScene>(Scalar(5.0, Length.metre), Scalar(0.0, Length.metre)) { Scalar(it.cue, Length.metre) }
            .generate(null, none(MissionProgress::class.java), emptyList(), none(PrerequisitesEvaluator::class.java))
        // Nothing was queued: no last clip and a UI clip count of zero.
        assertEquals(null to 0, queue.last to queue.uiClipCount)
    }
}

