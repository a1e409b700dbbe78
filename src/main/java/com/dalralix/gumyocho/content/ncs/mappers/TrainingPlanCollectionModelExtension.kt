/*
 * Converts training plan collections between their network transport form and database rows. The
 * insert extension turns a DTO into one insertRecord call, changing ISO timestamps into epoch
 * milliseconds and localized string maps into ProtoBuf bytes. trainingPlanCollectionMapper
 * reverses this for query results, rebuilding timestamps, localized strings and asset identifiers.
 * Both sides must use the same map serializer or stored bytes become unreadable.
 */
package com.dalralix.gumyocho.content.ncs.mappers

import com.dalralix.gumyocho.content.ContentDataStoreHelper
import com.dalralix.gumyocho.content.sanitized
import com.dalralix.gumyocho.content.ncs.network.transport.NcsTrainingPlanCollectionDTO
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.LocalizedString
import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsTrainingPlanCollection
import kotlinx.datetime.Instant
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.protobuf.ProtoBuf

// Empty localized maps are stored as null.
internal fun ContentDataStoreHelper.insert(record: NcsTrainingPlanCollectionDTO) = record.also {
    // Returns the same DTO via also, so calls can be chained. Instant.parse throws on a malformed
    // timestamp before the insert runs, and toEpochMilliseconds drops any sub-millisecond
    // precision.
    trainingPlanCollectionQueries.insertRecord(
        uri = record.uri,
        revision = record.revision,
        hash = record.hash,
        published_millis = Instant.parse(record.published).toEpochMilliseconds(),
        updated_millis = Instant.parse(record.updated).toEpochMilliseconds(),
        title = record.document.title.takeIf { it.isNotEmpty() }?.let {
            // Encoded as a String-to-String ProtoBuf map, which the mapper decodes with the
            // identical serializer, so changing one side requires changing the other.
            ProtoBuf.encodeToByteArray(MapSerializer(String.serializer(), String.serializer()), it).sanitized()
        },
        caption = record.document.caption.takeIf { it.isNotEmpty() }?.let {
            ProtoBuf.encodeToByteArray(MapSerializer(String.serializer(), String.serializer()), it).sanitized()
        },
        detailedCaption = record.document.detailedCaption.takeIf { it.isNotEmpty() }?.let {
            ProtoBuf.encodeToByteArray(MapSerializer(String.serializer(), String.serializer()), it).sanitized()
        },
        associatedColor = record.document.associatedColor,
        icon = record.document.icon,
        banner = record.document.banner,
        plans = record.document.plans.toRecord(),
    )
}

/**
 * Arguments bind by position, so parameter order must match the supplied columns; swapping
 * same-typed ones such as icon and banner would compile unnoticed. The hash is ignored.
 */
internal val trainingPlanCollectionMapper: (
    uri: String,
    hash: String,
    revision: Int,
    published: Long,
    updated: Long,
    title: ByteArray?,
    caption: ByteArray?,
    detailedCaption: ByteArray?,
    associatedColor: String,
    icon: String,
    banner: String,
    plans: String
) -> NcsTrainingPlanCollection = { uri, _, revision, published, updated, title, caption, detailedCaption, associatedColor, icon, banner, plans ->
    NcsTrainingPlanCollection(
        identifier = Identifier.NcsDocument(uri),
        metadata = NcsDocument.Metadata(
            revision = revision,
            published = Instant.fromEpochMilliseconds(published),
            updated = Instant.fromEpochMilliseconds(updated),
        ),
        title = title?.takeIf(ByteArray::isNotEmpty)?.let {
            // A null or zero-length column yields an empty LocalizedString, so an empty title
            // stored as null round-trips back to an empty map.
            LocalizedString(ProtoBuf.decodeFromByteArray(MapSerializer(String.serializer(), String.serializer()), it))
        } ?: LocalizedString(emptyMap()),
        caption = caption?.takeIf(ByteArray::isNotEmpty)?.let {
            LocalizedString(ProtoBuf.decodeFromByteArray(MapSerializer(String.serializer(), String.serializer()), it))
        } ?: LocalizedString(emptyMap()),
        detailedCaption = detailedCaption?.takeIf(ByteArray::isNotEmpty)?.let {
            LocalizedString(ProtoBuf.decodeFromByteArray(MapSerializer(String.serializer(), String.serializer()), it))
        } ?: LocalizedString(emptyMap()),
        associatedColor = associatedColor,
        icon = Identifier.NcsAsset(icon),
        banner = Identifier.NcsAsset(banner),
        plans = listFromRecord(plans),
    )
}
