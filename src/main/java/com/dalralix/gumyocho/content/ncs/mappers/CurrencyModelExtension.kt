/*
 * Writes a currency record from its transport form into the content data store and rebuilds an
 * NcsCurrency model from a stored row. insert converts the ISO 8601 timestamps to epoch
 * milliseconds and protobuf-encodes the localized name and description maps before passing
 * everything to currencyQueries. currencyMapper reverses each step, taking the row's columns in
 * table order and ignoring the hash. Both functions must agree on column order and on how the two
 * maps are encoded.
 */
package com.dalralix.gumyocho.content.ncs.mappers

import com.dalralix.gumyocho.content.ContentDataStoreHelper
import com.dalralix.gumyocho.content.ncs.network.transport.NcsCurrencyDTO
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.LocalizedString
import com.dalralix.gumyocho.models.content.NcsCurrency
import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.content.sanitized
import kotlinx.datetime.Instant
import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray
import kotlinx.serialization.protobuf.ProtoBuf

/**
 * Both timestamps are parsed while the arguments are built, so a malformed published or updated
 * string makes Instant.parse throw before insertRecord runs, and no row is written.
 */
fun ContentDataStoreHelper.insert(
    record: NcsCurrencyDTO
): NcsCurrencyDTO {
    currencyQueries.insertRecord(
        uri = record.uri,
        hash = record.hash,
        revision = record.revision,
        published_millis = Instant.parse(record.published).toEpochMilliseconds(),
        updated_millis = Instant.parse(record.updated).toEpochMilliseconds(),
        brand = record.document.brand,
        artwork = record.document.artwork,
        name = record.document.name.takeIf { it.isNotEmpty() }?.let {
            // An empty name map is stored as null rather than as an encoded empty map.
            // currencyMapper reads a null name back as an empty map.
            ProtoBuf.encodeToByteArray(it).sanitized()
        },
        description = record.document.description?.takeIf { it.isNotEmpty() }?.let {
            // A null description and an empty description map are both stored as null.
            ProtoBuf.encodeToByteArray(it).sanitized()
        }
    )
    // The record is returned unchanged so the call can be chained.
    return record
}

/**
 * Parameter positions follow the stored columns: uri, hash (unused), revision, published, updated,
 * brand, artwork, name, description. A null or zero-length name becomes an empty LocalizedString.
 */
val currencyMapper: (String, String, Int, Long, Long, String, String, ByteArray?, ByteArray?) -> NcsCurrency =
    { uri, _, rev, publishedMs, updatedMs, brand, artwork, name, description ->
        NcsCurrency(
            identifier = Identifier.NcsDocument(uri),
            metadata = NcsDocument.Metadata(
                revision = rev,
                published = Instant.fromEpochMilliseconds(publishedMs),
                updated = Instant.fromEpochMilliseconds(updatedMs)
            ),
            brand = Identifier.NcsDocument(brand),
            name = name?.takeIf { it.isNotEmpty() }?.let {
                // Only non-empty bytes are decoded, and bytes that are not a valid encoded map
                // make decodeFromByteArray throw.
                ProtoBuf.decodeFromByteArray<Map<String, String>>(it)
            }?.let { LocalizedString(it) } ?: LocalizedString(emptyMap()),
            artwork = Identifier.NcsAsset(artwork),
            description = description?.takeIf { it.isNotEmpty() }?.let {
                // Unlike name, a missing description stays null in the model.
                ProtoBuf.decodeFromByteArray<Map<String, String>>(it)
            }?.let { LocalizedString(it) },
        )
    }
