/*
 * Wraps a TrackingActions value as an engine action, exposing it through the wrapper's action
 * property.
 */
package com.dalralix.gumyocho.runengine

import com.dalralix.gumyocho.runengine.tracking.TrackingActions

data class TrackingAction(override val action: TrackingActions) : ActionWrapper<TrackingActions>, GumyochoEngineActions
