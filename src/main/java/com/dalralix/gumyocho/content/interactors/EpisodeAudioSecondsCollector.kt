/*
 * Converts milliseconds to seconds, for example 1500 becomes 1.5.
 */
package com.dalralix.gumyocho.content.interactors

import kotlinx.coroutines.flow.FlowCollector

class EpisodeAudioSecondsCollector<T> (
    private val collector: FlowCollector<Double>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Null values are dropped without emitting anything downstream.
        if (value == null) return
        collector.emit(
            (value as Number).toDouble() / 1000
        )
    }
}
