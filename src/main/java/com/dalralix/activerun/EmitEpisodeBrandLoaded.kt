/*
 * Emits an EpisodeBrandLoaded action whose value is null.
 */
package com.dalralix.activerun

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ActiveRunAction.EpisodeBrandLoaded>.emitEpisodeBrandLoaded() =
    emit(ActiveRunAction.EpisodeBrandLoaded(null))
