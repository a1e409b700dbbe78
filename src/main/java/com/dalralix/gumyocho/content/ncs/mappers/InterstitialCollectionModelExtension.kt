/*
 * Builds interstitial collection models from stored rows, and stores network interstitial
 * collection records as rows. insert turns the two ISO-8601 timestamp strings into epoch
 * milliseconds and packs the interstitial list into a protobuf blob. The mapper reverses this: it
 * turns the milliseconds back into Instants and decodes the blob with the same list serializer. A
 * null or empty blob becomes an empty interstitial list.
 */
package com.dalralix.gumyocho.content.ncs.mappers

import com.dalralix.gumyocho.content.ContentDataStoreHelper
import com.dalralix.gumyocho.content.ncs.network.transport.NcsInterstitialCollectionDTO
import com.dalralix.gumyocho.content.sanitized
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.LocalizedAsset
import com.dalralix.gumyocho.models.content.LocalizedString
import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsInterstitial
import com.dalralix.gumyocho.models.content.NcsInterstitialCollection
import com.dalralix.gumyocho.models.content.NcsLanguage
import com.dalralix.gumyocho.models.content.defaultMetadataLanguage
import kotlinx.datetime.Instant
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.protobuf.ProtoBuf

/**
 * Arguments arrive in the row's column order: uri, an ignored String, revision, published millis,
 * updated millis and the blob; a published value of 0 becomes 1970-01-01T00:00:00Z.
 */
internal val interstitialCollectionMapper: (
        String,
        String,
        Int,
        Long,
        Long,
        ByteArray?,
) -> NcsInterstitialCollection =
    { uri, _, revision, published, updated, interstitials ->
        NcsInterstitialCollection(
            identifier = Identifier.NcsDocument(uri),
            metadata = NcsDocument.Metadata(
                revision,
                Instant.fromEpochMilliseconds(published),
                Instant.fromEpochMilliseconds(updated),
            ),
            interstitials = interstitials
                ?.let {
                    // A null blob is skipped by the outer let, and a zero-length one by takeIf, so
                    // zero bytes are never decoded; both cases end at orEmpty.
                    it
                        .takeIf { it.isNotEmpty() }
                        ?.let {
                            // This must stay the serializer used by insert, because changing the
                            // DTO's protobuf layout would stop existing rows from decoding.
                            ProtoBuf.decodeFromByteArray<List<NcsInterstitialCollectionDTO.NcsInterstitialDocumentDTO>?>(
                                ListSerializer(NcsInterstitialCollectionDTO.NcsInterstitialDocumentDTO.serializer()),
                                it,
                            )
                        }
                        ?.map {
                            // Languages are taken from the title's keys, so title keys "en" and
                            // "fr" give two languages; with no title keys the default metadata
                            // language is used.
                            NcsInterstitial(
                                languages = it.title
                                    .keys
                                    .takeIf { it.isNotEmpty() }
                                    ?.map { NcsLanguage.forTag(it) }
                                    ?: defaultMetadataLanguage,
                                title = LocalizedString(it.title),
                                body = LocalizedString(it.body),
                                banner = LocalizedAsset(it.banner),
                                documentName = it.documentName,
                                prerequisites = it.prerequisites.toDocument(),
                            )
                        }
                }
                .orEmpty()
        )
    }

/**
 * Instant.parse throws on malformed timestamps before any row is written; the record is returned
 * unchanged so calls can be chained.
 */
internal fun ContentDataStoreHelper.insert(record: NcsInterstitialCollectionDTO): NcsInterstitialCollectionDTO {
    interstitialQueries.insertRecord(
        uri = record.uri,
        revision = record.revision,
        hash = record.hash,
        published_millis = Instant.parse(record.published).toEpochMilliseconds(),
        updated_millis = Instant.parse(record.updated).toEpochMilliseconds(),
        interstitials = record.document.interstitials
            .takeIf { it.isNotEmpty() }
            ?.let {
                // An empty interstitial list is stored as a null blob, which the mapper reads back
                // as an empty list.
                ProtoBuf.encodeToByteArray(
                    ListSerializer(NcsInterstitialCollectionDTO.NcsInterstitialDocumentDTO.serializer()),
                    it,
                )
            }
            ?.sanitized(),
    )
    return record
}
