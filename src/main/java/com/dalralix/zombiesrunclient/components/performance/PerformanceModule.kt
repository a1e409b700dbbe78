package com.dalralix.zombiesrunclient.components.performance

import android.os.SystemClock
import com.dalralix.models.analytics.Performance
import org.koin.core.module.Module
import org.koin.dsl.module
import timber.log.Timber

val performanceModule: Module
    get() = module {
        // Each injection gets its own trace.
        factory<Performance> { TimberPerformance() }
    }

/**
 * A trace timer: stop() logs how long the trace
 * named last by newTrace ran since start().
 */
class TimberPerformance : Performance {
    private var traceName: String? = null
    private var startedAt = 0L

    override fun newTrace(traceName: String) {
        this.traceName = traceName
    }

    override fun start() {
        startedAt = SystemClock.elapsedRealtime()
    }

    override fun stop() {
        traceName?.let { Timber.tag("Performance").d("%s: %d ms", it, SystemClock.elapsedRealtime() - startedAt) }
    }
}
