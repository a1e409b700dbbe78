/*
 * Holds totals for one statistics interval; every field is publicly mutable, counts and amounts
 * start at zero and the interval bounds start at null.
 */
package com.dalralix.zombiesrunclient.playerdata.statistics

/**
 * Statistical data summary.
 */
class StatisticsSums {
    var intervalStart: Long? = null
    var intervalEnd: Long? = null
    var supplies: Int = 0
    var runs: Int = 0
    var unpausedDuration: Double = 0.toDouble()
    var distance: Double = 0.toDouble()
    var maxDistance: Double = 0.toDouble()
    var energy: Double = 0.toDouble()
    var evaded: Int = 0
}
