/*
 * Turns a three-column picker (major value, minor value, unit) into a pace selector. The chosen
 * pace is kept as a per-kilometre figure whatever unit is shown. setPace stores the pace and unit,
 * then fills the unit column. A unit selection repopulates the major and minor columns at indices
 * derived from the current pace. A joined observer on the major and minor columns then recomputes
 * pace from those two indices. mIsUpdating stops that recomputation while the columns are being
 * refilled, so the stored pace is not overwritten by intermediate selections. paceUnit must be
 * set, by setPace or by a unit selection, before any major or minor selection arrives, because
 * getRawPace dereferences it with `!!`.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.util.Log
import android.util.Pair
import android.view.View

import com.dalralix.coreutils.MapperUtils
import com.dalralix.coreutils.observable.Observer
import com.dalralix.gameengine.dimensioned_number.units.Kilometer
import com.dalralix.gameengine.dimensioned_number.units.Mile
import com.dalralix.gameengine.transport.RunSettings
import com.dalralix.gameengine.transport.RunSettings.UNIT_STANDARD
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.settings.mappers.PaceUnitNameMapper
import com.dalralix.zombiesrunclient.ui.PaceValueProvider

/**
 * Bridges an actual triple picker to a picker that will allow user to select pace values
 */
class PacePickerController
(private val mContext: Context) {
    private val mPickerController: TriplePickerController
    private val mUnitValues: List<UNIT_STANDARD>
    private var mIsUpdating: Boolean = false

    var pace = 0.0
        private set
    var paceUnit: UNIT_STANDARD? = null
        private set

    val view: View
        get() = mPickerController.view

    init {
        mPickerController = TriplePickerController(mContext, R.layout.zr4_dialog_triple_picker)
        // Ordered like the list setPace builds for the unit column, so a selection index maps to
        // the same unit in both places.
        mUnitValues = UNIT_STANDARD.values().toList()

        // any change in pace unit should result in UI update
        mPickerController.getPickerSelectionIndex(PICKER_INDEX_UNIT).addObserver(object : Observer<Int> {
            override fun observe(integer: Int?) {
                paceUnit = mUnitValues[integer!!]

                // reset values based on conversion
                val pair = PaceValueProvider.getPaceIndices(pace, paceUnit!!)

                mIsUpdating = true
                // The index for each column comes from the pair returned by getPaceIndices, cast
                // through Number to Int.
                mPickerController.setPickerValues(PICKER_INDEX_MAJOR, PaceValueProvider.getMajorValues(paceUnit!!), (pair.first as Number).toInt())
                mPickerController.setPickerValues(PICKER_INDEX_MINOR, PaceValueProvider.getMinorValues(paceUnit), (pair.second as Number).toInt())
                mPickerController.setDividerValue(DIVIDER_INDEX_1, mContext.getString(R.string.pace_dialog_divider_1))
                // Only the first divider is shown between the two value columns; the second is
                // hidden.
                mPickerController.setDividerVisibility(DIVIDER_INDEX_2, false)
                mIsUpdating = false
            }
        })

        // any change in values should result in pace update
        mPickerController.getPickerSelectionIndex(PICKER_INDEX_MAJOR)
                .join(mPickerController.getPickerSelectionIndex(PICKER_INDEX_MINOR))
                .addObserver(object : Observer<Pair<Int, Int>> {

                    override fun observe(pair: Pair<Int, Int>) {
                        // Selections fired while the unit observer repopulates the columns are
                        // ignored.
                        if (mIsUpdating) return
                        pace = getRawPace(pair.first, pair.second)

                        if (DLOG) Log.i(TAG, "pace updated: $pace")
                    }
                })
    }

    private fun getRawPace(majorIndex: Int, minorIndex: Int): Double {
        val minDouble = PaceValueProvider.getMajorValues(paceUnit!!)[majorIndex].toDouble()
        val secDouble = PaceValueProvider.getMinorValues(paceUnit).get(minorIndex).toDouble()

        // Combines both columns using the SI factors. For example, if those factors were 60 and 1,
        // indices selecting 8 and 30 would give 8*60 + 30 = 510.
        val rawVal = minDouble * PaceValueProvider.getMajorSiValue() + secDouble * PaceValueProvider.getMinorSiValue()

        when (paceUnit) {
            RunSettings.UNIT_STANDARD.METRIC -> return rawVal
            // An imperial figure is per mile, so dividing it by the mile-to-kilometre ratio turns
            // it into a smaller per-kilometre figure.
            RunSettings.UNIT_STANDARD.IMPERIAL -> return rawVal / (Mile().siValue / Kilometer().siValue)
            else -> throw RuntimeException("invalid pace unit " + paceUnit!!)
        }
    }

    fun setPace(pace: Double, unit: UNIT_STANDARD) {
        // Pace and unit are stored before the unit column is filled, because the unit observer
        // reads both.
        this.pace = pace
        this.paceUnit = unit

        val values = UNIT_STANDARD.values().toList()
        val unitNames = MapperUtils.map(values, PaceUnitNameMapper(mContext))

        mPickerController.setPickerValues(PICKER_INDEX_UNIT, unitNames, values.indexOf(unit))
    }

    companion object {
        /**
         * Column and divider positions within the triple picker layout; DLOG set to false turns
         * off the pace log line.
         */
        internal val PICKER_INDEX_MAJOR = 0
        internal var PICKER_INDEX_MINOR = 1
            private set
        internal var PICKER_INDEX_UNIT = 2
            private set

        internal val DIVIDER_INDEX_1 = 0
        internal var DIVIDER_INDEX_2 = 1
            private set

        private val DLOG = false
        var TAG = "PacePickerController"
            private set
    }
}
