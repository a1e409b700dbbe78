/*
 * Turns elapsed time from a chronograph and one mode-specific metrics stream into tracking
 * actions, delivered as a single merged flow. The tracking type decides how the second provider's
 * values are read and which action wraps them. Zero, infinite or invalid readings are dropped
 * before wrapping.
 */
package com.dalralix.gumyocho.runengine.tracking.effects

import com.dalralix.gumyocho.models.units.Distance
import com.dalralix.gumyocho.models.units.GycLocation
import com.dalralix.gumyocho.runengine.tracking.AddDistance
import com.dalralix.gumyocho.runengine.tracking.AddDuration
import com.dalralix.gumyocho.runengine.tracking.AddLocation
import com.dalralix.gumyocho.runengine.tracking.AddSteps
import com.dalralix.gumyocho.runengine.tracking.TrackingActions
import com.dalralix.gumyocho.runengine.tracking.TrackingType
import com.dalralix.gumyocho.runengine.tracking.tracker.MetricsProvider
import com.dalralix.kmmposable.Effect
import kotlin.time.Duration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

/**
 * The chronograph always feeds the result, while metricsProvider is read only for tracking types
 * other than None.
 */
class MetricsTrackingEffect(
    private val trackingType: TrackingType,
    private val chronograph: MetricsProvider<Duration>,
    private val metricsProvider: MetricsProvider<*>,
) : Effect<TrackingActions> {
    override fun invoke(): Flow<TrackingActions> {
        val chronographActions = chronograph.flow
            .filter { it != Duration.ZERO && it != Duration.INFINITE }
            .map { duration -> AddDuration(duration) }

        // A provider of an unexpected type contributes no actions.
        val trackedActions = when (trackingType) {
            // With no tracking, this null is removed below, so only duration actions are emitted.
            TrackingType.None -> null
            is TrackingType.Debug, TrackingType.GPS -> (metricsProvider as? MetricsProvider<GycLocation>)?.flow
                ?.filter { it != GycLocation.INVALID }
                ?.map { location -> AddLocation(location) }
            is TrackingType.Steps -> (metricsProvider as? MetricsProvider<Int>)?.flow
                ?.filter { it > 0 }
                ?.map { steps -> AddSteps(steps) }
            is TrackingType.Constant -> (metricsProvider as? MetricsProvider<Distance>)?.flow
                ?.filter { it != Distance.ZERO }
                ?.map { distance -> AddDistance(distance) }
        }

        // The merged flow emits from each source as values arrive and completes once every
        // included flow has completed.
        return listOfNotNull(
            chronographActions,
            trackedActions
        ).merge()
    }
}
