/*
 * Holds one unlocked trophy as a serializable record with its identifier and the moment it was
 * unlocked.
 */
package com.dalralix.gumyocho.playerdata.zombielink.transport.trophyCabinet

import kotlinx.datetime.Instant
import kotlinx.datetime.serializers.InstantIso8601Serializer
import kotlinx.serialization.Serializable

/**
 * The unlocked instant is encoded and decoded as ISO-8601 text.
 */
@Serializable
data class TrophyTransport(
    var identifier: String,
    @Serializable(with = InstantIso8601Serializer::class)
    var unlocked: Instant
)
