package com.dalralix.statistics

import android.app.Application
import android.content.ComponentName
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.dalralix.progress.ProgressKoin
import kotlin.time.Duration.Companion.minutes
import kotlinx.datetime.Clock
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StatisticsFragmentTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() = ProgressKoin.stop()

    @Test
    fun statisticsTabShowsTheTotalsOfTheSavedRuns() {
        ProgressKoin.start()
        val start = Clock.System.now() - 120.minutes
        ProgressKoin.saveRun("a", start, 4)
        ProgressKoin.saveRun("b", start, 6)
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, FragmentActivity::class.java))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, StatisticsFragment()).commitNow()

        compose.onNodeWithText("Statistics").assertExists()
        // No account is signed in: the screen offers the log-in, and shows no totals yet
        compose.onNodeWithText("Log in to see your statistics.").assertExists()
        compose.onNodeWithText("Runs started").assertExists()
        // The distance total of both runs, in kilometres
        compose.waitUntil(30_000) { compose.onAllNodesWithText("10.00").fetchSemanticsNodes().isNotEmpty() }
    }
}
