package com.dalralix.gumyocho.runengine.tracking.tracker

import com.dalralix.gumyocho.models.units.Distance
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * Provides a Distance metric that yields nothing: its flow completes with no values, and every
 * lifecycle call returns without doing anything.
 */
internal class DisabledProvider : MetricsProvider<Distance> {
  override val flow: Flow<Distance>
    get() = emptyFlow()

  override suspend fun warmup() {
  }

  override suspend fun start() {
  }

  override suspend fun pause() {
  }

  override suspend fun resume() {
  }

  override suspend fun end() {
  }
}
