/*
 * Converts achievement rows between the local store and the NcsAchievement model. insert flattens
 * a network record into one row, storing each localized string map and both conditions as ProtoBuf
 * bytes and the timestamps as epoch milliseconds. achievementMapper rebuilds the model from those
 * column values. Both sides must agree on each column's encoding, so a change to one needs the
 * matching change to the other.
 */
package com.dalralix.gumyocho.content.ncs.mappers

import com.dalralix.gumyocho.content.ContentDataStoreHelper
import com.dalralix.gumyocho.content.ncs.network.transport.NcsAchievementDTO
import com.dalralix.gumyocho.content.sanitized
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.LocalizedString
import com.dalralix.gumyocho.models.content.NcsAchievement
import com.dalralix.gumyocho.models.content.NcsDocument
import kotlinx.datetime.Instant
import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray
import kotlinx.serialization.protobuf.ProtoBuf

/**
 * Row-to-model mapper whose parameters follow the row's column order; the second String is
 * ignored. Timestamps are read as epoch milliseconds, so a stored 1500 becomes an Instant 1.5
 * seconds after the epoch.
 */
internal val achievementMapper: (String, String, Int, Long,
    Long, ByteArray?, String, String, String, ByteArray?, ByteArray?,
    ByteArray?, ByteArray?) -> NcsAchievement = {
        uri, _, revision,
        published, updated, name,
        icon, sortingName, googlePlayIdentifier,
        captionPreCompletion, captionPostCompletion,
        revealConditions, completeConditions ->
    val id = Identifier.NcsDocument(uri)
    val pubInstant = Instant.fromEpochMilliseconds(published)
    val updInstant = Instant.fromEpochMilliseconds(updated)
    val metadata = NcsDocument.Metadata(revision, pubInstant, updInstant)
    val localizedName = LocalizedString(name?.let {
        // A null or zero-length name column, or bytes that decode to a null map, gives an empty
        // LocalizedString rather than an error.
        if (it.isEmpty()) null else ProtoBuf.decodeFromByteArray<Map<String, String>?>(it)
    } ?: emptyMap())
    val assetIcon = Identifier.NcsAsset(icon)
    // Empty captions are stored as null
    val preContent = captionPreCompletion?.takeIf { it.isNotEmpty() }
            ?.let { LocalizedString(ProtoBuf.decodeFromByteArray<Map<String, String>>(it)) }
            ?: LocalizedString(emptyMap())
    val postContent = captionPostCompletion?.takeIf { it.isNotEmpty() }
            ?.let { LocalizedString(ProtoBuf.decodeFromByteArray<Map<String, String>>(it)) }
            ?: LocalizedString(emptyMap())
    val revealCondition = revealConditions?.let {
        // A null or zero-length condition column falls back to Condition.empty, so the model
        // always holds a non-null condition.
        if (it.isEmpty()) null else ProtoBuf.decodeFromByteArray<NcsAchievement.Condition>(it)
    } ?: NcsAchievement.Condition.empty
    val compCondition = completeConditions?.let {
        if (it.isEmpty()) null else ProtoBuf.decodeFromByteArray<NcsAchievement.Condition>(it)
    } ?: NcsAchievement.Condition.empty

    NcsAchievement(id, metadata, localizedName, assetIcon, sortingName, googlePlayIdentifier, preContent, postContent, revealCondition, compCondition)
}

/**
 * Writes one achievement DTO as a row and returns the same record, so calls can be chained.
 */
internal fun ContentDataStoreHelper.insert(record: NcsAchievementDTO): NcsAchievementDTO {
    // Instant.parse throws on a malformed timestamp before insertRecord runs, so no partial row is
    // written. Empty name and caption maps are stored as null, and the mapper turns them back into
    // empty maps. Conditions are always encoded, even when empty.
    achievementQueries.insertRecord(
        uri = record.uri,
        revision = record.revision,
        hash = record.hash,
        published_millis = Instant.parse(record.published).toEpochMilliseconds(),
        updated_millis = Instant.parse(record.updated).toEpochMilliseconds(),
        name = record.document.name.takeIf { it.isNotEmpty() }
            ?.let { m -> ProtoBuf.encodeToByteArray(m) }
            ?.sanitized(),
        icon = record.document.icon,
        sortingName = record.document.sortingName,
        googlePlayIdentifier = record.document.googlePlayIdentifier,
        preCompletionCaption = record.document.preCompletionCaption.takeIf { it.isNotEmpty() }
            ?.let { m -> ProtoBuf.encodeToByteArray(m) }
            ?.sanitized(),
        postCompletionCaption = record.document.postCompletionCaption.takeIf { it.isNotEmpty() }
            ?.let { m -> ProtoBuf.encodeToByteArray(m) }
            ?.sanitized(),
        revealCondition = ProtoBuf.encodeToByteArray(record.document.revealCondition.toDocument())
            .sanitized(),
        completionCondition = ProtoBuf.encodeToByteArray(
            record.document.completionCondition.toDocument()
        ).sanitized()
    )

    return record
}
