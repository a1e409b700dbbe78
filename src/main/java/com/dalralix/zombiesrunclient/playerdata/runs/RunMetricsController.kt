/*
 * Keeps a run's timing, distance, step, energy and best-split metrics in per-field stores bound to
 * a RunMetricRecord and the PlayerDatabase, and exposes each one as a nullable property. The init
 * block builds the stores and converts stored raw values to domain types where needed. update
 * writes a RunMetricsSnapshot into some of the stores, and snapshot reads all of them back into a
 * single object.
 */
package com.dalralix.zombiesrunclient.playerdata.runs

import com.dalralix.coreutils.Box
import com.dalralix.gameengine.data.RunMetricsSnapshot
import com.dalralix.gameengine.dimensioned_number.dimensioned_numbers.Distance
import com.dalralix.gameengine.dimensioned_number.dimensioned_numbers.Steps
import com.dalralix.zombiesrunclient.playerdata.PlayerDatabase
import com.dalralix.zombiesrunclient.playerdata.records.RunMetricRecord
import com.dalralix.zombiesrunclient.utils.Rx.emptyBox
import com.dalralix.zombiesrunclient.utils.properties.BoxedFieldStore
import com.dalralix.zombiesrunclient.utils.properties.BoxedMappedFieldStore
import com.dalralix.zombiesrunclient.utils.properties.Store

import java.util.Date

/**
 * Provides access to the metrics for a run.
 */
class RunMetricsController constructor(
        metricsRecord: RunMetricRecord, database: PlayerDatabase,
        metrics: RunMetricsSnapshot?) {

    /**
     * Each store wraps its value in a Box, so an unset value is an empty box rather than null, and
     * the getters below unwrap it to null.
     */
    private val mRunStarted: Store<Box<Date>>
    private val mRunEnded: Store<Box<Date>>

    private val mUnpausedDuration: Store<Box<Double>>

    private val mDistance: Store<Box<Distance>>
    private val mSteps: Store<Box<Steps>>
    private val mActiveEnergyKj: Store<Box<Double>>

    private val mBest1kmTime: Store<Box<Int>>
    private val mBest1miTime: Store<Box<Int>>
    private val mBest5kmTime: Store<Box<Int>>
    private val mBest10kmTime: Store<Box<Int>>
    private val mBestHalfTime: Store<Box<Int>>
    private val mBestMarathonTime: Store<Box<Int>>

    val runStarted: Date?
        get() = mRunStarted.get().value

    val runEnded: Date?
        get() = mRunEnded.get().value

    /**
     * A missing start falls back to the current time and a missing duration to 0.0, so both are
     * always non-null here; the other fields stay null when unset.
     */
    val snapshot: RunMetricsSnapshot
        get() = RunMetricsSnapshot(runStarted ?: Date(),
                runEnded,
                unpausedDuration ?: 0.0,
                distance,
                steps,
                activeEnergyKj,
                best1kmTime,
                best1miTime,
                best5kmTime,
                best10kmTime,
                bestHalfTime,
                bestMarathonTime)

    val unpausedDuration: Double?
        get() = mUnpausedDuration.get().value

    val distance: Distance?
        get() = mDistance.get().value

    val steps: Steps?
        get() = mSteps.get().value

    val activeEnergyKj: Double?
        get() = mActiveEnergyKj.get().value

    val best1kmTime: Int?
        get() = mBest1kmTime.get().value

    val best1miTime: Int?
        get() = mBest1miTime.get().value

    val best5kmTime: Int?
        get() = mBest5kmTime.get().value

    val best10kmTime: Int?
        get() = mBest10kmTime.get().value

    val bestHalfTime: Int?
        get() = mBestHalfTime.get().value

    val bestMarathonTime: Int?
        get() = mBestMarathonTime.get().value

    override fun toString(): String {
        // Interpolates the store objects themselves, so what is printed depends on each store's
        // own toString.
        return "<RunMetrics \n date started: $mRunStarted\n date ended: $mRunEnded\n duration: $mUnpausedDuration\n>"
    }

    init {
        // The first lambda turns stored epoch milliseconds into a boxed Date, and a null into an
        // empty box; the second goes back through Date.time. For example, 1500 becomes Date(1500)
        // and returns as 1500. The snapshot's start is passed in as well, or null when no snapshot
        // was given.
        mRunStarted = BoxedMappedFieldStore(metricsRecord, "runStarted", database,
                metrics?.runStarted,
                { time -> if (time != null) Box(Date(time)) else emptyBox() },
                { boxed -> boxed.value?.time }
        )
        mRunEnded = BoxedMappedFieldStore(metricsRecord, "runEnded", database,
                metrics?.runEnded,
                { time -> if (time != null) Box(Date(time)) else emptyBox() },
                { boxed -> boxed.value?.time }
        )

        // Plain stores keep the value exactly as stored, with no conversion and no value taken
        // from the constructor's snapshot.
        mUnpausedDuration = BoxedFieldStore(metricsRecord, "unpausedDuration", database)

        // Distance is rebuilt from the stored number and written back as its siValue.
        mDistance = BoxedMappedFieldStore(metricsRecord, "distance", database,
                metrics?.distance,
                { distance -> if (distance != null) Box(Distance(distance)) else emptyBox() },
                { boxed -> boxed.value?.siValue }
        )
        // Steps are stored as an Int but held as a Double-backed Steps. Writing back truncates, so
        // an siValue of 1234.9 is stored as 1234.
        mSteps = BoxedMappedFieldStore(metricsRecord, "steps", database,
                metrics?.steps,
                { steps -> if (steps != null) Box(Steps(steps.toDouble())) else emptyBox() },
                { boxed -> boxed.value?.siValue?.toInt() }
        )

        mActiveEnergyKj = BoxedFieldStore(metricsRecord, "active_energy_kj", database)

        mBest1kmTime = BoxedFieldStore(metricsRecord, "best1kmTime", database)
        mBest1miTime = BoxedFieldStore(metricsRecord, "best1miTime", database)

        mBest5kmTime = BoxedFieldStore(metricsRecord, "best5kmTime", database)
        mBest10kmTime = BoxedFieldStore(metricsRecord, "best10kmTime", database)
        mBestHalfTime = BoxedFieldStore(metricsRecord, "bestHalfTime", database)
        mBestMarathonTime = BoxedFieldStore(metricsRecord, "bestMarathonTime", database)
    }

    /**
     * Update the stored start, end, duration, distance and energy values from a RunMetricsSnapshot.
     *
     * @param metrics the snapshot to update with
     */
    fun update(metrics: RunMetricsSnapshot) {

        // Only start, end, duration, distance and energy are written; steps and the six best-split
        // times keep whatever their stores already hold.
        mRunStarted.set(Box(metrics.runStarted))
        val runEnded = metrics.runEnded
        // A null end clears the stored end instead of keeping the previous one.
        mRunEnded.set(if (runEnded != null) Box(runEnded) else emptyBox())
        mUnpausedDuration.set(Box(metrics.unpausedDuration))

        val distance = metrics.distance
        mDistance.set(if (distance != null) Box(distance) else emptyBox())

        val activeEnergyKj = metrics.activeEnergyKj
        mActiveEnergyKj.set(if (activeEnergyKj != null)
            Box(activeEnergyKj.toDouble())
        else
            emptyBox())
    }
}
