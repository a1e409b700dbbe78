/*
 * Pairs elapsed game duration with a wall-clock instant; protobuf fields 1 and 2 store them as
 * milliseconds and ISO-8601 text.
 */
package com.dalralix.gumyocho.models.units

import com.dalralix.gumyocho.models.serializers.DurationInMillisecondsSerializer
import kotlin.time.Duration
import kotlinx.datetime.Instant
import kotlinx.datetime.serializers.InstantIso8601Serializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class GameTime(
    @ProtoNumber(1) @Serializable(with = DurationInMillisecondsSerializer::class) val duration: Duration,
    @ProtoNumber(2) @Serializable(with = InstantIso8601Serializer::class) val time: Instant,
) : Comparable<GameTime> {
    override fun compareTo(other: GameTime): Int {
        // Orders by duration alone, so values with differing instants can still compare as 0.
        return duration.compareTo(other.duration)
    }
}
