/*
 * Maps a LocalizedString to and from a serializable wrapper that holds its raw map, so the encoded
 * form is an object with a single "map" property holding the string-to-string entries.
 */
package com.dalralix.gumyocho.models.serializers

import com.dalralix.gumyocho.models.content.LocalizedString
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable
internal class LocalizedContentSurrogate(val map: Map<String, String>)

object LocalizedStringSerializer : KSerializer<LocalizedString> {
    /**
     * The descriptor is borrowed from the wrapper so the format sees the same structure that
     * serialize writes and deserialize reads.
     */
    override val descriptor: SerialDescriptor = LocalizedContentSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: LocalizedString) {
        encoder.encodeSerializableValue(
                LocalizedContentSurrogate.serializer(),
                LocalizedContentSurrogate(value.raw)
        )
    }

    override fun deserialize(decoder: Decoder): LocalizedString {
        val surrogate = decoder.decodeSerializableValue(LocalizedContentSurrogate.serializer())
        // The decoded map is passed to LocalizedString as is, so an empty map yields an empty
        // LocalizedString.
        return LocalizedString(surrogate.map)
    }
}
