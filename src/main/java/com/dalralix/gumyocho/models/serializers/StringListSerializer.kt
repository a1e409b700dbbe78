/*
 * Serializes a list of strings by handing every call to the library's built-in list serializer for
 * String elements. The encoded form is an ordinary list.
 */
package com.dalralix.gumyocho.models.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object StringListSerializer : KSerializer<List<String>> {
    /**
     * A single instance is created once and reused for the descriptor, for serialize and for
     * deserialize, so all three describe the same list-of-strings shape.
     */
    private val listSerializer = ListSerializer(String.serializer())
    override val descriptor: SerialDescriptor = listSerializer.descriptor
    override fun serialize(encoder: Encoder, value: List<String>) = listSerializer.serialize(encoder, value)
    override fun deserialize(decoder: Decoder): List<String> = listSerializer.deserialize(decoder)
}
