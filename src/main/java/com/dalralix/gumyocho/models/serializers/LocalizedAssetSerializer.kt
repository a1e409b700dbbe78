/*
 * Serializes a LocalizedAsset through LocalizedContentSurrogate, writing the asset's raw map
 * inside the surrogate and rebuilding the asset from the surrogate's map when reading.
 */
package com.dalralix.gumyocho.models.serializers

import com.dalralix.gumyocho.models.content.LocalizedAsset
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object LocalizedAssetSerializer : KSerializer<LocalizedAsset> {
    /**
     * The surrogate's descriptor is reused, so the encoded shape is the surrogate's.
     */
    override val descriptor: SerialDescriptor =
        LocalizedContentSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: LocalizedAsset) =
        encoder.encodeSerializableValue(
            LocalizedContentSurrogate.serializer(),
            LocalizedContentSurrogate(map = value.raw)
        )

    /**
     * Decoding must read the surrogate type that serialize writes, or the encoded shapes would not
     * match.
     */
    override fun deserialize(decoder: Decoder): LocalizedAsset {
        val surrogate = decoder.decodeSerializableValue(LocalizedContentSurrogate.serializer())
        return LocalizedAsset(surrogate.map)
    }
}
