/*
 * Wraps a three-wheel picker to edit a duration in seconds as hours, minutes and seconds. The
 * constructor joins the wheels' selection indices into one observable. Each change recomputes
 * duration from the value tables in TimeValueProvider. setDuration works in the other direction:
 * it stores the value, converts it to indices and reloads each wheel, while mIsUpdating mutes the
 * observer so the reload does not overwrite the stored value.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.util.Log
import android.util.Pair
import android.view.View

import com.dalralix.coreutils.observable.Observer
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ui.TimeValueProvider

/**
 * TimePickerController: Provides a picker view for a duration
 * in hours, minutes and seconds.
 */
class TimePickerController(context: Context) {

    private val mPickerController: TriplePickerController =
            TriplePickerController(context, R.layout.zr4_dialog_triple_picker)

    /**
     * True only while setDuration reloads the wheels.
     */
    private var mIsUpdating = false

    /**
     * Total seconds. It can only be set through the observer or setDuration.
     */
    var duration = 0.0
        private set

    companion object {

        val TAG = "TimePickerController"
        private val DLOG = false

        /**
         * Wheel positions inside the triple picker. The dividers sit between them.
         */
        internal val PICKER_INDEX_HOUR = 0
        internal val PICKER_INDEX_MINUTE = 1
        internal val PICKER_INDEX_SECOND = 2

        internal val DIVIDER_INDEX_1 = 0
        internal val DIVIDER_INDEX_2 = 1
    }

    init {

        // The nested join yields Pair(hour, Pair(minute, second)), which the observer unpacks.
        val concatenatorPair = mPickerController.getPickerSelectionIndex(PICKER_INDEX_HOUR)
                .join(mPickerController.getPickerSelectionIndex(PICKER_INDEX_MINUTE)
                        .join(mPickerController.getPickerSelectionIndex(PICKER_INDEX_SECOND)))

        concatenatorPair.addObserverImmediate(object : Observer<Pair<Int, Pair<Int, Int>>> {
            override fun observe(value: Pair<Int, Pair<Int, Int>>) {
                // Selection changes caused by setDuration reloading the wheels are ignored here.
                if (mIsUpdating)
                    return

                // update duration
                duration = getRawDuration(value.first, value.second.first, value.second.second)
                if (DLOG)
                    Log.i(TAG, "updated duration: $duration")
            }
        })

        with(mPickerController) {
            setDividerValue(DIVIDER_INDEX_1, context.getString(R.string.runlog_edit_time_divider_1))
            setDividerVisibility(DIVIDER_INDEX_1, true)
            setDividerValue(DIVIDER_INDEX_2, context.getString(R.string.runlog_edit_time_divider_2))
            setDividerVisibility(DIVIDER_INDEX_2, true)
        }
    }

    /**
     * The arguments are positions in the value tables, not the values themselves. Table values of
     * 1, 30 and 15 give 3600 + 1800 + 15 = 5415.0 seconds. An index outside a table throws.
     */
    private fun getRawDuration(hrIndex: Int, minIndex: Int, secIndex: Int): Double {
        if (DLOG)
            Log.i(TAG, "getRawDuration() $hrIndex, $minIndex, $secIndex")

        val hours = TimeValueProvider.getHourValues()[hrIndex].toDouble()
        val minutes = TimeValueProvider.getMinuteValues()[minIndex].toDouble()
        val seconds = TimeValueProvider.getSecondValues()[secIndex].toDouble()

        if (DLOG)
            Log.i(TAG, "returning values from $hours, $minutes, $seconds")

        return hours * 60.0 * 60.0 +
                minutes * 60 +
                seconds
    }

    fun getView(): View = mPickerController.view

    /**
     * Null is treated as 0.0. The duration is stored before the wheels reload, and the observer is
     * muted, so it stays exactly as passed in.
     */
    fun setDuration(duration: Double?) {
        this.duration = duration ?: 0.0
        mIsUpdating = true

        // values
        val tripleIndices = TimeValueProvider.getTimeIndices(this.duration)

        // times hours
        mPickerController.setPickerValues(
                PICKER_INDEX_HOUR,
                TimeValueProvider.getHourValues(),
                tripleIndices.first)

        // times minutes
        mPickerController.setPickerValues(
                PICKER_INDEX_MINUTE,
                TimeValueProvider.getMinuteValues(),
                tripleIndices.second)

        // times seconds
        mPickerController.setPickerValues(
                PICKER_INDEX_SECOND,
                TimeValueProvider.getSecondValues(),
                tripleIndices.third)

        // From here on, wheel changes update duration again.
        mIsUpdating = false
    }
}
