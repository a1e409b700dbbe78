package com.dalralix.zombiesrunclient.managers

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.dalralix.zombiesrunclient.utils.expansion.ExpansionAssetHelper.SIDELOAD_RESULT
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** How the expansion-file manager answers a sideload's end. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ObbManagerRulesTest {
    @Test
    fun aSideloadThatSucceedsWithNoFileLeftChecksTheFilesOnDisk() {
        val manager = ObbManager(ApplicationProvider.getApplicationContext<Context>())
        val states = mutableListOf<Int>()
        manager.downloadStateObservable.addObserverImmediate { states += it }
        manager.onSideloadComplete(SIDELOAD_RESULT.SUCCESS, "main.287.obb")
        shadowOf(Looper.getMainLooper()).idle()
        // no main file is on disk here, so the state is the failed one, not completed
        assertEquals(16, states.last())
    }
}
