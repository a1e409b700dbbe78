/*
 * Checks that a RunUpdate's nullable speed survives parceling: a fresh update and its parcel copy
 * both read null, and a speed of 2.5 reads back exactly.
 */
package com.dalralix.zombiesrunclient.wear.run

import android.app.Application
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A run update's speed, unset or set, as built and as read back from a parcel. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RunUpdateTest {
    /**
     * Writes the update into a pooled Parcel and rewinds to position 0 so CREATOR reads from the
     * start. The parcel is recycled only after the copy has been read.
     */
    private fun throughParcel(update: RunUpdate): RunUpdate {
        val parcel = Parcel.obtain()
        update.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        return RunUpdate.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun anUnsetSpeedReadsAsNone() {
        assertNull(RunUpdate().speed)
        assertNull(throughParcel(RunUpdate()).speed)
        val update = RunUpdate()
        update.speed = 2.5
        assertEquals(2.5, throughParcel(update).speed!!, 0.0)
    }
}
