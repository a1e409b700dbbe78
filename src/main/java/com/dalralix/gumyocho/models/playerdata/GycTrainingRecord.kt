/*
 * Serializable training plan record with an optional start time and a list of entry records.
 */
package com.dalralix.gumyocho.models.playerdata

import com.dalralix.gumyocho.models.content.Identifier
import kotlinx.datetime.Instant
import kotlinx.datetime.serializers.InstantIso8601Serializer
import kotlinx.serialization.Serializable

/**
 * Missing startDate or entries decode to null and an empty list, and startDate is encoded as
 * ISO-8601 text.
 */
@Serializable
data class GycTrainingRecord(
    val planIdentifier: Identifier.NcsDocument,
    @Serializable(with = InstantIso8601Serializer::class) val startDate: Instant? = null,
    val entries: List<GycTrainingEntryRecord> = emptyList(),
)
