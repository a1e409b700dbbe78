/*
 * Keeps a stride length, stored in SI units, in step with a three-column picker whose columns are
 * a major value, a minor value and a unit. Calling setStrideLength fills the unit column. A unit
 * selection rebuilds the major and minor columns for that unit, selecting the indices that match
 * the stored length, and sets the divider labels. Major and minor selections are joined into a
 * pair and turned back into an SI length. The mIsUpdating flag links the two observers, so
 * rebuilding the columns does not overwrite the stored length.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.util.Log
import android.util.Pair
import android.view.View

import com.dalralix.coreutils.MapperUtils
import com.dalralix.coreutils.observable.Observer
import com.dalralix.gameengine.transport.RunSettings.UNIT_STANDARD
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.settings.mappers.StrideLengthUnitNameMapper
import com.dalralix.zombiesrunclient.ui.StrideLengthValueProvider

/**
 * Triple picker controller for stride length which handles `imperial` and `metric` values equally. This class
 * will automatically update displayed values depending on the unit system which has been selected by the user as well as properly
 * convert values.
 */
class StridePickerController(private val mContext: Context) {
    private val mPickerController: TriplePickerController
    /**
     * All unit standards in declaration order. A unit column index maps straight into this list,
     * so the labels in that column must be built from it in the same order.
     */
    private val mUnitValues: List<UNIT_STANDARD>

    /**
     * returns current stride length.
     */
    var strideLength: Double = 0.toDouble()
        private set

    /**
     * returns current stride length unit.
     */
    var strideLengthUnit: UNIT_STANDARD? = null
        private set
    /**
     * True only while the unit observer refills the major and minor columns, so the joined
     * observer skips selection events raised by those calls.
     */
    private var mIsUpdating = false

    /**
     * returns [android.view.View] of stride picker dialog.
     */
    val view: View
        get() = mPickerController.view

    init {
        this.mPickerController = TriplePickerController(mContext, R.layout.zr4_dialog_triple_picker)
        this.mUnitValues = UNIT_STANDARD.values().toList()

        // On a unit change, the current SI length is converted into indices for the new unit, so
        // the displayed value follows the unit instead of resetting.
        mPickerController.getPickerSelectionIndex(PICKER_INDEX_UNIT)
                .addObserverImmediate(Observer { integer ->
                    if (integer == null) {
                        return@Observer
                    }
                    val newUnit = mUnitValues[integer]
                    strideLengthUnit = newUnit
                    // Pair of indices into the major and minor value lists for newUnit. Its
                    // members are nullable, hence the non-null assertions below.
                    val newStrideLength = StrideLengthValueProvider.getStrideLengthIndices(strideLength, newUnit)
                    mIsUpdating = true
                    mPickerController.setPickerValues(PICKER_INDEX_MAJOR, StrideLengthValueProvider.getMajorValues(newUnit), newStrideLength.first!!)
                    mPickerController.setPickerValues(PICKER_INDEX_MINOR, StrideLengthValueProvider.getMinorValues(newUnit), newStrideLength.second!!)
                    mPickerController.setDividerValue(DIVIDER_INDEX_1, if (newUnit == UNIT_STANDARD.IMPERIAL)
                        mContext.getString(R.string.stride_dialog_divider_1_imperial)
                    else
                        mContext.getString(R.string.stride_dialog_divider_1_metric))
                    // Imperial shows the second divider and metric hides it.
                    mPickerController.setDividerVisibility(DIVIDER_INDEX_2, newUnit == UNIT_STANDARD.IMPERIAL)
                    mIsUpdating = false
                })

        // Any change to either the major or the minor selection recomputes strideLength from both.
        mPickerController.getPickerSelectionIndex(PICKER_INDEX_MAJOR)
                .join(mPickerController.getPickerSelectionIndex(PICKER_INDEX_MINOR))
                .addObserverImmediate(Observer { indicesPair ->
                    if (mIsUpdating) {
                        return@Observer // ignore events while updating picker values to prevent overwriting observed state of stride length
                    }
                    strideLength = getRawStrideLength(indicesPair.first, indicesPair.second)
                })
    }

    /**
     * sets stride length
     *
     * @param strideLength in SI units
     * @param unit         to be set in dialog
     */
    fun setStrideLength(strideLength: Double, unit: UNIT_STANDARD) {
        // Stored before the unit column is filled, because the unit observer reads strideLength to
        // pick the major and minor indices.
        this.strideLength = strideLength
        this.strideLengthUnit = unit
        // Labels are mapped from mUnitValues, so their positions match enum positions and
        // indexOf(unit) selects the matching entry.
        mPickerController.setPickerValues(PICKER_INDEX_UNIT, MapperUtils.map(mUnitValues, StrideLengthUnitNameMapper(mContext)), mUnitValues.indexOf(unit))
    }

    /**
     * Result is the major entry times the major SI factor plus the minor entry times the minor SI
     * factor. For entries 5 and 10 this is 5 * majorSi + 10 * minorSi.
     */
    private fun getRawStrideLength(majorIndex: Int, minorIndex: Int): Double {
        val unitIndex = mPickerController.getPickerSelectionIndex(PICKER_INDEX_UNIT).current
        val strideLengthUnit = strideLengthUnit
        // Returns 0.0 while no unit is selected or none has been stored.
        if (unitIndex == null || strideLengthUnit == null) {
            return 0.0
        }

        val unit = mUnitValues[unitIndex!!]
        // Picked entries are parsed as doubles, so text that is not a number throws.
        val strideMajorValue = java.lang.Double.valueOf(StrideLengthValueProvider.getMajorValues(strideLengthUnit)[majorIndex])
        val strideMinorValue = java.lang.Double.valueOf(StrideLengthValueProvider.getMinorValues(strideLengthUnit)[minorIndex])

        if (DLOG) {
            Log.d(TAG, "getRawStrideLength() $majorIndex, $minorIndex")
            Log.d(TAG, "returning $strideMajorValue * ${StrideLengthValueProvider.getMajorSiValue(unit)}, $strideMinorValue * ${StrideLengthValueProvider.getMinorSiValue(unit)}")
        }

        return strideMajorValue * StrideLengthValueProvider.getMajorSiValue(unit) + strideMinorValue * StrideLengthValueProvider.getMinorSiValue(unit)
    }

    companion object {
        private val DLOG = false
        private val TAG = "StridePickerController"

        /**
         * Column positions in the triple picker: major value, minor value, then unit.
         */
        internal val PICKER_INDEX_MAJOR = 0
        internal val PICKER_INDEX_MINOR = 1
        internal val PICKER_INDEX_UNIT = 2


        /**
         * The first divider gets a unit-specific label, and the second is shown only for imperial.
         */
        internal val DIVIDER_INDEX_1 = 0
        internal val DIVIDER_INDEX_2 = 1
    }
}
