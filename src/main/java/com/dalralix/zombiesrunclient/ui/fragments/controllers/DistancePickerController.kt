/*
 * Wraps a two-wheel DoublePickerController to edit a distance in the given unit standard: the
 * first wheel picks a major value and the second a minor value, and DistanceValueProvider's
 * per-unit lists and SI factors turn the pair into one Double. User changes flow from the two
 * wheel observables, joined into a pair, into the cached distance. setDistance goes the other way,
 * mapping a value to wheel indices and reloading both wheels. The mIsUpdating flag keeps these two
 * paths from feeding back into each other.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.util.Log
import android.util.Pair
import android.view.View

import com.dalralix.coreutils.observable.Observer
import com.dalralix.gameengine.transport.RunSettings
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.settings.mappers.DistanceUnitToNameMapper
import com.dalralix.zombiesrunclient.ui.DistanceValueProvider

class DistancePickerController(private val mContext: Context, private val mLengthUnit: RunSettings.UNIT_STANDARD) {
    private val mPickerController: DoublePickerController
    private var distance: Double = 0.toDouble()
    /**
     * True only inside setDistance, so wheel notifications that arrive while the wheels are
     * reloaded do not overwrite the exact distance just stored.
     */
    private var mIsUpdating: Boolean = false

    val view: View
        get() = mPickerController.view

    init {
        mPickerController = DoublePickerController(mContext, R.layout.zr4_dialog_double_picker)

        val unitLabelText = DistanceUnitToNameMapper(mContext).map(mLengthUnit)
        mPickerController.setUnitLabel(unitLabelText)

        mPickerController.getPickerSelectionIndex(PICKER_INDEX_MAJOR)
                .join(mPickerController.getPickerSelectionIndex(PICKER_INDEX_MINOR))
                .addObserverImmediate(Observer<Pair<Int, Int>> { pair ->
                    if (mIsUpdating) return@Observer

                    //cache value
                    distance = getRawDistance(pair.first, pair.second)

                    if (DLOG) Log.d(TAG, "Stride value changed: majorValue: " + pair.first + ", minorValue: " + pair.second
                            + " (" + distance + " " + mLengthUnit.toString() + ")")
                })
    }

    /**
     * Scales each wheel's entry by its SI factor and sums them; for example, entries 5 and 2 with
     * factors 1000 and 1 give 5002.0. The indices must be valid for the provider's lists, or the
     * lookup throws.
     */
    private fun getRawDistance(majorUnitIndex: Int, minorUnitIndex: Int): Double {
        val majorV = DistanceValueProvider.getMajorValues(mLengthUnit)[majorUnitIndex].toDouble()
        val minorV = DistanceValueProvider.getMinorValues(mLengthUnit)[minorUnitIndex].toDouble()

        if (DLOG) {
            Log.d(TAG, "getRawDistance() $majorUnitIndex, $minorUnitIndex")
            Log.d(TAG, "returning $majorV * ${DistanceValueProvider.getMajorSiValue(mLengthUnit)}, $minorV * ${DistanceValueProvider.getMinorSiValue(mLengthUnit)}")
        }
        return majorV * DistanceValueProvider.getMajorSiValue(mLengthUnit) + minorV * DistanceValueProvider.getMinorSiValue(mLengthUnit)
    }

    fun getDistance(): Double {
        return distance
    }

    fun setDistance(distance: Double?) {
        var distance = distance
        // Null is treated as zero, so the wheels open at the indices for 0.0.
        if (distance == null) {
            distance = 0.0
        }
        this.distance = distance

        val indices = DistanceValueProvider.getDistanceIndices(distance, mLengthUnit)

        mIsUpdating = true

        mPickerController.setPickerValues(PICKER_INDEX_MAJOR,
                DistanceValueProvider.getMajorValues(mLengthUnit), indices.first)

        mPickerController.setPickerValues(PICKER_INDEX_MINOR,
                DistanceValueProvider.getMinorValues(mLengthUnit), indices.second)

        mPickerController.setDividerValue(mContext.getString(R.string.runlog_edit_distance_divider))

        mIsUpdating = false
    }

    companion object {
        private val TAG = DistancePickerController::class.java.simpleName
        private val DLOG = false
        internal val PICKER_INDEX_MAJOR = 0
        internal val PICKER_INDEX_MINOR = 1
    }
}
