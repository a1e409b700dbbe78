/*
 * Mutable holder for one statistics graph: category, grouping period, optional interval bounds,
 * values keyed by group, and summary figures, all starting at zero, null or empty.
 */
package com.dalralix.zombiesrunclient.playerdata.statistics

class StatisticsGraphData{
    companion object {
        const val PERIOD_ALL : Int = 0
        const val PERIOD_YEAR : Int = 2
        const val PERIOD_MONTH : Int = 5
        const val PERIOD_WEEK : Int = 7
    }

    var dataCategoryType: StatisticsController.DataCategoryType = StatisticsController.DataCategoryType.DISTANCE
    /**
     * Starts at 0, the same value as PERIOD_ALL.
     */
    var groupingPeriod: Int = 0
    var intervalStart: Long? = null
    var intervalEnd: Long? = null
    var groupedVals: Map<Int, Double> = hashMapOf()
    var maxVal: Double = 0.toDouble()
    var minVal: Double= 0.toDouble()
    var aveVal: Double = 0.toDouble()
    var stdVal: Double = 0.toDouble()
}
