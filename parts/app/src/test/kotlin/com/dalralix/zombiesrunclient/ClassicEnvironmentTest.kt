package com.dalralix.zombiesrunclient

import android.os.Looper
import com.dalralix.commonlibraries.unifiedsubscriptions.MembershipManager.MembershipLevel
import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.coreutils.prerequisites.Prerequisites
import com.dalralix.zombiesrunclient.content.mission.details.StoryDetails
import io.reactivex.Flowable
import org.junit.AfterClass
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The older app's managers as MainApplication.environment holds them, on the stand-in servers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class ClassicEnvironmentTest {
    private val environment get() = MainApplication.environment

    @After
    fun stop() = stopKoin()

    /** Runs the main looper until [flow] has a value (its work runs on other threads meanwhile). */
    private fun <T : Any> await(flow: Flowable<T>): T {
        val values = flow.test()
        repeat(1_000) {
            shadowOf(Looper.getMainLooper()).idle()
            values.values().firstOrNull()?.let { return it.also { values.dispose() } }
            Thread.sleep(10)
        }
        throw AssertionError("no value; errors: ${values.errors()}")
    }

    @Test
    fun aMissionOfTheManifestIsStoredThenServedWithItsDownloadedScript() {
        val content = environment.contentManager
        val record = await(content.missionRepository.getMissionRecordFlow("first-contact"))
        assertEquals("First Contact", record.title)
        assertEquals(listOf("radio", "gate"), record.scenes.map { it.identifier })

        content.missionRepository.startDownload("first-contact")
        val mission = await(content.missionRepository.get5kInclusiveMissionFlow("first-contact", content))
        assertEquals(false, mission.isDownloadNeeded)
        assertEquals(listOf("A voice", "A gate"), (mission.missionDetails as StoryDetails).scenes!!.map { it.preCompletionTitle })
    }

    @Test
    fun anUnpaidPlayerIsShownFreeContentOnly() {
        assertEquals(MembershipLevel.NONE, await(environment.membershipManager.membershipLevelFlow))
        assertFalse(environment.membershipManager.hasSubscriptionCurrent)
        val visible = await(environment.accessManager.visibilityEvaluator)
        fun membership(level: String) = Prerequisites(listOf(PrerequisiteExpression("membershipLevel", "greaterOrEqual", level)), null, null)
        assertTrue(visible.isSatisfied(membership("free")))
        assertFalse(visible.isSatisfied(membership("pro")))
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServers() = LaunchApp.startServers()

        @AfterClass
        @JvmStatic
        fun stopServers() = LaunchApp.stopServers()
    }
}
