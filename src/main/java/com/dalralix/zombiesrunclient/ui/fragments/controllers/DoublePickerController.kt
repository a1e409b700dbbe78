/*
 * Inflates a layout with two NumberPicker wheels, a unit label and a divider, and exposes each
 * wheel's selected index as an Observable backed by a Source. The change listener pushes user
 * changes into the matching source, and setPickerValues pushes the selection it loads, so
 * observers see both paths. The layout must contain the units, number_picker_1, number_picker_2
 * and divider_1 ids. getClosestIndices is a standalone helper that maps a value to the first pair
 * of entries that reaches it.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView

import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.observable.Source
import com.dalralix.zombiesrunclient.R

class DoublePickerController(context: Context, layoutId: Int) {

    lateinit var view: View
        internal set
    internal lateinit var unitView: TextView
    internal lateinit var dividerView: TextView
    internal var pickerSource: MutableList<Source<Int>> = ArrayList()
    internal var pickerViews: MutableList<NumberPicker> = ArrayList()

    init {

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        view = inflater.inflate(layoutId, null)


        unitView = view.findViewById(R.id.units)

        val numberPickerIds = intArrayOf(R.id.number_picker_1, R.id.number_picker_2)

        val pickerCount = numberPickerIds.size

        for (n in 0 until pickerCount) {
            // Each source starts as null until the user turns the wheel or setPickerValues
            // supplies a selection.
            val s = Source<Int>(null)
            pickerSource.add(s)
            val picker = view.findViewById<NumberPicker>(numberPickerIds[n])
            pickerViews.add(picker!!)
            picker!!.setOnValueChangedListener { _, _, newVal -> s.sink.put(newVal) }
            picker!!.wrapSelectorWheel = false
        }

        dividerView = view.findViewById(R.id.divider_1)

    }

    fun getPickerSelectionIndex(index: Int): Observable<Int> {
        return pickerSource[index].observable
    }

    fun setDividerVisibility(isVisible: Boolean) {
        dividerView.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    }

    fun setDividerValue(value: String) {
        dividerView.text = value
    }

    fun setPickerValues(pickerIndex: Int, values: List<String>, defaultSelectionIndex: Int) {
        val picker = pickerViews[pickerIndex]

        picker.wrapSelectorWheel = false
        // Resetting to 0 first keeps the current value inside the new entry list, because
        // assigning displayedValues redraws the text at the current value, and an earlier, larger
        // selection could index past a shorter list.
        picker.value = 0
        picker.displayedValues = values.toTypedArray()
        picker.maxValue = values.size - 1
        picker.value = defaultSelectionIndex

        if (values.size > NUMBER_PICKER_WRAP_LIMIT) picker.wrapSelectorWheel = true

        // The change listener fires only when the user scrolls, so this programmatic selection is
        // forwarded to observers here.
        pickerSource[pickerIndex].sink.put(defaultSelectionIndex)
    }

    fun setUnitLabel(unitLabel: String) {
        unitView.text = unitLabel
    }

    companion object {

        val TAG = "DoublePickerController"
        private var NUMBER_PICKER_WRAP_LIMIT = 5

        fun getClosestIndices(majorValues: List<String>, minorValues: List<String>, majorUnitValue: Double,
                              minorUnitValue: Double, actualValue: Double): Pair<Int, Int> {

            if (majorValues.isEmpty() || minorValues.isEmpty()) {
                throw RuntimeException("no values!")
            }

            // This is the largest amount the minor wheel can add, taken from its last entry; with
            // minor entries "0" and "500" at unit 1 it is 500. A major entry qualifies once it
            // plus this amount reaches actualValue, and then the first minor entry that covers the
            // remainder is chosen. With majors 0, 1 and 2 at unit 1000, an actualValue of 1300
            // gives (1,1), while 5000 falls through to the last indices.
            val secondaryBase = java.lang.Double.parseDouble(minorValues[minorValues.size - 1]) * minorUnitValue

            for (primaryIndex in majorValues.indices) {
                val base = java.lang.Double.parseDouble(majorValues[primaryIndex]) * majorUnitValue
                if (base + secondaryBase >= actualValue) {
                    val leftOver = actualValue - base
                    for (n in minorValues.indices) {
                        val secondaryRaw = java.lang.Double.parseDouble(minorValues[n])
                        val secondaryTrue = secondaryRaw * minorUnitValue
                        if (secondaryTrue >= leftOver) {
                            return Pair(primaryIndex, n)
                        }
                    }
                }
            }

            return Pair(majorValues.size - 1, minorValues.size - 1)
        }
    }
}
