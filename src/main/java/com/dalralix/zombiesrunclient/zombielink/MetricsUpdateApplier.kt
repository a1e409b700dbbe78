package com.dalralix.zombiesrunclient.zombielink

import com.dalralix.commonlibraries.zombielink.transport.run.RunTransport
import com.dalralix.zombiesrunclient.playerdata.runs.RunController
import com.dalralix.zombiesrunclient.zombielink.transport.asSnapshot
import io.reactivex.functions.Function

/**
 * Used to update existing run record metrics with run
 * metrics fetched from a transport directly.
 *
 */
internal class MetricsUpdateApplier(private val transport: RunTransport) : Function<RunController.RunMetricsUpdater, kotlin.Unit> {
    override fun apply(updater: RunController.RunMetricsUpdater) {
        // Applies the transport's metrics as a snapshot to the run record; the Unit result only
        // marks that the update ran.
        updater.updateRunRecordMetrics(transport.metrics.asSnapshot(), false)
    }

}
