/*
 * Turns one tracking action into a cold flow that sends the matching lifecycle call to every
 * metrics provider at once and, after all of them return, emits the paired completion action. The
 * work starts only when the flow is collected and runs on the IO dispatcher through flowOn. Any
 * action other than the five lifecycle ones gives a flow that completes without emitting.
 */
package com.dalralix.gumyocho.runengine.tracking.effects

import com.dalralix.gumyocho.core.coroutines.DispatchProvider
import com.dalralix.gumyocho.runengine.tracking.End
import com.dalralix.gumyocho.runengine.tracking.Ended
import com.dalralix.gumyocho.runengine.tracking.Pause
import com.dalralix.gumyocho.runengine.tracking.Paused
import com.dalralix.gumyocho.runengine.tracking.Resume
import com.dalralix.gumyocho.runengine.tracking.Resumed
import com.dalralix.gumyocho.runengine.tracking.Start
import com.dalralix.gumyocho.runengine.tracking.Started
import com.dalralix.gumyocho.runengine.tracking.TrackingActions
import com.dalralix.gumyocho.runengine.tracking.WarmedUp
import com.dalralix.gumyocho.runengine.tracking.Warmup
import com.dalralix.gumyocho.runengine.tracking.tracker.MetricsProvider
import com.dalralix.kmmposable.Effect
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Each instance handles one action, and the star-projected provider list lets providers of
 * different metric types share the same lifecycle calls.
 */
class ProviderActionEffect(
    private val dispatchProvider: DispatchProvider,
    private val action: TrackingActions,
    private val providers: List<MetricsProvider<*>>
) : Effect<TrackingActions> {
    // Runs the action on all providers concurrently, then emits the matching completion action.
    override operator fun invoke(): Flow<TrackingActions> {
        return flow {
            when (action) {
                Start -> {
                    // The scope suspends until every child has finished; if any provider call
                    // throws, the other calls are cancelled and the exception leaves the flow, so
                    // Started is never emitted.
                    coroutineScope {
                        // With an empty provider list, awaitAll returns at once and the completion
                        // action is still emitted.
                        providers.map {
                            async { it.start() }
                        }.awaitAll()
                    }
                    emit(Started)
                }
                Warmup -> {
                    coroutineScope {
                        providers.map {
                            async { it.warmup() }
                        }.awaitAll()
                    }
                    emit(WarmedUp)
                }
                Pause -> {
                    coroutineScope {
                        providers.map {
                            async { it.pause() }
                        }.awaitAll()
                    }
                    emit(Paused)
                }
                Resume -> {
                    coroutineScope {
                        providers.map {
                            async { it.resume() }
                        }.awaitAll()
                    }
                    emit(Resumed)
                }
                // End follows the same pattern, so Ended is emitted only after every provider's
                // end call has returned.
                End -> {
                    coroutineScope {
                        providers.map {
                            async { it.end() }
                        }.awaitAll()
                    }
                    emit(Ended)
                }
                else -> {}
            }

        }.flowOn(dispatchProvider.io)
    }
}
