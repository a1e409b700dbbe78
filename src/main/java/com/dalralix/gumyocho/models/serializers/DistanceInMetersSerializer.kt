/*
 * Encodes a Distance as a plain Int count of metres and decodes such an Int back as metres, so any
 * decoded value is a whole number of metres.
 */
package com.dalralix.gumyocho.models.serializers

import com.dalralix.gumyocho.models.units.Distance
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.toDistance
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DistanceInMetersSerializer : KSerializer<Distance> {
    /**
     * The primitive INT descriptor makes formats write a bare number rather than a nested
     * structure.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(DistanceInMetersSerializer::class.java.name, PrimitiveKind.INT)

    override fun deserialize(decoder: Decoder): Distance =
        decoder.decodeInt().toDistance(DistanceUnit.METERS)

    /**
     * Only the whole-metre part is written, so a distance with a fractional metre does not survive
     * a round trip unchanged.
     */
    override fun serialize(encoder: Encoder, value: Distance) =
        encoder.encodeInt(value.inWholeMeters.toInt())
}
