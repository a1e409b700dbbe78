/*
 * Encodes a Duration as a Long count of milliseconds and decodes such a Long back into a Duration
 * of that many milliseconds.
 */
package com.dalralix.gumyocho.models.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

object DurationInMillisecondsSerializer : KSerializer<Duration> {
    /**
     * The primitive LONG descriptor makes formats write a bare number.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(DurationInMillisecondsSerializer::class.java.name, PrimitiveKind.LONG)

    override fun deserialize(decoder: Decoder): Duration =
        decoder.decodeLong().toDuration(DurationUnit.MILLISECONDS)

    /**
     * inWholeMilliseconds truncates toward zero, so 2.9 ms is written as 2.
     */
    override fun serialize(encoder: Encoder, value: Duration) =
        encoder.encodeLong(value.inWholeMilliseconds)
}
