/*
 * Converts news documents between the network transport form, stored database rows and the domain
 * NcsNews model. insert writes an NcsNewsDTO through newsQueries, turning ISO timestamps into
 * epoch milliseconds and each localized map or icon list into a ProtoBuf byte array passed through
 * sanitized(). newsMapper reverses this by rebuilding Instants from the milliseconds and decoding
 * the same columns into LocalizedString, LocalizedAsset or NcsIcon values. Both sides must agree
 * on the serialized types: string-to-string maps for text and banner, and a list of IconDTO for
 * icons.
 */
package com.dalralix.gumyocho.content.ncs.mappers

import com.dalralix.gumyocho.content.ContentDataStoreHelper
import com.dalralix.gumyocho.content.ncs.network.transport.IconDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsNewsDTO
import com.dalralix.gumyocho.content.sanitized
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.LocalizedAsset
import com.dalralix.gumyocho.models.content.LocalizedString
import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsIcon
import com.dalralix.gumyocho.models.content.NcsNews
import kotlinx.datetime.Instant
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray
import kotlinx.serialization.protobuf.ProtoBuf

// Maps a stored news row back to the domain model; empty blobs are treated as absent.
val newsMapper:
    (
        uri: String,
        hash: String,
        revision: Int,
        published: Long,
        updated: Long,
        title: ByteArray,
        schema: String,
        brand: String?,
        body: ByteArray?,
        lead: ByteArray?,
        url: String?,
        banner: ByteArray?,
        icons: ByteArray?,
    ) -> NcsNews =
    { uri, hash, revision, published, updated, title, schema, brand, body, lead, url, banner, icons ->
        val document =
            NcsNews(
                Identifier.NcsDocument(uri),
                NcsDocument.Metadata(
                    revision,
                    Instant.fromEpochMilliseconds(published),
                    Instant.fromEpochMilliseconds(updated),
                ),
                NcsNews.NewsSchema.forName(schema),
                brand?.let { Identifier.NcsDocument(it) },
                if (title.isEmpty()) {
                    // An empty title blob becomes null here, and the trailing !! then throws, so a
                    // row cannot be mapped without a non-empty title.
                    null
                } else {
                    // Decoding into a LinkedHashMap keeps entries in their encoded order before
                    // wrapping them in LocalizedString.
                    ProtoBuf.decodeFromByteArray<LinkedHashMap<String, String>>(title)
                        ?.let(::LocalizedString)
                }!!,
                if (body == null || body.isEmpty()) {
                    // A null column and a zero-length blob both give no body, which matches insert
                    // storing null for an empty map.
                    null
                } else {
                    ProtoBuf.decodeFromByteArray<LinkedHashMap<String, String>>(body)
                        ?.let(::LocalizedString)
                },
                if (lead == null || lead.isEmpty()) {
                    null
                } else {
                    ProtoBuf.decodeFromByteArray<LinkedHashMap<String, String>>(lead)
                        ?.let(::LocalizedString)
                },
                url,
                if (banner == null || banner.isEmpty()) {
                    // The banner uses the same string-map encoding as the text fields but is
                    // wrapped as a LocalizedAsset.
                    null
                } else {
                    ProtoBuf
                        .decodeFromByteArray<LinkedHashMap<String, String>>(banner)
                        ?.let(::LocalizedAsset)
                },
                if (icons == null) {
                    null
                } else {
                    // Both a null column and an empty blob yield null icons, never an empty list.
                    if (icons.isEmpty()) {
                        null
                    } else {
                        // The ?.map is applied to the result of the inner if, so a null result
                        // stays null. Each decoded IconDTO is turned into an NcsIcon, with its
                        // artwork wrapped as an asset identifier.
                        ProtoBuf.decodeFromByteArray<List<IconDTO>>(icons)
                    }?.map { NcsIcon(it.title, Identifier.NcsAsset(it.artwork)) }
                },
            )
        document
    }

/**
 * Returns the same record after writing it. Instant.parse throws on a malformed timestamp before
 * insertRecord runs; for example, "1970-01-01T00:00:01Z" is stored as 1000.
 */
internal fun ContentDataStoreHelper.insert(record: NcsNewsDTO) =
    record
        .also {
            newsQueries
                .insertRecord(
                    uri = it.uri,
                    revision = it.revision,
                    hash = it.hash,
                    published_millis = Instant.parse(it.published).toEpochMilliseconds(),
                    updated_millis = Instant.parse(it.updated).toEpochMilliseconds(),
                    title =
                        if (it.document.title.isEmpty()) {
                            // An empty title map gives null and the !! throws, so a document with
                            // no title entries is never inserted.
                            null
                        } else {
                            // The map is encoded as Map<String, String>, which newsMapper decodes
                            // back as a LinkedHashMap from the same column.
                            ProtoBuf
                                .encodeToByteArray<Map<String, String>>(it.document.title)
                                .sanitized()
                        }!!,
                    brand = it.document.brand,
                    schema = it.document.schema,
                    body =
                        if (it.document.body == null || it.document.body.isEmpty()) {
                            // A null body and an empty body map are both stored as null.
                            null
                        } else {
                            ProtoBuf
                                .encodeToByteArray<Map<String, String>>(it.document.body)
                                .sanitized()
                        },
                    lead =
                        if (it.document.lead == null || it.document.lead.isEmpty()) {
                            null
                        } else {
                            ProtoBuf
                                .encodeToByteArray<Map<String, String>>(it.document.lead)
                                .sanitized()
                        },
                    url = it.document.url,
                    bannerRef =
                        if (it.document.banner == null || it.document.banner.isEmpty()) {
                            null
                        } else {
                            ProtoBuf
                                .encodeToByteArray<Map<String, String>>(it.document.banner)
                                .sanitized()
                        },
                    icons =
                        if (it.document.icons == null || it.document.icons.isEmpty()) {
                            // An empty icon list is stored as null, so newsMapper later returns
                            // null instead of an empty list.
                            null
                        } else {
                            // The explicit list serializer writes the format that newsMapper reads
                            // with decodeFromByteArray<List<IconDTO>>.
                            ProtoBuf
                                .encodeToByteArray(
                                    ListSerializer(IconDTO.serializer()),
                                    it.document.icons,
                                ).sanitized()
                        },
                )
        }
