package com.dalralix.gumyocho.models.playerdata

import com.dalralix.gumyocho.models.content.Identifier
import kotlinx.datetime.Instant
import kotlinx.datetime.serializers.InstantIso8601Serializer
import kotlinx.serialization.Serializable

/**
 * Defaults let missing fields decode as no unlocks; the Set keeps each episode id once.
 */
@Serializable
data class GycEpisodeUnlocksRecord(
    // most recent timestamp of an episode unlock
    @Serializable(with = InstantIso8601Serializer::class)
    val lastUnlockTimestamp: Instant? = null,

    // ids of unlockable episodes that have been unlocked
    val unlockedEpisodeIds: Set<Identifier.NcsDocument> = emptySet(),
)
