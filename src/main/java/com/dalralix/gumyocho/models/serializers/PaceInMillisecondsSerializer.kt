/*
 * Stores a Pace as one Long in milliseconds per kilometer. When reading, it also accepts smaller
 * values as seconds per kilometer. Encoding always writes milliseconds, so a value that was read
 * as seconds is written back in the millisecond form.
 */
package com.dalralix.gumyocho.models.serializers

import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.Pace
import com.dalralix.gumyocho.models.units.PaceUnit
import com.dalralix.gumyocho.models.units.toDistance
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@OptIn(ExperimentalSerializationApi::class)
object PaceInMillisecondsSerializer : KSerializer<Pace> {

    override fun deserialize(decoder: Decoder): Pace {
        val value = decoder.decodeLong()
        // Values below one minute are read as seconds per kilometer
        if (value < 60000L) {
            return Pace(value.toDuration(DurationUnit.SECONDS), 1.toDistance(DistanceUnit.KILOMETERS))
        }
        return Pace(value)
    }

    override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor(PaceInMillisecondsSerializer::class.qualifiedName!!, PrimitiveKind.LONG)

    override fun serialize(encoder: Encoder, value: Pace) {
        // The unit is fixed here, so reading back a value written by this method goes through the
        // millisecond branch unless the pace is under 60000 ms per km.
        encoder.encodeLong(value.toLong(PaceUnit.MillisecondsPerKilometer))
    }
}
