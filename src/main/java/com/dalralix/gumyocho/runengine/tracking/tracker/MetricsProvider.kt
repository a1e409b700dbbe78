package com.dalralix.gumyocho.runengine.tracking.tracker

import kotlinx.coroutines.flow.Flow

/**
 * The common shape of metric sources: a value flow plus warmup, start, pause, resume and end.
 */
interface MetricsProvider<T> {
  val flow: Flow<T>
  suspend fun warmup()
  suspend fun start()
  suspend fun pause()
  suspend fun resume()
  suspend fun end()
}
