/*
 * Wraps kotlinx ProtoBuf encoding for strings, string maps and lists, and decoding to any reified
 * type. An empty payload is treated as absent in both directions, so encoders return null where
 * they would return an empty array, and decoding returns null for an empty array.
 */
package com.dalralix.gumyocho.playerdata

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.serializer
import kotlinx.serialization.protobuf.ProtoBuf

@OptIn(ExperimentalSerializationApi::class)
internal fun String.encodeToProtobuf(): ByteArray? {
    return ProtoBuf.encodeToByteArray(
        serializer = String.serializer(),
        value = this,
    ).sanitized()
}

@OptIn(ExperimentalSerializationApi::class)
internal fun Map<String, String>.encodeToProtobuf(): ByteArray? {
    // An empty map returns null without encoding, which matches how sanitized treats an empty byte
    // result.
    if (this.isEmpty()) return null

    return ProtoBuf.encodeToByteArray(
        serializer = MapSerializer(String.serializer(), String.serializer()),
        value = this,
    ).sanitized()
}

@OptIn(ExperimentalSerializationApi::class)
internal inline fun <reified T> List<T>.encodeToProtobuf(): ByteArray? {
    if (this.isEmpty()) return null

    return ProtoBuf.encodeToByteArray(
        serializer = ProtoBuf.serializersModule.serializer<List<T>>(),
        value = this,
    ).sanitized()
}

@OptIn(ExperimentalSerializationApi::class)

internal inline fun <reified T> ByteArray.decodeProtobuf(): T? {
    // Empty input yields null without calling the decoder.
    if (this.isEmpty()) return null

    return ProtoBuf.decodeFromByteArray(
        deserializer = ProtoBuf.serializersModule.serializer<T>(),
        bytes = this,
    )
}

/**
 * Returns null for a zero-length array and the same array otherwise, so each encoder above reports
 * no data as null.
 */
internal fun ByteArray.sanitized(): ByteArray? = this.takeIf { it.isNotEmpty() }
