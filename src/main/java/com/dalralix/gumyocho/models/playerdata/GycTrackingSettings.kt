/*
 * Holds a player's tracking preferences as a serializable data class whose defaults describe
 * tracking turned off, mode None, a 1.5 m stride, a constant pace of 5 minutes per kilometer and
 * no body mass. Stride and pace go through custom serializers, and a secondary constructor turns
 * plain numbers into the unit types.
 */
package com.dalralix.gumyocho.models.playerdata

import com.dalralix.gumyocho.core.appTime
import com.dalralix.gumyocho.models.serializers.DistanceInMillimetersSerializer
import com.dalralix.gumyocho.models.serializers.PaceInMillisecondsSerializer
import com.dalralix.gumyocho.models.units.Distance
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.Pace
import com.dalralix.gumyocho.models.units.MassUnit
import com.dalralix.gumyocho.models.units.toDistance
import com.dalralix.gumyocho.models.units.toMass
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

/**
 * When decoding, kotlinx.serialization fills any property missing from the input with its default
 * value.
 */
@Serializable
data class GycTrackingSettings(
    val isEnabled: Boolean = false,
    val trackingMode: GycTrackingMode = GycTrackingMode.None,
    @Serializable(with = DistanceInMillimetersSerializer::class)
    val strideLength: Distance = 1.5.toDistance(DistanceUnit.METERS),
    @Serializable(with = PaceInMillisecondsSerializer::class)
    val constantPace: Pace = Pace(5.toDuration(DurationUnit.MINUTES), 1.toDistance(DistanceUnit.KILOMETERS)),
    val bodyMass: BodyMassSetting? = null
) : GycSettingRecords {

    // Builds settings from plain values: stride in meters, pace in minutes per kilometer,
    // body mass in kilograms; a missing timestamp falls back to the current app time.
    constructor(
        isEnabled: Boolean,
        trackingMode: GycTrackingMode,
        strideMeters: Double,
        constantPaceMinutesPerKm: Double,
        bodyMassKg: Double?,
        timestampEpochSeconds: Long?
    ) : this(
        isEnabled = isEnabled,
        trackingMode = trackingMode,
        strideLength = strideMeters.toDistance(DistanceUnit.METERS),
        constantPace = Pace(
            constantPaceMinutesPerKm.toDuration(DurationUnit.MINUTES),
            1.toDistance(DistanceUnit.KILOMETERS)
        ),
        bodyMass = bodyMassKg?.let {
            // Built only when bodyMassKg is non-null, so a null mass drops the timestamp too; for
            // example, 70.0 with 1000 gives 70 kg at epoch second 1000.
            BodyMassSetting(
                it.toMass(MassUnit.KILOGRAM),
                timestampEpochSeconds?.let { s -> Instant.fromEpochSeconds(s) } ?: appTime()
            )
        }
    )

    companion object {

    }

}
