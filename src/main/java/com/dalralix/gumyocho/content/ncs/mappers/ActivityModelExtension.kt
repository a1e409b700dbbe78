/*
 * Converts activity rows between the local store and the NcsActivity model. insert encodes the
 * title map as ProtoBuf bytes and the timestamps as epoch milliseconds, and activityMapper decodes
 * them back. Icon, color and the optional exercise reference are kept as plain strings.
 */
package com.dalralix.gumyocho.content.ncs.mappers

import com.dalralix.gumyocho.content.ContentDataStoreHelper
import com.dalralix.gumyocho.content.ncs.network.transport.NcsActivityDTO
import com.dalralix.gumyocho.content.sanitized
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.LocalizedString
import com.dalralix.gumyocho.models.content.NcsActivity
import com.dalralix.gumyocho.models.content.NcsDocument
import kotlinx.datetime.Instant
import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray
import kotlinx.serialization.protobuf.ProtoBuf

/**
 * The second String column is ignored; the revision and both timestamps become
 * NcsDocument.Metadata.
 */
internal val activityMapper: (String, String, Int, Long, Long, ByteArray?, String, String, String?) -> NcsActivity = {
        uri, _, revision, published, updated,
        name, iconRef, color, exercise ->
    val id = Identifier.NcsDocument(uri)
    val pubInstant = Instant.fromEpochMilliseconds(published)
    val updInstant = Instant.fromEpochMilliseconds(updated)
    val metadata = NcsDocument.Metadata(revision, pubInstant, updInstant)
    val iconAsset = Identifier.NcsAsset(iconRef)
    val localizedName = name?.let {
        // Null and zero-length name bytes both yield an empty LocalizedString, which matches
        // insert storing an empty title map as null.
        if (it.isEmpty()) null else LocalizedString(ProtoBuf.decodeFromByteArray<Map<String, String>>(it))
    } ?: LocalizedString(emptyMap())
    val exerciseId = exercise?.let { Identifier.NcsDocument(it) }

    NcsActivity(id, metadata, localizedName, iconAsset, color, exerciseId)
}

/**
 * A null exercise on the DTO is stored as a null exerciseUri, and the mapper then yields a null
 * exercise identifier rather than one built from an empty string.
 */
internal fun ContentDataStoreHelper.insert(record: NcsActivityDTO): NcsActivityDTO {
    activityQueries.insertRecord(
        uri = record.uri,
        revision = record.revision,
        hash = record.hash,
        published_millis = Instant.parse(record.published).toEpochMilliseconds(),
        updated_millis = Instant.parse(record.updated).toEpochMilliseconds(),
        title = record.document.title.takeIf { it.isNotEmpty() }
            ?.let { m -> ProtoBuf.encodeToByteArray(m) }
            ?.sanitized(),
        iconRef = record.document.icon,
        color = record.document.color,
        exerciseUri = record.document.exercise
    )

    return record
}
