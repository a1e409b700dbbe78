/*
 * Encodes a Duration as an Int count of seconds and decodes such an Int back into a Duration of
 * that many seconds.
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

object DurationInSecondsSerializer : KSerializer<Duration> {
    /**
     * The primitive INT descriptor makes formats write a bare number.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(DurationInSecondsSerializer::class.java.name, PrimitiveKind.INT)

    override fun deserialize(decoder: Decoder): Duration =
        decoder.decodeInt().toDuration(DurationUnit.SECONDS)

    /**
     * inWholeSeconds truncates toward zero, so 90.9 s is written as 90.
     */
    override fun serialize(encoder: Encoder, value: Duration) =
        encoder.encodeInt(value.inWholeSeconds.toInt())
}
