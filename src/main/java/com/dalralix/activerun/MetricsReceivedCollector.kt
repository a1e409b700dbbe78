/*
 * Copies distance, duration and pace from each upstream Metrics value into a MetricsReceived
 * action for the downstream collector.
 */
package com.dalralix.activerun

import com.dalralix.gumyocho.models.units.Metrics

import kotlinx.coroutines.flow.FlowCollector

class MetricsReceivedCollector<T>(
    val that: FlowCollector<ActiveRunAction.MetricsReceived>
) : FlowCollector<T> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        // Any other value, null included, makes this cast throw.
        value as Metrics
        that.emit(
            ActiveRunAction.MetricsReceived(
                value.distance,
                value.duration,
                value.pace,
            )
        )
    }
}
