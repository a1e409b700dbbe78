package com.dalralix.gumyocho.content.mappers

import com.dalralix.gumyocho.content.models.CollectionEntry
import com.dalralix.gumyocho.content.models.Identifier
import com.dalralix.gumyocho.content.models.NcsDocument
import com.dalralix.gumyocho.content.network.transport.ExternalCollectionEntryDTO
import com.dalralix.gumyocho.content.network.transport.InternalCollectionEntryDTO
import com.dalralix.gumyocho.content.network.transport.NcsCollectionDTO
import com.dalralix.gumyocho.db.CollectionRecord
import kotlinx.datetime.Instant
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal fun NcsCollectionDTO.toRecord(): CollectionRecord {
    // An internal entry points at another NCS document, with an optional zombiepress reference,
    // and takes its title from this DTO's hoisted "title" property for that ref. An external entry
    // carries a URL and its own title. So each entry sets exactly one of ncsIdentifier or
    // externalIdentifier.
    val entries = document.entries.map {
        when (it) {
            is InternalCollectionEntryDTO -> CollectionEntry(
                assetIdentifier = Identifier.NcsAsset(ref = it.artwork),
                zombiePressIdentifier = it.zombiepressRef?.let { zRef -> Identifier.ZombiepressDocument(uri = zRef) },
                externalIdentifier = null,
                ncsIdentifier = Identifier.NcsDocument(uri = it.ref),
                title = getHoistedProperty(it.ref, "title"),
                subtitle = it.subtitle,
                commentary = it.commentary
            )

            is ExternalCollectionEntryDTO -> CollectionEntry(
                assetIdentifier = Identifier.NcsAsset(ref = it.artwork),
                zombiePressIdentifier = null,
                externalIdentifier = Identifier.ExternalDocument(uri = it.url),
                ncsIdentifier = null,
                title = it.title,
                subtitle = it.subtitle,
                commentary = it.commentary
            )
        }
    }

    // published and updated must be ISO-8601 strings, or Instant.parse throws. The entries column
    // is written with the default Json, so decoding must use the same configuration.
    return CollectionRecord(
        uri = uri,
        hash = hash,
        revision = revision,
        published_millis = Instant.parse(published).toEpochMilliseconds(),
        updated_millis = Instant.parse(updated).toEpochMilliseconds(),
        title = document.title,
        subtitle = document.subtitle,
        introduction = document.introduction,
        bannerRef = document.banner,
        entries = Json.encodeToString(entries)
    )
}

/**
 * Reverses toRecord: the millis become Instants again, and bannerRef is wrapped as an asset
 * identifier only when it is present. The entries JSON is decoded into the list type that the
 * Collection constructor expects.
 */
internal fun CollectionRecord.toDocument() =
    NcsDocument.Collection(
        identifier = Identifier.NcsDocument(uri = uri),
        revision = revision,
        published = Instant.fromEpochMilliseconds(published_millis),
        updated = Instant.fromEpochMilliseconds(updated_millis),
        title = title,
        subtitle = subtitle,
        introduction = introduction,
        banner = bannerRef?.let { ref -> Identifier.NcsAsset(ref = ref) },
        entries = Json.decodeFromString(entries)
    )
