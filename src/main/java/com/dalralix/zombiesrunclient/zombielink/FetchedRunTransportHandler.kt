package com.dalralix.zombiesrunclient.zombielink

import com.dalralix.commonlibraries.zombielink.transport.run.RunTransport
import com.dalralix.zombiesrunclient.playerdata.runs.RunController
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function

/**
 * Applies a fetched run transport to the run controller: its version,
 * and its metrics through the first emitted run metrics updater.
 *
 */
internal class FetchedRunTransportHandler(private val controller: RunController) : Function<RunTransport, CompletableSource> {
    override fun apply(transport: RunTransport): Completable {
        // A null version leaves the controller's current version unchanged.
        transport.version?.let { controller.setVersion(it) }
        // Only the first updater is used; if none is emitted, this completes without updating any
        // metrics.
        return controller.runMetricsUpdaterObservable.firstElement().map(MetricsUpdateApplier(transport)).ignoreElement()
    }

}
