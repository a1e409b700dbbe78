/*
 * Turns nullable numeric milliseconds into Durations; null upstream values are skipped, so nothing
 * is emitted for them.
 */
package com.dalralix.gumyocho.content.interactors

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.time.Duration

class EpisodeAudioDurationFlow (private val flow: Flow<Number?>) : Flow<Duration> {
    override suspend fun collect(collector: FlowCollector<Duration>) {
        flow.collect(EpisodeAudioDurationCollector(collector))
    }
}
