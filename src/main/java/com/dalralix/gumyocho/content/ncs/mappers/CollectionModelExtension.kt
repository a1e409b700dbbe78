/*
 * Converts collection documents between stored rows and the NcsCollection model. collectionMapper
 * rebuilds a model from row columns: it turns epoch millis into Instants, decodes ProtoBuf blobs
 * into localized strings and the entry list, and wraps the banner string. insert does the reverse
 * for a transport record and writes one row through collectionQueries. Reads only succeed if each
 * blob was written as ProtoBuf of the type the mapper decodes it as, so changing an encoded type
 * on one side means changing it on the other.
 */
package com.dalralix.gumyocho.content.ncs.mappers

import com.dalralix.gumyocho.content.ContentDataStoreHelper
import com.dalralix.gumyocho.content.ncs.network.transport.ExternalCollectionEntryDTO
import com.dalralix.gumyocho.content.ncs.network.transport.InternalCollectionEntryDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsCollectionDTO
import com.dalralix.gumyocho.content.sanitized
import com.dalralix.gumyocho.models.content.CollectionEntry
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.LocalizedString
import com.dalralix.gumyocho.models.content.NcsCollection
import com.dalralix.gumyocho.models.content.NcsDocument
import kotlinx.datetime.Instant
import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray
import kotlinx.serialization.protobuf.ProtoBuf

/**
 * The parameters are positional, so their order must match the columns the caller supplies; the
 * second String column is accepted and ignored.
 */
val collectionMapper = {
    uri: String,
    _: String,
    revision: Int,
    publishedMillis: Long,
    updatedMillis: Long,
    encodedDocumentTitle: ByteArray?,
    encodedDocumentSubtitle: ByteArray?,
    encodedDocumentIntroduction: ByteArray?,
    documentBanner: String?,
    encodedEntries: ByteArray?,
    ->
    val uri = Identifier.NcsDocument(uri)
    val published = Instant.fromEpochMilliseconds(publishedMillis)
    val updated = Instant.fromEpochMilliseconds(updatedMillis)
    val metadata = NcsDocument.Metadata(
        revision, published, updated
    )

    val title: LocalizedString? = encodedDocumentTitle?.takeIf { it.isNotEmpty() }?.let {
        // A null or empty blob leaves the title null, and the constructor call below substitutes
        // an empty title for it.
        LocalizedString(ProtoBuf.decodeFromByteArray<Map<String, String>>(it))
    }
    val subtitle: LocalizedString? = encodedDocumentSubtitle?.takeIf { it.isNotEmpty() }?.let {
        // Unlike the title, a missing or empty subtitle stays null in the model instead of
        // becoming an empty LocalizedString.
        LocalizedString(ProtoBuf.decodeFromByteArray<Map<String, String>>(it))
    }
    val introduction: LocalizedString? = encodedDocumentIntroduction?.takeIf { it.isNotEmpty() }?.let {
        // The introduction follows the same rule: an absent or empty blob leaves it null.
        LocalizedString(ProtoBuf.decodeFromByteArray<Map<String, String>>(it))
    }
    val banner: Identifier.NcsAsset? = documentBanner?.let {
        // The banner is stored as a plain string reference, so it is wrapped directly with no
        // decoding.
        Identifier.NcsAsset(it)
    }

    val entries = encodedEntries?.let { bytes ->
        // An empty blob stands for no entries
        if (bytes.isEmpty()) null else ProtoBuf.decodeFromByteArray<List<CollectionEntry>?>(bytes)
    } ?: emptyList()

    NcsCollection(
        uri, metadata, title ?: LocalizedString(emptyMap()), subtitle, introduction, banner, entries
    )
}

/**
 * Builds the stored entry list, encodes each non-empty field and inserts a single row, then hands
 * the input record back.
 */
fun ContentDataStoreHelper.insert(record: NcsCollectionDTO): NcsCollectionDTO {
    // Each entry gets exactly one document identifier: internal entries set ncsIdentifier and
    // external ones set externalIdentifier, with the other left null. For example, an internal
    // entry with ref "a" and no commentary becomes ncsIdentifier NcsDocument("a"),
    // externalIdentifier null and an empty commentaryMap.
    val entries = record.document.entries.map {
        // The when is used as a value, so it must cover every entry subtype, and a new entry kind
        // needs its own branch here. Missing commentary, title or subtitle maps become empty maps,
        // except the external title, which is passed through as given.
        when (it) {
            is InternalCollectionEntryDTO -> CollectionEntry(
                ncsIdentifier = Identifier.NcsDocument(it.ref),
                externalIdentifier = null,
                assetIdentifier = Identifier.NcsAsset(it.artwork),
                commentaryMap = it.commentary ?: emptyMap(),
                titleMap = it.title ?: emptyMap(),
                subtitleMap = it.subtitle ?: emptyMap(),
            )

            is ExternalCollectionEntryDTO -> CollectionEntry(
                externalIdentifier = Identifier.ExternalDocument(it.url),
                ncsIdentifier = null,
                assetIdentifier = Identifier.NcsAsset(it.artwork),
                commentaryMap = it.commentary ?: emptyMap(),
                titleMap = it.title,
                subtitleMap = it.subtitle ?: emptyMap(),
            )
        }
    }
    // Empty maps and an empty entry list are stored as null rather than encoded. The mapper turns
    // null or empty blobs back into an empty title, null fields or an empty list. Instant.parse throws on a
    // malformed timestamp before anything is written.
    collectionQueries.insertRecord(
        uri = record.uri,
        revision = record.revision,
        hash = record.hash,
        published_millis = Instant.parse(record.published).toEpochMilliseconds(),
        updated_millis = Instant.parse(record.updated).toEpochMilliseconds(),
        title = record.document.title.takeIf { it.isNotEmpty() }
            ?.let { ProtoBuf.encodeToByteArray(it).sanitized() },
        subtitle = record.document.subtitle?.takeIf { it.isNotEmpty() }
            ?.let { ProtoBuf.encodeToByteArray(it).sanitized() },
        introduction = record.document.introduction?.takeIf { it.isNotEmpty() }
            ?.let { ProtoBuf.encodeToByteArray(it).sanitized() },
        bannerRef = record.document.banner,
        entries = entries.takeIf { it.isNotEmpty() }?.let { ProtoBuf.encodeToByteArray(it).sanitized() },
    )

    // The returned record is the unchanged input, not a value read back from storage.
    return record
}
