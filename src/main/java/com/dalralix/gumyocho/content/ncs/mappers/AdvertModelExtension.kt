/*
 * Converts advert rows between the local store and NcsAdvert without any ProtoBuf encoding. Text
 * fields are stored as plain strings, and the pre-roll clip list goes through toRecord and
 * listFromRecord.
 */
package com.dalralix.gumyocho.content.ncs.mappers

import com.dalralix.gumyocho.content.ContentDataStoreHelper
import com.dalralix.gumyocho.content.ncs.network.transport.NcsAdvertDTO
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsAdvert
import com.dalralix.gumyocho.models.content.NcsDocument
import kotlinx.datetime.Instant

/**
 * The card mode is resolved by name through CardMode.forName. A null clip column yields a null
 * clip list rather than an empty one, and url stays null when absent.
 */
internal val advertMapper: (String, String, Int, Long, Long,
    String, String, String, String, String?, String?) -> NcsAdvert = {
        uri, _, revision, published, updated,
        icon, title, caption, postRunCardMode,
        url, preRollClips ->
    val id = Identifier.NcsDocument(uri)
    val metadata = NcsDocument.Metadata(revision, Instant.fromEpochMilliseconds(published), Instant.fromEpochMilliseconds(updated))
    val assetIcon = Identifier.NcsAsset(icon)
    val cardMode = NcsAdvert.CardMode.forName(postRunCardMode)
    val clips = preRollClips?.let { listFromRecord(it) }?.map { Identifier.NcsAsset(it) }

    NcsAdvert(id, metadata, assetIcon, title, caption, cardMode, url, clips)
}

/**
 * Stores one advert DTO as a row and returns it unchanged; a malformed published or updated string
 * makes Instant.parse throw before anything is written.
 */
internal fun ContentDataStoreHelper.insert(record: NcsAdvertDTO): NcsAdvertDTO {
    advertQueries.insertRecord(
        uri = record.uri,
        revision = record.revision,
        hash = record.hash,
        published_millis = Instant.parse(record.published).toEpochMilliseconds(),
        updated_millis = Instant.parse(record.updated).toEpochMilliseconds(),
        icon = record.document.icon,
        title = record.document.title,
        caption = record.document.caption,
        postRunCardMode = record.document.postRunCardMode,
        url = record.document.url,
        preRollClips = record.document.preRollClips?.toRecord()
    )

    return record
}
