/*
 * Moves NCS artefact records between the network transport form, a stored row and the NcsArtefact
 * model. The insert extension flattens a DTO into a row. It parses the ISO published and updated
 * strings into epoch milliseconds, and it encodes the localized name, caption and artwork maps as
 * sanitized ProtoBuf blobs, or null when a map is empty. artefactMapper reverses this for a row
 * read back, and it returns the DTO it was given so calls can be chained.
 */
package com.dalralix.gumyocho.content.ncs.mappers

import com.dalralix.gumyocho.content.ContentDataStoreHelper
import com.dalralix.gumyocho.content.ncs.network.transport.NcsArtefactDTO
import com.dalralix.gumyocho.content.sanitized
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.LocalizedAsset
import com.dalralix.gumyocho.models.content.LocalizedString
import com.dalralix.gumyocho.models.content.NcsArtefact
import com.dalralix.gumyocho.models.content.NcsDocument
import kotlinx.datetime.Instant
import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray
import kotlinx.serialization.protobuf.ProtoBuf

// Empty localized maps are stored as null
fun ContentDataStoreHelper.insert(record: NcsArtefactDTO)
    = artefactQueries.insertRecord(
        uri = record.uri,
        revision = record.revision,
        hash = record.hash,
        published_millis = Instant.parse(record.published).toEpochMilliseconds(),
        updated_millis = Instant.parse(record.updated).toEpochMilliseconds(),
        name = record.document.name
            .takeIf { it.isNotEmpty() }
            ?.let { ProtoBuf.encodeToByteArray<Map<String, String>>(it).sanitized() },
        caption = record.document.caption
            .takeIf { it.isNotEmpty() }
            ?.let { ProtoBuf.encodeToByteArray<Map<String, String>>(it).sanitized() },
        iconRef = record.document.icon,
        brand = record.document.brand,
        artworkRef = record.document.artwork
            .takeIf { it.isNotEmpty() }
            ?.let { ProtoBuf.encodeToByteArray<Map<String, String>>(it).sanitized() }
    ).let { record }

/**
 * Lambda parameters are bound by position, so their order must match the columns the query
 * returns. The second column is discarded, brand becomes a document identifier and iconRef an
 * asset identifier.
 */
val artefactMapper = { uri: String,
                       _: String,
                       revision: Int,
                       published: Long,
                       updated: Long,
                       name: ByteArray?,
                       caption: ByteArray?,
                       iconRef: String,
                       brand: String,
                       artwork: ByteArray? -> NcsArtefact(
    identifier = Identifier.NcsDocument(uri),
    metadata = NcsDocument.Metadata(
        revision = revision,
        published = Instant.fromEpochMilliseconds(published),
        updated = Instant.fromEpochMilliseconds(updated)
    ),
    brand = Identifier.NcsDocument(brand),
    name = name?.takeIf { it.isNotEmpty() }?.let {
        // A null or empty name blob (insert stores an empty map as null) reads back as an empty
        // LocalizedString. Caption and artwork below follow the same rule.
        LocalizedString(ProtoBuf.decodeFromByteArray<Map<String, String>>(it)) } ?: LocalizedString(emptyMap()),
    caption = caption?.takeIf { it.isNotEmpty() }?.let {
        // The elvis fallback only covers a null or empty blob, so a blob that is not a ProtoBuf
        // Map<String, String> makes decodeFromByteArray throw instead of yielding an empty value.
        LocalizedString(ProtoBuf.decodeFromByteArray<Map<String, String>>(it)) } ?: LocalizedString(emptyMap()),
    icon = Identifier.NcsAsset(iconRef),
    artwork = artwork?.takeIf { it.isNotEmpty() }?.let {
        // Artwork is stored exactly like name and caption but is read into a LocalizedAsset.
        LocalizedAsset(ProtoBuf.decodeFromByteArray<Map<String, String>>(it)) } ?: LocalizedAsset(emptyMap())
) }
