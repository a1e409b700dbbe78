/*
 * Runs DefaultInAppReviewManager over the Play library's FakeReviewManager on a Robolectric
 * activity. It checks that the review flow calls the success callback exactly once and never the
 * error one.
 */
package com.alvafen.compose.inappreviews

import android.app.Activity
import android.os.Looper
import com.google.android.play.core.review.testing.FakeReviewManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InAppReviewManagerTest {
    @Test
    fun completedReviewFlowReportsTheAsk() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager: InAppReviewManager = DefaultInAppReviewManager(FakeReviewManager(activity))
        val results = ArrayList<String>()
        manager.launchReviewFlow(activity, { results.add("asked") }, { results.add("error $it") })
        // Draining the main looper runs any callbacks posted to it. Without this the list could
        // still be empty when it is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("asked"), results)
    }
}
