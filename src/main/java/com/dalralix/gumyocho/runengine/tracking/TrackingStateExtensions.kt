/*
 * Projects the engine state onto a TrackingState, taking most values from its metrics and
 * settings.
 */
package com.dalralix.gumyocho.runengine.tracking

import com.dalralix.gumyocho.runengine.GumyochoEngineState

/**
 * rollingPaceUnit is taken from settings.distanceUnits rather than from the metrics.
 */
fun GumyochoEngineState.toTrackingState(): TrackingState = TrackingState(
    trackingType = settings.trackingType,
    status = trackingStatus,
    timestamp = metrics.time,
    duration = metrics.duration,
    distance = metrics.distance,
    locations = locations,
    steps = metrics.steps,
    pace = metrics.pace,
    rollingPace = rollingPace,
    rollingPaceUnit = settings.distanceUnits,
)
