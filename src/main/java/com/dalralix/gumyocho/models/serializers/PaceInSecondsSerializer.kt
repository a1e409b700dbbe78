/*
 * Converts a Pace to and from one long integer giving seconds per kilometer for
 * kotlinx.serialization. Decoding reads that count as the time taken over one kilometer, and
 * encoding turns the Pace back into a SecondsPerKilometer value, so both directions use the same
 * unit.
 */
package com.dalralix.gumyocho.models.serializers

import com.dalralix.gumyocho.models.units.Pace
import com.dalralix.gumyocho.models.units.PaceUnit
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.toDistance
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object PaceInSecondsSerializer : KSerializer<Pace> {
    /**
     * Declared as a primitive LONG, so the pace is written as a bare number rather than an object,
     * with the serializer's qualified class name as its serial name.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(this::class.qualifiedName!!, PrimitiveKind.LONG)

    /**
     * For example, a stored 300 becomes a Pace of 300 seconds over 1 kilometer.
     */
    override fun deserialize(decoder: Decoder) = Pace(
        decoder.decodeLong().toDuration(DurationUnit.SECONDS),
        1.toDistance(DistanceUnit.KILOMETERS),
    )

    /**
     * Encoding that Pace again gives back 300.
     */
    override fun serialize(encoder: Encoder, value: Pace) = encoder.encodeLong(
        value.toLong(PaceUnit.SecondsPerKilometer)
    )
}
