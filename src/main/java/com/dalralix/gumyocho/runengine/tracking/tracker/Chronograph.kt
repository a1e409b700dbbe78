/*
 * Turns periodic timer ticks into a flow of elapsed-time deltas for a run. While running, each
 * tick emits the milliseconds since the previous tick, and the first tick after start or resume
 * emits zero. The lifecycle methods change lastValue, isRunning and hasEnded on a one-thread
 * dispatcher. After end() sets hasEnded, the flow completes on its next value.
 */
package com.dalralix.gumyocho.runengine.tracking.tracker

import com.dalralix.gumyocho.core.Timer
import com.dalralix.gumyocho.core.absoluteTime
import com.dalralix.gumyocho.core.coroutines.DispatchProvider
import com.dalralix.gumyocho.core.coroutines.limited
import com.dalralix.gumyocho.runengine.tracking.chronographTimerInterval
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.takeWhile
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

internal class Chronograph : MetricsProvider<Duration>, KoinComponent {
  /**
   * Limiting the dispatcher to parallelism 1 makes each lifecycle method's state change run one at
   * a time.
   */
  private val mutableStateContext: CoroutineDispatcher by lazy {
    get<DispatchProvider>().default.limited(1)
  }

  /**
   * With replay = 1, a collector that arrives late still receives the most recent delta first.
   */
  private val valueStateFlow: MutableSharedFlow<Duration> = MutableSharedFlow(replay = 1)
  /**
   * The equivalence check treats two values as equal only when both are zero, so repeated zeros
   * collapse to one while equal non-zero deltas all pass.
   */
  override val flow: Flow<Duration>
    get() = valueStateFlow
      .takeWhile { !hasEnded }
      .distinctUntilChanged { old, new -> old == Duration.ZERO && new == Duration.ZERO }

  /**
   * Holds the absoluteTime of the previous tick; null means the next tick only sets a baseline.
   */
  private var lastValue: Long? = null
  private var isRunning: Boolean = false
  private var hasEnded: Boolean = false

  private val timer: Timer by lazy {
    Timer(name = "ChronographTimer", interval = chronographTimerInterval, Duration.ZERO, action = {
      if (isRunning) {
        val old = lastValue
        val new = absoluteTime
        lastValue = new
        // Example: ticks at 1000 and then 1250 emit ZERO and then 250 ms, so values are per-tick
        // deltas, not cumulative time.
        if (old == null) {
          valueStateFlow.tryEmit(Duration.ZERO)
        } else {
          valueStateFlow.tryEmit((new - old).toDuration(DurationUnit.MILLISECONDS))
        }
      }
    })
  }

  override suspend fun warmup() {
    withContext(mutableStateContext) {
      hasEnded = false
    }
  }

  override suspend fun start() {
    withContext(mutableStateContext) {
      hasEnded = false
      // The baseline is reset only on a transition into running, so calling start() again mid-run
      // does not drop a measured interval.
      if (!isRunning) {
        lastValue = null
        isRunning = true
      }
      timer.start()
    }
  }

  override suspend fun pause() {
    withContext(mutableStateContext) {
      // Clearing the baseline means the paused gap is never emitted as a delta after resume.
      lastValue = null
      isRunning = false
    }
  }

  override suspend fun resume() {
    withContext(mutableStateContext) {
      if (!isRunning) {
        lastValue = null
        isRunning = true
      }
    }
  }

  override suspend fun end() {
    withContext(mutableStateContext) {
      timer.cancel()
      lastValue = null
      isRunning = false
      hasEnded = true
      // A closing zero lets active collectors observe hasEnded and complete.
      valueStateFlow.tryEmit(Duration.ZERO)
    }
  }
}
