package com.dalralix.gumyocho.runengine.tracking.tracker

import com.dalralix.gumyocho.models.units.Pace

/**
 * Interface to receive a pace.
 */
interface PaceBasedProvider {
  /**
   * The pace is given as a Pace (time per distance), not a speed.
   */
  suspend fun setPace(pace: Pace)
}
