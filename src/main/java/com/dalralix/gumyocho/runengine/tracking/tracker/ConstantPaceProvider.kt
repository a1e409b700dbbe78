/*
 * Turns elapsed time from the injected duration provider into distance covered at a settable
 * constant pace, which starts at 5 minutes per kilometre. The lifecycle methods change two flags
 * and the pace on a dispatcher limited to one at a time. The distance flow reads those flags on
 * each tick to drop ticks while paused and to stop after end.
 */
package com.dalralix.gumyocho.runengine.tracking.tracker

import co.touchlab.kermit.Logger
import com.dalralix.gumyocho.core.coroutines.DispatchProvider
import com.dalralix.gumyocho.core.coroutines.limited
import com.dalralix.gumyocho.core.di.injectLogger
import com.dalralix.gumyocho.models.units.Distance
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.Pace
import com.dalralix.gumyocho.models.units.toDistance
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.takeWhile
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class ConstantPaceProvider (
    private val chronograph: MetricsProvider<Duration>
) : MetricsProvider<Distance>, PaceBasedProvider, KoinComponent {
    /** Single-threaded dispatcher guarding the mutable state */
    private val mutableStateContext: CoroutineDispatcher by lazy {
        get<DispatchProvider>().default.limited(1)
    }

    val logger: Logger by injectLogger("ConstantPaceProvider")

    // Represents the current pace at which the provider advances
    private var constantPace = Pace(5.toDuration(DurationUnit.MINUTES), 1.toDistance(DistanceUnit.KILOMETERS))
    /**
     * A new pace applies from the next tick, since the flow reads constantPace each time it maps a
     * value.
     */
    override suspend fun setPace(pace: Pace) = withContext(mutableStateContext) { constantPace = pace }

    // Run state flags
    private var hasEnded = false
    private var isRunning = false

    /** Distance covered at the constant pace while running, until the provider has ended */
    private val internalFlow: Flow<Distance> by lazy {
        // Ticks that arrive while paused are dropped, not buffered. The first tick seen after end
        // completes this collection.
        chronograph.flow
            .takeWhile { !hasEnded }
            .filter { isRunning }
            .map { constantPace.getDistance(it) }
    }
    override val flow: Flow<Distance>
        get() = internalFlow

    /**
     * Only clears the ended flag, so collection is not cut short. Nothing is emitted until start
     * or resume sets isRunning.
     */
    override suspend fun warmup() = withContext(mutableStateContext) {
        hasEnded = false
    }

    override suspend fun start() = withContext(mutableStateContext) {
        hasEnded = false
        isRunning = true
    }

    override suspend fun pause() = withContext(mutableStateContext) {
        isRunning = false
    }

    override suspend fun resume() = withContext(mutableStateContext) {
        isRunning = true
    }

    /**
     * The flow finishes on the next tick, not at once.
     */
    override suspend fun end() = withContext(mutableStateContext) {
        isRunning = false
        hasEnded = true
    }

}
