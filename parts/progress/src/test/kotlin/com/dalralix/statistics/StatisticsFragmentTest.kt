package com.dalralix.statistics

import android.app.Application
import android.content.ComponentName
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.dalralix.progress.ProgressKoin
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
    fun statisticsTabShowsItsScreen() {
        ProgressKoin.start()
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, FragmentActivity::class.java))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, StatisticsFragment()).commitNow()

        compose.onNodeWithText("Statistics").assertExists()
        // No account is signed in: the screen offers the log-in, and shows no totals yet
        compose.onNodeWithText("Log in to see your statistics.").assertExists()
        compose.onNodeWithText("Runs started").assertExists()
    }
}
