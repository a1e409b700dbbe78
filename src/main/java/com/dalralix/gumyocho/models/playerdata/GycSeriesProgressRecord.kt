/*
 * Holds one series' playback progress. The last-played episode and time are always required, while
 * the next episode and the last-completed episode and time may be null.
 */
package com.dalralix.gumyocho.models.playerdata

import com.dalralix.gumyocho.models.content.Identifier
import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization generates the serializer, so every field type must be serializable too.
 */
@Serializable
data class GycSeriesProgressRecord(
    val rootEpisode: Identifier.NcsDocument,
    val brand: Identifier.NcsDocument,
    val nextEpisode: Identifier.NcsDocument?,
    val lastPlayedEpisode: Identifier.NcsDocument,
    val lastPlayedTime: Instant,
    val lastCompletedEpisode: Identifier.NcsDocument?,
    val lastCompletedTime: Instant?
)
