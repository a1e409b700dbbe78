package com.dalralix.gumyocho.runengine.tracking.tracker

import kotlin.time.Duration

/**
 * Interface to receive a pace.
 */
interface PaceBasedProvider {
  /**
   * The pace is given as a Duration value, not a speed.
   */
  suspend fun setPace(pace: Duration)
}
