/*
 * Emits upstream millisecond values as seconds, skipping nulls, via a fresh
 * EpisodeAudioSecondsCollector on each collect.
 */
package com.dalralix.gumyocho.content.interactors

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EpisodeAudioSecondsFlow (private val flow: Flow<Number?>) : Flow<Double> {
    override suspend fun collect(collector: FlowCollector<Double>) {
        flow.collect(EpisodeAudioSecondsCollector(collector))
    }
}
