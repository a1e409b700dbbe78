/*
 * Holds one interval-training step, its type and length, encoded with protobuf field numbers. The
 * duration goes through DurationInSecondsSerializer instead of the default Duration encoding.
 */
package com.dalralix.gumyocho.models.playerdata

import com.dalralix.gumyocho.models.serializers.DurationInSecondsSerializer
import kotlin.time.Duration
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class GycIntervalTrainingActivity(
    @ProtoNumber(1) val type: GycIntervalTrainingActivityType,
    @Serializable(with = DurationInSecondsSerializer::class)
    @ProtoNumber(2) val duration: Duration,
)
