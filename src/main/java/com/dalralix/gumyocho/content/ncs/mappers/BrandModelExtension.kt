/*
 * Maps NCS brand documents between the transport DTO, a stored row and NcsBrand. insert converts
 * the ISO published and updated strings to epoch milliseconds. It stores the localized name as a
 * sanitized ProtoBuf blob, or null when the map is empty, keeps banner and icon as plain
 * references, and returns the DTO. brandMapper reverses these steps for a row read back.
 */
package com.dalralix.gumyocho.content.ncs.mappers

import com.dalralix.gumyocho.content.ContentDataStoreHelper
import com.dalralix.gumyocho.content.ncs.network.transport.NcsBrandDTO
import com.dalralix.gumyocho.content.sanitized
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.LocalizedString
import com.dalralix.gumyocho.models.content.NcsBrand
import com.dalralix.gumyocho.models.content.NcsDocument
import kotlinx.datetime.Instant
import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray
import kotlinx.serialization.protobuf.ProtoBuf

/**
 * Instant.parse throws on an unparseable published or updated string before insertRecord is
 * called, so in that case no row is written.
 */
fun ContentDataStoreHelper.insert(record: NcsBrandDTO)
    = brandQueries.insertRecord(
        uri = record.uri,
        revision = record.revision,
        hash = record.hash,
        published_millis = Instant.parse(record.published).toEpochMilliseconds(),
        updated_millis = Instant.parse(record.updated).toEpochMilliseconds(),
        name = record.document.name
            .takeIf { it.isNotEmpty() }
            ?.let { ProtoBuf.encodeToByteArray<Map<String, String>>(it).sanitized() },
        banner = record.document.banner,
        icon = record.document.icon
    ).let { record }

/**
 * The second column is discarded, and banner and icon are wrapped as asset identifiers. Timestamps
 * come back with millisecond precision, so any sub-millisecond part of the original strings is
 * lost.
 */
val brandMapper = { uri: String,
                    _: String,
                    revision: Int,
                    published: Long,
                    updated: Long,
                    name: ByteArray?,
                    banner: String,
                    icon: String -> NcsBrand(
    identifier = Identifier.NcsDocument(uri),
    metadata = NcsDocument.Metadata(
        revision = revision,
        published = Instant.fromEpochMilliseconds(published),
        updated = Instant.fromEpochMilliseconds(updated)
    ),
    name = name?.takeIf { it.isNotEmpty() }?.let {
        // A null or empty name blob (insert stores an empty map as null) reads back as an empty
        // LocalizedString.
        LocalizedString(ProtoBuf.decodeFromByteArray<Map<String, String>>(it)) } ?: LocalizedString(emptyMap()),
    banner = Identifier.NcsAsset(banner),
    icon = Identifier.NcsAsset(icon)
) }
