/*
 * Stores a Mass as a single whole number of grams. Decoding reads a Long and builds a Mass in
 * grams, and encoding writes inWholeGrams back, so both directions use the same unit.
 */
package com.dalralix.gumyocho.models.serializers

import com.dalralix.gumyocho.models.units.Mass
import com.dalralix.gumyocho.models.units.MassUnit
import com.dalralix.gumyocho.models.units.toMass
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@OptIn(ExperimentalSerializationApi::class)
object MassInGramsSerializer : KSerializer<Mass> {

    override fun deserialize(decoder: Decoder): Mass =
            decoder.decodeLong().toMass(MassUnit.GRAM)

    /**
     * The descriptor is a primitive LONG named after this object, which matches the single
     * encodeLong/decodeLong call on each side.
     */
    override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor(MassInGramsSerializer::class.qualifiedName!!, PrimitiveKind.LONG)

    override fun serialize(encoder: Encoder, value: Mass) {
        // Only the whole-gram Long is written, so the unit is implied by the serializer and does
        // not appear in the output.
        encoder.encodeLong(value.inWholeGrams)
    }
}
