/*
 * Stateless singleton tracking action carrying no data, distinct from WarmedUp by type.
 */
package com.dalralix.gumyocho.runengine.tracking

object Warmup: TrackingActions
