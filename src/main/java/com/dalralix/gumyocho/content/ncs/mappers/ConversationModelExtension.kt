/*
 * Converts conversation documents between stored rows and the NcsConversation model, using the
 * same pattern as collections. conversationMapper decodes the scripts blob and the timestamps, and
 * insert turns transport scripts into Script models before encoding and writing them.
 */
package com.dalralix.gumyocho.content.ncs.mappers

import com.dalralix.gumyocho.content.ContentDataStoreHelper
import com.dalralix.gumyocho.content.ncs.network.transport.NcsConversationsDTO
import com.dalralix.gumyocho.content.sanitized
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsConversation
import com.dalralix.gumyocho.models.content.NcsConversation.Script
import com.dalralix.gumyocho.models.content.NcsDocument
import kotlinx.datetime.Instant
import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray
import kotlinx.serialization.protobuf.ProtoBuf

/**
 * The second String column is ignored. A null or empty scripts blob yields an empty list, and the
 * name passes through and may be null.
 */
val conversationMapper = {
    uri: String,
    _: String,
    revision: Int,
    publishedMillis: Long,
    updatedMillis: Long,
    name: String?,
    encodedScripts: ByteArray?
    ->
    val uri = Identifier.NcsDocument(uri)
    val published = Instant.fromEpochMilliseconds(publishedMillis)
    val updated = Instant.fromEpochMilliseconds(updatedMillis)
    val metadata = NcsDocument.Metadata(
        revision, published, updated
    )

    val scripts = encodedScripts?.takeIf { it.isNotEmpty() }
        ?.let { ProtoBuf.decodeFromByteArray<List<Script>>(it) } ?: emptyList()

    NcsConversation(
        uri, metadata, name, scripts
    )
}

fun ContentDataStoreHelper.insert(record: NcsConversationsDTO): NcsConversationsDTO {
    val dto = record.document
    // Instant.parse throws on a malformed timestamp, so nothing is written in that case.
    conversationQueries.insertRecord(
        uri = record.uri,
        revision = record.revision,
        hash = record.hash,
        published_millis = Instant.parse(record.published).toEpochMilliseconds(),
        updated_millis = Instant.parse(record.updated).toEpochMilliseconds(),
        name = dto.name,
        scripts = dto.scripts.map {
            Script(
                name = it.name,
                condition = it.condition.toDocument(),
                scenes = it.scenes.map { scene -> Script.Scene(scene.line.toDocument()) }
            )
        }.takeIf { it.isNotEmpty() }?.let { ProtoBuf.encodeToByteArray(it).sanitized() }
    )

    // The input record is returned unchanged.
    return record
}
