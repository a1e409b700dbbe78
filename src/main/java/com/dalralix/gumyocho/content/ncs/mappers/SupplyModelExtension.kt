/*
 * Stores supply records from the network DTO in the local content store and rebuilds NcsSupply
 * models from stored rows. insert converts the ISO published and updated strings to epoch
 * milliseconds, encodes the four localized texts (name, caption, singular name, plural name) as
 * ProtoBuf bytes with null for an empty one, and stores the currency, artwork and brand references
 * as plain strings. supplyMapper exposes mapSupply as a function value, and mapSupply reverses the
 * conversion, wrapping the reference strings back into Identifier values.
 */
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
 * Returns the DTO it received, because apply returns its receiver; an unparsable published or
 * updated string makes Instant.parse throw before insertRecord runs.
 */
fun ContentDataStoreHelper.insert(record: NcsSupplyDTO) = record.apply {
    // The currency reference is passed through as is, and on read a null currencyStr yields a null
    // currency, whereas the artwork and brand strings are always wrapped, as NcsAsset and
    // NcsDocument identifiers, when the row is mapped back.
    supplyQueries.insertRecord(
        uri = this.uri,
        revision = this.revision,
        hash = this.hash,
        published_millis = Instant.parse(this.published).toEpochMilliseconds(),
        updated_millis = Instant.parse(this.updated).toEpochMilliseconds(),
        name = this.document.name.takeIf { it.isNotEmpty() }?.let {
            // An empty name is written as null instead of encoded bytes; mapSupply turns both null
            // and zero-length bytes into LocalizedString(emptyMap()), so an empty name reads back
            // as empty whichever way it was stored.
            ProtoBuf.encodeToByteArray(
                it,
            ).sanitized()
        },
        caption = this.document.caption.takeIf { it.isNotEmpty() }?.let {
            // Caption, singularName and pluralName follow the same empty-to-null rule; ProtoBuf
            // bytes carry no type, so what is encoded here must match the map type mapSupply
            // decodes into LocalizedString.
            ProtoBuf.encodeToByteArray(
                it,
            ).sanitized()
        },
        currencyRef = this.document.currency,
        singularName = this.document.singularName
            .takeIf { it.isNotEmpty() }
            ?.let { ProtoBuf.encodeToByteArray(it).sanitized() },
        pluralName = this.document.pluralName
            .takeIf { it.isNotEmpty() }
            ?.let { ProtoBuf.encodeToByteArray(it).sanitized() },
        artworkRef = this.document.artwork,
        backgroundColor = this.document.backgroundColor,
        brand = this.document.brand,
    )
}

/**
 * Rebuilds a supply from a stored row. A null or empty name, caption, singularName or pluralName
 * becomes an empty LocalizedString. currencyStr is the only optional document reference, while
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
    identifier = Identifier.NcsDocument(documentStr),
    metadata = NcsDocument.Metadata(
        revision = revision,
        published = Instant.fromEpochMilliseconds(publishedMs),
        updated = Instant.fromEpochMilliseconds(updatedMs),
    ),
    brand = Identifier.NcsDocument(brandStr),
    currency = currencyStr?.let { Identifier.NcsDocument(it) },
    name = nameByte?.takeIf { it.isNotEmpty() }?.let { LocalizedString(ProtoBuf.decodeFromByteArray(it)) } ?: LocalizedString(emptyMap()),
    caption = captionByte?.takeIf { it.isNotEmpty() }
        ?.let { LocalizedString(ProtoBuf.decodeFromByteArray(it)) } ?: LocalizedString(emptyMap()),
    singularName = singularNameByte?.takeIf { it.isNotEmpty() }
        ?.let { LocalizedString(ProtoBuf.decodeFromByteArray(it)) } ?: LocalizedString(emptyMap()),
    pluralName = pluralNameByte?.takeIf { it.isNotEmpty() }
        ?.let { LocalizedString(ProtoBuf.decodeFromByteArray(it)) } ?: LocalizedString(emptyMap()),
    artwork = Identifier.NcsAsset(artwork),
    backgroundColor = backgroundColor,
)
