/*
 * Shorthand that emits null into an episode-and-brand pair collector; the mission event collectors
 * forward that null unchanged.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.content.NcsBrand
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem

import kotlin.Pair

import kotlinx.coroutines.flow.FlowCollector

internal suspend inline fun FlowCollector<Pair<NcsEpisodeListItem, NcsBrand>?>.emitEmpty() = emit(
        null
)
