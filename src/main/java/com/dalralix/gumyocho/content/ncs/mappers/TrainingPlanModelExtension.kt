/*
 * Converts training plans between the network DTO and database rows, storing supported languages
 * and a workout list alongside the timestamps and localized texts. On insert, each DTO workout is
 * flattened into an NcsTrainingPlan.Workout, with its nested goal and day range values moved into
 * flat fields, and the whole list is ProtoBuf-encoded. trainingPlanMapper decodes the list back,
 * resolves language tags and turns empty or null columns into empty values.
 */
package com.dalralix.gumyocho.content.ncs.mappers

import com.dalralix.gumyocho.content.ContentDataStoreHelper
import com.dalralix.gumyocho.content.sanitized
import com.dalralix.gumyocho.content.ncs.network.transport.NcsTrainingPlanDTO
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.LocalizedString
import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsLanguage
import com.dalralix.gumyocho.models.content.NcsTrainingPlan
import com.dalralix.gumyocho.models.content.defaultMetadataLanguage
import kotlinx.datetime.Instant
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.protobuf.ProtoBuf

// Empty localized maps and workout lists are stored as null.
internal fun ContentDataStoreHelper.insert(record: NcsTrainingPlanDTO) = record.also {
    // Returns the DTO unchanged for chaining. A null supportedLanguages list stays a null column,
    // while a non-null list is converted by toRecord; timestamps are stored as epoch milliseconds.
    trainingPlanQueries.insertRecord(
        uri = record.uri,
        revision = record.revision,
        hash = record.hash,
        published_millis = Instant.parse(record.published).toEpochMilliseconds(),
        updated_millis = Instant.parse(record.updated).toEpochMilliseconds(),
        supportedLanguages = record.document.supportedLanguages?.toRecord(),
        title = record.document.title.takeIf { it.isNotEmpty() }?.let {
            // Uses the same String-to-String map serializer that trainingPlanMapper decodes with.
            ProtoBuf.encodeToByteArray(MapSerializer(String.serializer(), String.serializer()), it).sanitized()
        },
        banner = record.document.banner,
        teaser = record.document.teaser.takeIf { it.isNotEmpty() }?.let {
            ProtoBuf.encodeToByteArray(MapSerializer(String.serializer(), String.serializer()), it).sanitized()
        },
        summary = record.document.summary.takeIf { it.isNotEmpty() }?.let {
            ProtoBuf.encodeToByteArray(MapSerializer(String.serializer(), String.serializer()), it).sanitized()
        },
        workouts = record.document.workouts.map {
            // Goal and days are nested objects on the DTO; their value, unit, start, end and ideal
            // fields become separate Workout properties, so the list can be encoded with Workout's
            // serializer.
            NcsTrainingPlan.Workout(
                identifier = it.identifier,
                captionMap = it.caption,
                goalValue = it.goal.value,
                goalUnit = it.goal.unit,
                daysStart = it.days.start,
                daysEnd = it.days.end,
                daysIdeal = it.days.ideal,
            )
        }.takeIf { it.isNotEmpty() }?.let {
            // The emptiness check runs after mapping, so a plan with no workouts stores null and
            // an empty list is never encoded.
            ProtoBuf.encodeToByteArray(ListSerializer(NcsTrainingPlan.Workout.serializer()), it).sanitized()
        },
    )
}

/**
 * Builds an NcsTrainingPlan from a row; the hash is ignored. Languages fall back to
 * defaultMetadataLanguage when the column is null or its parsed list is empty; a stored empty list
 * therefore gives the default, not zero languages.
 */
internal val trainingPlanMapper: (
    uri: String,
    hash: String,
    revision: Int,
    published: Long,
    updated: Long,
    supportedLanguages: String?,
    title: ByteArray?,
    banner: String,
    teaser: ByteArray?,
    summary: ByteArray?,
    workouts: ByteArray?,
) -> NcsTrainingPlan = { uri, _, revision, published, updated, supportedLanguages, title, banner, teaser, summary, workouts ->
    NcsTrainingPlan(
        identifier = Identifier.NcsDocument(uri),
        metadata = NcsDocument.Metadata(
            revision = revision,
            published = Instant.fromEpochMilliseconds(published),
            updated = Instant.fromEpochMilliseconds(updated),
            languages = supportedLanguages?.let { listFromRecord(it) }?.map { NcsLanguage.forTag(it) }
                ?.takeIf { it.isNotEmpty() } ?: defaultMetadataLanguage,
        ),
        title = title?.takeIf(ByteArray::isNotEmpty)?.let {
            // Null or zero-length bytes become an empty LocalizedString, undoing the null stored
            // for an empty map.
            LocalizedString(ProtoBuf.decodeFromByteArray(MapSerializer(String.serializer(), String.serializer()), it))
        } ?: LocalizedString(emptyMap()),
        banner = Identifier.NcsAsset(banner),
        teaser = teaser?.takeIf(ByteArray::isNotEmpty)?.let {
            LocalizedString(ProtoBuf.decodeFromByteArray(MapSerializer(String.serializer(), String.serializer()), it))
        } ?: LocalizedString(emptyMap()),
        summary = summary?.takeIf(ByteArray::isNotEmpty)?.let {
            LocalizedString(ProtoBuf.decodeFromByteArray(MapSerializer(String.serializer(), String.serializer()), it))
        } ?: LocalizedString(emptyMap()),
        workouts = workouts?.takeIf(ByteArray::isNotEmpty)?.let {
            // Decodes with a nullable list serializer and then falls back to emptyList, so a null
            // column, zero-length bytes and a decoded null all give an empty workout list.
            ProtoBuf.decodeFromByteArray(ListSerializer(NcsTrainingPlan.Workout.serializer()).nullable, it)
        } ?: emptyList(),
    )
}
