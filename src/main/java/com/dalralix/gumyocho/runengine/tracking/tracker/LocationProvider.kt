package com.dalralix.gumyocho.runengine.tracking.tracker

import com.dalralix.gumyocho.models.units.GycLocation
import kotlinx.coroutines.flow.Flow

/**
 * Narrows MetricsProvider to GycLocation values; it redeclares the same flow and lifecycle members
 * and adds none.
 */
interface LocationProvider : MetricsProvider<GycLocation> {
  override val flow: Flow<GycLocation>
  override suspend fun warmup()
  override suspend fun start()
  override suspend fun pause()
  override suspend fun resume()
  override suspend fun end()
}
