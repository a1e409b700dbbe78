/*
 * Holds a read-only record of one run's metrics. The primary constructor takes every statistic,
 * including best split times and active energy. The internal constructor builds a snapshot from
 * EditableRunMetrics, filling defaults where values are missing. toString prints only the start,
 * end and duration.
 */
package com.dalralix.gameengine.data

import com.dalralix.gameengine.dimensioned_number.dimensioned_numbers.Distance
import com.dalralix.gameengine.dimensioned_number.dimensioned_numbers.Steps

import java.util.Date

/**
 * A DTO object used to expose compiled run data
 *
 *
 * As this is a DTO, it is constant so stats all optional
 */
class RunMetricsSnapshot
{

    val runStarted: Date
    val runEnded: Date?
    val unpausedDuration: Double
    val distance: Distance?
    val steps: Steps?
    val activeEnergyKj: Double?
    val best1kmTime: Int?
    val best1miTime: Int?
    val best5kmTime: Int?
    val best10kmTime: Int?
    val bestHalfTime: Int?
    val bestMarathonTime: Int?

    constructor(runStarted: Date, runEnded: Date?, unpausedDuration: Double, distance: Distance?, steps: Steps?, activeEnergy: Double?, best1kmTime: Int?, best1miTime: Int?, best5kmTime: Int?, best10kmTime: Int?, bestHalfTime: Int?, bestMarathonTime: Int?)
    {
        this.runStarted = runStarted
        this.runEnded = runEnded
        this.unpausedDuration = unpausedDuration
        this.distance = distance
        this.steps = steps
        this.activeEnergyKj = activeEnergy
        this.best1kmTime = best1kmTime
        this.best1miTime = best1miTime
        this.best5kmTime = best5kmTime
        this.best10kmTime = best10kmTime
        this.bestHalfTime = bestHalfTime
        this.bestMarathonTime = bestMarathonTime
    }

    override fun toString(): String
    {
        return "<RunMetrics \n date started: $runStarted\n date ended: $runEnded\n duration: $unpausedDuration\n>"
    }

    /**
     * A simpler constructor built from editable metrics
     */
    internal constructor(editableMetrics: EditableRunMetrics)
    {
        // If the editable start date is unset, the time at which this snapshot is built is used
        // instead.
        runStarted = editableMetrics.runStarted.current ?: Date()
        runEnded = editableMetrics.runEnded.current
        // A missing duration becomes 0.0 rather than null.
        unpausedDuration = editableMetrics.duration.current ?: 0.0
        // The distance is wrapped in Distance only when present. Otherwise it stays null.
        distance = editableMetrics.distance.current?.let { Distance(it) }
        // The step count is converted to Double for Steps.
        steps = editableMetrics.steps.current?.let { Steps(it.toDouble()) }
        // This path takes no energy or best times from the editable metrics, so each of them is
        // null.
        activeEnergyKj = null
        best1kmTime = null
        best1miTime = null
        best5kmTime = null
        best10kmTime = null
        bestHalfTime = null
        bestMarathonTime = null
    }
}
