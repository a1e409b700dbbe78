/*
 * Stateless singleton tracking action; one shared instance serves every use.
 */
package com.dalralix.gumyocho.runengine.tracking

object WarmedUp: TrackingActions
