/*
 * Writes exercise records to the content data store and rebuilds NcsExercise models from stored
 * rows. insert flattens the DTO into exerciseQueries columns, storing timestamps as epoch
 * milliseconds. exerciseMapper receives the columns in that same order, ignores the hash and turns
 * the milliseconds back into Instants.
 */
package com.dalralix.gumyocho.content.ncs.mappers

import com.dalralix.gumyocho.content.ContentDataStoreHelper
import com.dalralix.gumyocho.content.ncs.network.transport.NcsExercisesDTO
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsExercise
import kotlinx.datetime.Instant

/**
 * Both timestamps are parsed before insertRecord is called, so a malformed one throws and nothing
 * is written. The record is returned as given.
 */
fun ContentDataStoreHelper.insert(
    record: NcsExercisesDTO
): NcsExercisesDTO {

    exerciseQueries.insertRecord(
        uri = record.uri,
        hash = record.hash,
        revision = record.revision,
        published_millis = Instant.parse(record.published).toEpochMilliseconds(),
        updated_millis = Instant.parse(record.updated).toEpochMilliseconds(),
        title = record.document.title,
        artwork = record.document.artwork,
        body = record.document.body
    )

    return record
}

/**
 * Title and body are stored and returned as plain strings, with no localization and no encoding
 * step.
 */
val exerciseMapper: (String, String, Int, Long, Long, String, String, String) -> NcsExercise =
    { uri, _, rev, publishedMs, updatedMs, title, artwork, body ->
        NcsExercise(
            identifier = Identifier.NcsDocument(uri),
            metadata = NcsDocument.Metadata(
                revision = rev,
                published = Instant.fromEpochMilliseconds(publishedMs),
                updated = Instant.fromEpochMilliseconds(updatedMs),
            ),
            title = title,
            artwork = Identifier.NcsAsset(artwork),
            body = body
        )
    }
