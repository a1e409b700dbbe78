package com.dalralix.gumyocho.models.playerdata

import com.dalralix.gumyocho.models.units.GpsLocation
import kotlinx.datetime.Instant
import kotlinx.datetime.serializers.InstantIso8601Serializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * One point of a run's route.
 */
@Serializable
data class GycRunRouteLocation(
    @ProtoNumber(1)
    override val latitude: Double,
    @ProtoNumber(2)
    override val longitude: Double,
    @ProtoNumber(3) @Serializable(with = InstantIso8601Serializer::class)
    override val timestamp: Instant,
    @ProtoNumber(4)
    val altitude: Double? = null,
    @ProtoNumber(5)
    val horizontalAccuracy: Double? = null,
    @ProtoNumber(6)
    val verticalAccuracy: Double? = null,
) : GpsLocation
