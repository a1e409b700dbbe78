/*
 * Builds a view with three number pickers and two text dividers, and publishes each picker's
 * selected index through its own observable source. The constructor inflates the layout and wires
 * each picker to the source at the same position, so `pickerViews[i]` and `pickerSource[i]` always
 * belong together. Callers fill a picker with `setPickerValues`, which also pushes the starting
 * index to that source. The companion's `getClosestIndices` functions map a numeric value to
 * picker indices, so a caller can choose the default selections to pass in.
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

class TriplePickerController(context: Context, layoutId: Int) {

    /**
     * Index i of this list feeds the observable returned by `getPickerSelectionIndex(i)`.
     */
    internal var pickerSource: MutableList<Source<Int>> = mutableListOf<Source<Int>>()
    internal var pickerViews: MutableList<NumberPicker> = mutableListOf<NumberPicker>()

    internal var dividerViews: MutableList<TextView> = mutableListOf<TextView>()

    var view: View
        internal set

    init {
        val li = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        view = li.inflate(layoutId, null)

        // The layout must contain these three picker ids and the two divider ids below, or the
        // casts fail.
        val pickerLoop = intArrayOf(R.id.number_picker_1, R.id.number_picker_2, R.id.number_picker_3)
        for (resId in intArrayOf(0, 1, 2)) {
            val pickerSource = Source<Int>(null)
            this.pickerSource.add(pickerSource)

            val picker = view.findViewById(pickerLoop[resId]) as NumberPicker
            this.pickerViews.add(picker)
            // Because `setPickerValues` sets `displayedValues`, `newVal` is an index into the
            // label list, not a number parsed from a label.
            picker.setOnValueChangedListener({ _, _, newVal -> pickerSource.sink.put(newVal) })
            picker.wrapSelectorWheel = false
        }

        val dividerLoop = intArrayOf(R.id.divider_1, R.id.divider_2)
        for (resId in intArrayOf(0, 1)) {
            val divider = view.findViewById(dividerLoop[resId]) as TextView
            this.dividerViews.add(divider)
        }
    }

    fun getPickerSelectionIndex(index: Int): Observable<Int> {
        return this.pickerSource[index].observable
    }

    fun setDividerValue(dividerIndex: Int, value: String) {
        this.dividerViews[dividerIndex].setText(value)
    }

    fun setDividerVisibility(dividerIndex: Int, isVisible: Boolean) {
        this.dividerViews[dividerIndex].setVisibility(if (isVisible) View.VISIBLE else View.INVISIBLE)
    }

    fun setPickerValues(pickerIndex: Int, values: List<String>, defaultSelectionIndex: Int) {
        val p = this.pickerViews[pickerIndex]
        p.wrapSelectorWheel = false

        // Moves the selection to 0 before the labels and upper bound change, so the old selection
        // index is not held against a new, possibly shorter, list.
        p.value = 0
        p.displayedValues = values.toTypedArray()

        p.maxValue = values.size - 1

        // Wrapping was turned off above, so `NumberPicker` clamps an out-of-range index to the
        // bounds instead of wrapping it.
        p.value = defaultSelectionIndex

        // Wrapping is enabled only for more than five entries. Six labels wrap, five do not.
        if (values.size > NUMBER_PICKER_WRAP_LIMIT) {
            p.wrapSelectorWheel = true
        }

        // Sent explicitly because setting `value` in code does not trigger the change listener.
        this.pickerSource[pickerIndex].sink.put(defaultSelectionIndex)
    }

    companion object {
        val TAG = "TriplePickerController"

        private val NUMBER_PICKER_WRAP_LIMIT = 5

        /**
         * Both lists must be non-empty and parse as doubles, or `parseDouble` throws. Picks the
         * first major index that can reach `actualValue` with the largest minor value, then the
         * first minor index that covers the rest. For example, major ["0","1","2"], minor
         * ["0","0.25","0.5","0.75"], both units 1.0, actual 1.3: index 0 reaches only 0.75, index
         * 1 reaches 1.75, the remainder is 0.3, and minor 0.5 is the first value ≥ 0.3, giving
         * (1,2), which is 1.5.
         */
        fun getClosestIndices(majorValues: List<String>, minorValues: List<String>, majorUnitValue: Double, minorUnitValue: Double, actualValue: Double): Pair<Int, Int> {
            if (majorValues.isEmpty() || minorValues.isEmpty()) {
                throw RuntimeException("no values!")
            }

            val absoluteMaxMinorValue = java.lang.Double.parseDouble(minorValues[minorValues.size - 1]) * minorUnitValue

            for (i in majorValues.indices) {
                val majorValue = java.lang.Double.parseDouble(majorValues[i]) * majorUnitValue
                if (majorValue + absoluteMaxMinorValue >= actualValue) {
                    // this index works at least at it's maximum, find a minor index that works
                    val remainder = actualValue - majorValue
                    for (j in minorValues.indices) {
                        val minorValue = java.lang.Double.parseDouble(minorValues[j]) * minorUnitValue
                        if (minorValue >= remainder) {
                            return Pair(i, j)
                        }
                    }
                }
            }

            // fall back on the max value
            return Pair(majorValues.size - 1, minorValues.size - 1)
        }

        /**
         * Works like the two-list version with a middle level added. A first index is accepted if
         * the maximum second and third values can make up the difference. A second index is
         * accepted if the maximum third value covers what remains. Then the first third value that
         * covers the final remainder is chosen.
         */
        fun getClosestIndices(
                firstValues: List<String>,
                secondValues: List<String>,
                thirdValues: List<String>,
                firstUnitValue: Double,
                secondUnitValue: Double,
                thirdUnitValue: Double,
                actualValue: Double): TriplePickerIndices {
            if (firstValues.isEmpty() || secondValues.isEmpty() || thirdValues.isEmpty()) {
                throw RuntimeException("no values!")
            }

            val absoluteMaxMiddleValue = java.lang.Double.parseDouble(secondValues[secondValues.size - 1]) * secondUnitValue
            val absoluteMaxMinorValue = java.lang.Double.parseDouble(thirdValues[thirdValues.size - 1]) * thirdUnitValue

            for (i in firstValues.indices) {
                val majorValue = java.lang.Double.parseDouble(firstValues[i]) * firstUnitValue
                if (majorValue + absoluteMaxMiddleValue + absoluteMaxMinorValue >= actualValue) {
                    var remainder = actualValue - majorValue
                    for (j in secondValues.indices) {
                        val middleValue = java.lang.Double.parseDouble(secondValues[j]) * secondUnitValue
                        if (middleValue + absoluteMaxMinorValue >= remainder) {
                            // Because this second index passed the check above, the remainder is
                            // now at most the largest third value, so the last third index always
                            // matches.
                            remainder -= middleValue
                            for (k in thirdValues.indices) {
                                val minorValue = java.lang.Double.parseDouble(thirdValues[k]) * thirdUnitValue
                                if (minorValue >= remainder) {
                                    return TriplePickerIndices(i, j, k)
                                }
                            }
                        }
                    }
                }
            }

            // fall back on the max value
            return TriplePickerIndices(firstValues.size - 1, secondValues.size - 1, thirdValues.size - 1)
        }
    }
}
