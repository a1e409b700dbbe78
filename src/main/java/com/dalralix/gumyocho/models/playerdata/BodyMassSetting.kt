/*
 * Records a body mass with the instant it was set, serialized as grams and an ISO-8601 timestamp;
 * a secondary constructor accepts kilograms and epoch milliseconds.
 */
package com.dalralix.gumyocho.models.playerdata

import com.dalralix.gumyocho.models.serializers.MassInGramsSerializer
import com.dalralix.gumyocho.models.units.Mass
import com.dalralix.gumyocho.models.units.MassUnit
import com.dalralix.gumyocho.models.units.toMass

import kotlinx.datetime.Instant
import kotlinx.datetime.serializers.InstantIso8601Serializer
import kotlinx.serialization.Serializable

@Serializable
data class BodyMassSetting(
    @Serializable(with = MassInGramsSerializer::class)
    val mass: Mass,
    @Serializable(with = InstantIso8601Serializer::class)
    val timestamp: Instant,
) {
    // builds a setting from a mass in kilograms and a timestamp in epoch milliseconds
    constructor(massInKg: Double, epochMilliseconds: Long) : this(
        mass = massInKg.toMass(MassUnit.KILOGRAM),
        timestamp = Instant.fromEpochMilliseconds(epochMilliseconds)
    )

    /**
     * Converts back to kilograms on every read, so a setting built from 70.5 kg reads back as 70.5
     * here, within Mass's conversion.
     */
    val massInKg get() = mass.toDouble(MassUnit.KILOGRAM)
}
