/*
 * Singleton member of the sealed TrackingActions set that carries no data.
 */
package com.dalralix.gumyocho.runengine.tracking

object EndThenWarmup : TrackingActions
