/*
 * Encodes values to protobuf bytes with kotlinx ProtoBuf, passing each encoding through sanitized,
 * and decodes byte arrays back, with empty input giving null. The map and list encoders return
 * null for empty collections, matching the decoders' null for empty bytes. Localized values have
 * two decoders: one reads a plain string map and wraps it, the other uses the same serializer as
 * the localized encoders here.
 */
package com.dalralix.gumyocho.content.ncs.mappers

import com.dalralix.gumyocho.content.ncs.network.transport.NcsChasesDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsDecisionClauseDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsPrerequisiteDTO
import com.dalralix.gumyocho.content.sanitized
import com.dalralix.gumyocho.models.content.LocalizedAsset
import com.dalralix.gumyocho.models.content.LocalizedString
import com.dalralix.gumyocho.models.content.NcsPrerequisites
import com.dalralix.gumyocho.models.serializers.LocalizedAssetSerializer
import com.dalralix.gumyocho.models.serializers.LocalizedStringSerializer
import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray
import kotlinx.serialization.protobuf.ProtoBuf

/**
 * Unlike the collection encoders, this has no empty check, so an empty string is still encoded.
 */
fun String.encodeToProtobuf() = sanitized(ProtoBuf.encodeToByteArray<String>(this))

fun Map<String, String>.encodeToProtobuf() = when {
    this.isEmpty() -> null
    else -> sanitized(ProtoBuf.encodeToByteArray<Map<String, String>>(this))
}

/**
 * reified and inline let encodeToByteArray find the serializer for List<T> at each call site.
 */
inline fun <reified T> List<T>.encodeToProtobuf() = when {
    this.isEmpty() -> null
    else -> sanitized(ProtoBuf.encodeToByteArray<List<T>>(this))
}

fun LocalizedString.encodeToProtobuf() = sanitized(ProtoBuf.encodeToByteArray(LocalizedStringSerializer, this))
fun LocalizedAsset.encodeToProtobuf() = sanitized(ProtoBuf.encodeToByteArray(LocalizedAssetSerializer, this))

fun NcsPrerequisites.encodeToProtobuf() = sanitized(ProtoBuf.encodeToByteArray<NcsPrerequisites>(this))
fun NcsPrerequisiteDTO.encodeToProtobuf() = sanitized(ProtoBuf.encodeToByteArray<NcsPrerequisiteDTO>(this))
fun NcsDecisionClauseDTO.encodeToProtobuf() = sanitized(ProtoBuf.encodeToByteArray<NcsDecisionClauseDTO>(this))
fun NcsChasesDTO.ChasesDocumentDTO.encodeToProtobuf() = sanitized(ProtoBuf.encodeToByteArray<NcsChasesDTO.ChasesDocumentDTO>(this))

/**
 * Zero-length bytes return null without decoding. Malformed bytes make ProtoBuf throw, and that is
 * not caught here.
 */
inline fun <reified T> ByteArray.decodeProtobuf(): T? = when {
    this.isEmpty() -> null
    else -> ProtoBuf.decodeFromByteArray<T>(this)
}

/**
 * Reads bytes written as a plain Map<String, String>, such as by the map encoder, rather than by
 * LocalizedString.encodeToProtobuf.
 */
fun ByteArray.decodeProtobufLocalizedString(): LocalizedString? = when {
    this.isEmpty() -> null
    else -> LocalizedString(
        ncsMultiString = ProtoBuf.decodeFromByteArray<Map<String, String>>(this)
    )
}

fun ByteArray.decodeProtobufLocalizedAsset(): LocalizedAsset? = when {
    this.isEmpty() -> null
    else -> LocalizedAsset(
        ncsMultiAsset = ProtoBuf.decodeFromByteArray<Map<String, String>>(this)
    )
}

/**
 * Pairs with LocalizedString.encodeToProtobuf, since both use LocalizedStringSerializer.
 */
fun ByteArray.decodeLocalizedString(): LocalizedString? = when {
    this.isEmpty() -> null
    else -> ProtoBuf.decodeFromByteArray<LocalizedString>(LocalizedStringSerializer, this)
}

fun ByteArray.decodeLocalizedAsset(): LocalizedAsset? = when {
    this.isEmpty() -> null
    else -> ProtoBuf.decodeFromByteArray<LocalizedAsset>(LocalizedAssetSerializer, this)
}
