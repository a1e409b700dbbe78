package com.dalralix.gumyocho.content.interactors

import kotlinx.coroutines.flow.FlowCollector
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Reads each non-null upstream value as milliseconds, for example 1500 becomes a 1.5 second Duration.
 */
class EpisodeAudioDurationCollector<T> (
    private val collector: FlowCollector<Duration>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value == null) return
        collector.emit(
            (value as Number).toDouble().toDuration(DurationUnit.MILLISECONDS)
        )
    }
}
