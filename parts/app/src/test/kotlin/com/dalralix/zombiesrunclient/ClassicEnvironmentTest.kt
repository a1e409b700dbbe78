package com.dalralix.zombiesrunclient

import android.os.Looper
import com.dalralix.gumyocho.core.di.sharedReferenceStorage
import com.dalralix.zombiesrunclient.content.mission.ZombieMission
import com.dalralix.commonlibraries.unifiedsubscriptions.MembershipManager.MembershipLevel
import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.coreutils.prerequisites.Prerequisites
import com.dalralix.zombiesrunclient.content.mission.details.StoryDetails
import com.j256.ormlite.android.apptools.OpenHelperManager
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

/**
 * The older app's managers as MainApplication.environment holds them, on the stand-in servers. One test a class: each
 * class runs in its own process (a later application of the same process stopped its content sync early).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
abstract class ClassicEnvironment {
    protected val environment get() = MainApplication.environment

    @After
    fun stop() {
        stopKoin()
        forgetTheApplication()
        ProgramHost.throwUncaught()
    }

    /** Runs the main looper until [value] gives one (the app's work runs on other threads meanwhile). */
    protected fun <T : Any> until(value: () -> T?): T {
        repeat(1_000) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no value")
    }

    protected fun <T : Any> await(flow: Flowable<T>): T = flow.test().let { values -> until { values.values().firstOrNull() }.also { values.dispose() } }

    /** The stand-in's mission, its bundle downloaded as the mission screen's download button starts it. */
    protected fun downloadedMission(): ZombieMission {
        val content = environment.contentManager
        // The record comes first, then again with its scenes (stored after it); the download starts from a stored record
        await(content.missionRepository.getMissionRecordFlow("first-contact").filter { it.scenes.isNotEmpty() })
        content.missionRepository.startDownload("first-contact")
        return await(content.missionRepository.get5kInclusiveMissionFlow("first-contact", content).filter { it.isDownloadNeeded == false })
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServers() {
            forgetTheApplication()
            ProgramHost.startServers()
        }

        /**
         * What a process keeps of its one application, which an earlier test's application left: ORMLite's database
         * helper (its database now closed) and gumyocho's Koin definitions (registered once while they live).
         */
        private fun forgetTheApplication() {
            OpenHelperManager.setHelper(null)
            sharedReferenceStorage.clear()
        }

        @AfterClass
        @JvmStatic
        fun stopServers() = ProgramHost.stopServers()
    }
}

/** The older content store: a mission of the manifest, then its downloaded script. */
class ClassicEnvironmentTest : ClassicEnvironment() {
    @Test
    fun aMissionOfTheManifestIsStoredThenServedWithItsDownloadedScript() {
        val record = await(environment.contentManager.missionRepository.getMissionRecordFlow("first-contact").filter { it.scenes.isNotEmpty() })
        assertEquals("First Contact", record.title)
        assertEquals(listOf("radio", "gate"), record.scenes.map { it.identifier })

        val mission = downloadedMission()
        assertEquals(listOf("A voice", "A gate"), (mission.missionDetails as StoryDetails).scenes!!.map { it.preCompletionTitle })
    }
}

/** The membership and access managers of an unpaid player. */
class ClassicMembershipTest : ClassicEnvironment() {
    @Test
    fun anUnpaidPlayerIsShownFreeContentOnly() {
        assertEquals(MembershipLevel.NONE, await(environment.membershipManager.membershipLevelFlow))
        assertFalse(environment.membershipManager.hasSubscriptionCurrent)
        val visible = await(environment.accessManager.visibilityEvaluator)
        fun membership(level: String) = Prerequisites(listOf(PrerequisiteExpression("membershipLevel", "greaterOrEqual", level)), null, null)
        assertTrue(visible.isSatisfied(membership("free")))
        assertFalse(visible.isSatisfied(membership("pro")))
    }
}
