package com.dalralix.gumyocho.content.ncs.mappers

import com.dalralix.gumyocho.content.ContentDataStoreHelper
import com.dalralix.gumyocho.content.ncs.network.transport.NcsSupplyDTO
import com.dalralix.gumyocho.content.sanitized
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.LocalizedString
import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsSupply
import kotlinx.datetime.Instant
import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray
import kotlinx.serialization.protobuf.ProtoBuf

// Maps a stored supply row back to its model.
val supplyMapper: (
    documentStr: String,
    hash: String,
    revision: Int,
    publishedMs: Long,
    updatedMs: Long,
    nameByte: ByteArray?,
    captionByte: ByteArray?,
    currencyStr: String?,
    singularNameByte: ByteArray?,
    pluralNameByte: ByteArray?,
    artwork: String,
    backgroundColor: String?,
    brandStr: String,
) -> NcsSupply = ::mapSupply

/**
 * Writes the DTO as one supply row and returns the same record. Timestamps must parse as ISO-8601
 * instants, and empty localized strings are stored as null.
 */
fun ContentDataStoreHelper.insert(record: NcsSupplyDTO) = record.apply {
    supplyQueries.insertRecord(
        documentStr = this.uri,
        revision = this.revision,
        hash = this.hash,
        publishedMs = Instant.parse(this.published).toEpochMilliseconds(),
        updatedMs = Instant.parse(this.updated).toEpochMilliseconds(),
        nameByte = this.document.name.takeIf { it.isNotEmpty() }?.let {
            // The same encoding is used for name, caption, singularName and pluralName, and
            // mapSupply decodes each of them back into a LocalizedString.
            ProtoBuf.encodeToByteArray(
                it,
            ).sanitized()
        },
        captionByte = this.document.caption.takeIf { it.isNotEmpty() }?.let {
            ProtoBuf.encodeToByteArray(
                it,
            ).sanitized()
        },
        currencyStr = this.document.currency,
        singularNameByte = this.document.singularName
            .takeIf { it.isNotEmpty() }
            ?.let { ProtoBuf.encodeToByteArray(it).sanitized() },
        pluralNameByte = this.document.pluralName
            .takeIf { it.isNotEmpty() }
            ?.let { ProtoBuf.encodeToByteArray(it).sanitized() },
        artwork = this.document.artwork,
        backgroundColor = this.document.backgroundColor,
        brandStr = this.document.brand,
    )
}

/**
 * Rebuilds a supply from a stored row. Name, caption, singularName and pluralName must all be
 * non-empty bytes or the !! throws. currencyStr is the only optional document reference, while
 * brandStr is always wrapped.
 */
private fun mapSupply(
    documentStr: String,
    hash: String,
    revision: Int,
    publishedMs: Long,
    updatedMs: Long,
    nameByte: ByteArray?,
    captionByte: ByteArray?,
    currencyStr: String?,
    singularNameByte: ByteArray?,
    pluralNameByte: ByteArray?,
    artwork: String,
    backgroundColor: String?,
    brandStr: String,
): NcsSupply = NcsSupply(
    document = Identifier.NcsDocument(documentStr),
    metadata = NcsDocument.Metadata(
        revision = revision,
        created = Instant.fromEpochMilliseconds(publishedMs),
        updated = Instant.fromEpochMilliseconds(updatedMs),
    ),
    brand = Identifier.NcsDocument(brandStr),
    currency = currencyStr?.let { Identifier.NcsDocument(it) },
    name = nameByte?.takeIf { it.isNotEmpty() }?.let { LocalizedString(ProtoBuf.decodeFromByteArray(it)) }!!,
    caption = captionByte?.takeIf { it.isNotEmpty() }
        ?.let { LocalizedString(ProtoBuf.decodeFromByteArray(it)) }!!,
    singularName = singularNameByte?.takeIf { it.isNotEmpty() }
        ?.let { LocalizedString(ProtoBuf.decodeFromByteArray(it)) }!!,
    pluralName = pluralNameByte?.takeIf { it.isNotEmpty() }
        ?.let { LocalizedString(ProtoBuf.decodeFromByteArray(it)) }!!,
    artwork = Identifier.NcsAsset(artwork),
    backgroundColor = backgroundColor,
)
