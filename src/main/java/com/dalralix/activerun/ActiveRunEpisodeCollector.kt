/*
 * Maps each engine state to the episode of its current episode entry and forwards it downstream.
 */
package com.dalralix.activerun

import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.runengine.GumyochoEngineState
import kotlinx.coroutines.flow.FlowCollector

internal class ActiveRunEpisodeCollector<T>(
    private val downstream: FlowCollector<NcsEpisode?>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {

        val state = value as GumyochoEngineState

        // With no current episode this yields null, and null is still emitted, so downstream gets
        // a value for every state.
        val episode = state.currentEpisode?.episode

        downstream.emit(episode)
    }
}
