/*
 * Encodes a Distance as a Long count of millimetres and decodes such a Long back as millimetres,
 * giving finer precision and a wider range than the metre form.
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

object DistanceInMillimetersSerializer : KSerializer<Distance> {
    /**
     * The primitive LONG descriptor makes formats write a bare number rather than a nested
     * structure.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(DistanceInMillimetersSerializer::class.java.name, PrimitiveKind.LONG)

    override fun deserialize(decoder: Decoder): Distance =
        decoder.decodeLong().toDistance(DistanceUnit.MILLIMETERS)

    /**
     * Precision below a whole millimetre is not written.
     */
    override fun serialize(encoder: Encoder, value: Distance) =
        encoder.encodeLong(value.inWholeMillimeters)
}
