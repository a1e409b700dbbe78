/*
 * Turns each StatisticsGraphData emission into the DisplaySettings that StatisticsGraphingView
 * draws for the graph row of the statistics list. The init block maps the incoming stream in three
 * steps. It first picks an index range and date formats from the grouping period. It then builds
 * one DataPoint per index, with a height from normalize, axis and point labels, and a formatted
 * value. Last, it adds an average label, value and height for the data category. Pace heights are
 * flipped for both bars and average, and the mapped stream is shared so all subscribers reuse one
 * upstream subscription.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.gameengine.transport.RunSettings
import com.dalralix.zombiesrunclient.ZRConstants
import com.dalralix.zombiesrunclient.playerdata.statistics.StatisticsController.DataCategoryType
import com.dalralix.zombiesrunclient.playerdata.statistics.StatisticsGraphData
import com.dalralix.zombiesrunclient.ui.fragments.controllers.StatisticsFragmentController
import com.dalralix.zombiesrunclient.ui.views.StatisticsGraphingView
import com.dalralix.zombiesrunclient.utils.DistanceUtils
import com.dalralix.zombiesrunclient.utils.number.NumberFormatter
import io.reactivex.Observable
import java.text.SimpleDateFormat
import java.util.Calendar

class StatisticsGraphModel(dataFlow : Observable<StatisticsGraphData>,
                           runSettings: RunSettings) : StatisticsItemModel(StatisticsFragmentController.StatisticsAdapter.ViewType.GRAPH, 2) {

    /**
     * The graph row provides no caption stream.
     */
    override var caption: Observable<String>? = null
    /**
     * Emits one DisplaySettings per incoming StatisticsGraphData; StatisticsGraphViewHolder hands
     * this stream to the graph view through setData.
     */
    val graphDisplay: Observable<StatisticsGraphingView.DisplaySettings>
    init {
        // Any unit other than imperial counts as kilometres, and this flag is computed once, when
        // the model is built.
        val isUsingKm = runSettings.distanceUnit != RunSettings.UNIT_STANDARD.IMPERIAL
        graphDisplay = dataFlow.map { graphData ->
            val calendar = Calendar.getInstance(ZRConstants.DEFAULT_LOCALE)

            // startingIndex..endingIndex is the inclusive range of keys drawn as points; if the
            // year data is empty both stay 0, which gives a single point at index 0.
            var startingIndex = 0
            var endingIndex = 0
            // Passed straight through to DisplaySettings; it is 7 only for day-of-month grouping
            // and 1 otherwise.
            var wideGraph : Int = 1
            var numberFormatDate: SimpleDateFormat
            var stringFormatDate: SimpleDateFormat
            // Only day-of-month grouping sets this, and only that branch of the loop reads it.
            var headerFormatDate: SimpleDateFormat? = null
            when (graphData.groupingPeriod) {
                Calendar.MONTH -> {
                    numberFormatDate = SimpleDateFormat("MMM", ZRConstants.DEFAULT_LOCALE)
                    stringFormatDate = SimpleDateFormat("MMMM'\n'yyyy", ZRConstants.DEFAULT_LOCALE)
                    // Month keys run 1..12, one above Calendar's zero-based MONTH, which is why
                    // the loop sets month i - 1.
                    endingIndex = 12
                    startingIndex = 1
                }
                Calendar.DAY_OF_WEEK -> {
                    numberFormatDate = SimpleDateFormat("E", ZRConstants.DEFAULT_LOCALE)
                    stringFormatDate = SimpleDateFormat("EEEE'\n'MMM d", ZRConstants.DEFAULT_LOCALE)
                    // Keys 1..7 are used directly as Calendar.DAY_OF_WEEK values, where Sunday is
                    // 1.
                    endingIndex = 7
                    startingIndex = 1
                }
                Calendar.DAY_OF_MONTH -> {
                    startingIndex = 1
                    // The month length comes from the interval start, or from the current time if
                    // there is none; a 30-day month gives indices 1..30.
                    calendar.timeInMillis = graphData.intervalStart ?: System.currentTimeMillis()
                    endingIndex = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)

                    numberFormatDate = SimpleDateFormat("d", ZRConstants.DEFAULT_LOCALE)
                    stringFormatDate = SimpleDateFormat("EEEE", ZRConstants.DEFAULT_LOCALE)
                    headerFormatDate = SimpleDateFormat("MMM d", ZRConstants.DEFAULT_LOCALE)

                    wideGraph = 7
                }
                else -> {
                    // Any other grouping is treated as years, and the range runs from the smallest
                    // key to the largest, e.g. keys {0, 5, 8} give 5..8, with 6 and 7 drawn as
                    // zero.
                    val dataPoints = ArrayList(graphData.groupedVals.keys)
                    if(!dataPoints.isEmpty()) {
                        dataPoints.sort()
                        // Skip a leading zero key, which is not a real year
                        while (true) {
                            if (dataPoints.firstOrNull() != 0) {
                                startingIndex = dataPoints.firstOrNull() ?: 0
                                endingIndex = dataPoints.lastOrNull() ?: 0
                                break
                            }
                            // remove(0) on this list of Ints removes the element 0, not index 0;
                            // because map keys are unique the loop removes at most once.
                            dataPoints.remove(0)
                        }
                    }else{
                        startingIndex = 0
                        endingIndex = 0
                    }
                    numberFormatDate = SimpleDateFormat("yyyy", ZRConstants.DEFAULT_LOCALE)
                    stringFormatDate = SimpleDateFormat("yyyy", ZRConstants.DEFAULT_LOCALE)
                }
            }
            val points = arrayListOf<StatisticsGraphingView.DataPoint>()

            for (i in startingIndex..endingIndex) {
                val newDate: String
                val newPoint: String
                // Indices with no grouped value are drawn as 0, which gives height 0 below.
                val value = graphData.groupedVals[i] ?: 0.0
                // With an interval start, the axis label is a date formatted from the calendar;
                // without one, both labels fall back to the bare index, e.g. i = 3 gives point "3"
                // and axis "\n3".
                val axisPoint = if(graphData.intervalStart != null){
                    calendar.timeInMillis = graphData.intervalStart!!
                    if(graphData.groupingPeriod == Calendar.DAY_OF_MONTH){
                        // The day is set within the interval's month, giving a label of the
                        // weekday name, a newline, then the upper-cased short month and day.
                        calendar.set(Calendar.DAY_OF_MONTH, i)
                        newDate = stringFormatDate.format(calendar.time) + "\n" +
                                headerFormatDate?.format(calendar.time)?.uppercase()
                        newPoint = numberFormatDate.format(calendar.time)
                    }else if (graphData.groupingPeriod == Calendar.DAY_OF_WEEK){
                        calendar.set(Calendar.DAY_OF_WEEK, i)
                        newDate = stringFormatDate.format(calendar.time)
                        // Only the first letter of the short weekday name is kept as the point
                        // label.
                        newPoint = numberFormatDate.format(calendar.time).firstOrNull()?.toString() ?: ""
                    }else if (graphData.groupingPeriod == Calendar.MONTH){
                        // Day 1 is set before the month so that a late day such as 31 cannot roll
                        // into the next month when the target month is shorter.
                        calendar.set(Calendar.DAY_OF_MONTH, 1)
                        calendar.set(Calendar.MONTH, i - 1)
                        newDate = stringFormatDate.format(calendar.time)
                        newPoint = numberFormatDate.format(calendar.time).firstOrNull()?.toString() ?: ""
                    }else{
                        calendar.set(Calendar.DAY_OF_MONTH, 1)
                        calendar.set(Calendar.MONTH, 0)
                        calendar.set(Calendar.YEAR, i)
                        newDate = stringFormatDate.format(calendar.time)
                        newPoint = numberFormatDate.format(calendar.time)
                    }
                    newDate
                }else{
                    newPoint = i.toString()
                    "\n$newPoint"
                }
                // Only positive values are normalized; zero or negative values sit at height 0.
                var normalizedPos = if(value > 0) normalize(value,
                        graphData.minVal,
                        graphData.maxVal,
                        graphData.stdVal,
                        graphData.aveVal) else 0f
                val displayValue: String = when (graphData.dataCategoryType) {
                    DataCategoryType.DISTANCE -> {
                        val distanceVal = NumberFormatter.metersAsMajorUnit(value, isUsingKm)
                        val distanceUnit= DistanceUtils.convertRunDistanceSettingToUnit(runSettings.distanceUnit)
                        "$distanceVal${distanceUnit.symbol}"
                    }
                    DataCategoryType.ENERGY -> TODO("ENERGY TRACKING NOT IMPLEMETED")
                    DataCategoryType.SUPPLIES -> value.toInt().toString()
                    DataCategoryType.EVADED -> value.toInt().toString()
                    DataCategoryType.TIME -> NumberFormatter.secondsToFormattedTime(value)
                    DataCategoryType.AVE_PACE -> {
                        val distanceVal = NumberFormatter.stringForZR7PaceMetric(value, 1.0, isUsingKm)
                        // A lower pace is better, so the bar height is inverted
                        normalizedPos = if(graphData.groupedVals.size == 1 && value > 0){
                            0.99f
                        }else if (normalizedPos > 0){
                            1 - normalizedPos
                        }else{
                            0f
                        }
                        distanceVal
                    }
                }
                points.add(StatisticsGraphingView.DataPoint(normalizedPos,
                        newPoint,
                        axisPoint,
                        displayValue))
            }
            val averageLabel: String
            val averageValue: String
            // The average goes through the same normalize window as the bars, so the average line
            // lines up with them; an average that is not positive sits at 0.
            val normalizedAverage = if(graphData.aveVal > 0) normalize(graphData.aveVal,
                    graphData.minVal,
                    graphData.maxVal,
                    graphData.stdVal,
                    graphData.aveVal) else 0f
            // Height of the average line, equal to normalizedAverage except for pace, where it is
            // flipped like the bars.
            var revesredAverage:Float = 0f
            when (graphData.dataCategoryType) {
                DataCategoryType.DISTANCE -> {
                    averageValue = NumberFormatter.metersAsMajorUnit(graphData.aveVal, isUsingKm)
                    val distanceUnit = DistanceUtils.convertRunDistanceSettingToUnit(runSettings.distanceUnit)
                    averageLabel = "AVG.${distanceUnit.symbol.uppercase()}"
                    revesredAverage = normalizedAverage
                }
                DataCategoryType.ENERGY -> TODO("ENERGY TRACKING NOT IMPLEMETED")
                DataCategoryType.SUPPLIES -> {
                    averageValue = graphData.aveVal.toInt().toString()
                    averageLabel = "AVG. SUPPLIES"
                    revesredAverage = normalizedAverage
                }
                DataCategoryType.EVADED -> {
                    averageValue = graphData.aveVal.toInt().toString()
                    averageLabel = "AVG. ZOMBIES EVADED"

                    revesredAverage = normalizedAverage
                }
                DataCategoryType.TIME -> {
                    averageValue = NumberFormatter.secondsToFormattedTime(graphData.aveVal)
                    averageLabel = "AVG. TIME"
                    revesredAverage = normalizedAverage
                }
                DataCategoryType.AVE_PACE -> {
                    averageValue = NumberFormatter.stringForZR7PaceMetric(graphData.aveVal,
                            1.0, isUsingKm)
                    val distanceUnit = DistanceUtils.convertRunDistanceSettingToUnit(runSettings.distanceUnit)
                    averageLabel = "/${distanceUnit.symbol.uppercase()} AVG. PACE"
                    // Flipped to match the pace bars, e.g. 0.4 becomes 0.6, while a zero average
                    // stays at 0 instead of becoming 1.
                    revesredAverage = if (normalizedAverage > 0) 1 - normalizedAverage else 0f
                }
            }

            // Bundles the category colour, the average text and height, wideGraph and all points
            // into what the view draws.
            StatisticsGraphingView.DisplaySettings(colorFor(graphData.dataCategoryType),
                    averageValue, averageLabel,
                    revesredAverage,
                    wideGraph,
                    points)
        }.share()

    }

    // Maps x into 0.1..0.99 relative to a window of 2.5 standard deviations around the average
    private fun normalize(x: Double, min: Double, max: Double, std: Double, ave: Double): Float {
        // Exact matches return early: x equal to max gives 0.99 and x equal to half of min gives
        // 0.1, both compared as doubles.
        return when(x){
            max -> .99f
            .5 * min -> .1f
            else -> {
                // Example: ave 10, std 2, min 4 and max 20 give a window from max(5, 2) = 5 to
                // min(15, 20) = 15, so x = 10 maps to 0.5 and x = 18 clamps to 0.99.
                val stdWidth = 2.5 * std
                // The window's lower edge never drops below half of min, and its upper edge never
                // goes above max.
                val minWindow = Math.max(ave - stdWidth, .5 * min)
                val maxWindow = Math.min(ave + stdWidth, max)
                Math.max(.1, Math.min((x - minWindow) / (maxWindow - minWindow), .99)).toFloat()
            }
        }
    }
}
