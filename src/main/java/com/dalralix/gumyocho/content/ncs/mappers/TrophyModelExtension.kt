package com.dalralix.gumyocho.content.ncs.mappers

import com.dalralix.gumyocho.content.ContentDataStoreHelper
import com.dalralix.gumyocho.content.sanitized
import com.dalralix.gumyocho.content.ncs.network.transport.LineDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsTrophyDTO
import com.dalralix.gumyocho.models.content.ConversationLine
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.LocalizedAsset
import com.dalralix.gumyocho.models.content.LocalizedString
import com.dalralix.gumyocho.models.content.NcsConversation
import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsTrophy
import java.util.Locale
import kotlinx.datetime.Instant
import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray
import kotlinx.serialization.protobuf.ProtoBuf

/**
 * Maps one trophy row; the parameters follow the column order and the hash column is ignored. A
 * null or empty name, description or artwork becomes an empty map, and a null or empty trophy
 * commentary throws NullPointerException.
 * Missing episodes or prices give empty lists, and a missing shop commentary gives null.
 */
internal val trophyMapper = {
    uri: String,
    _: String,
    revision: Int,
    published: Long,
    updated: Long,
    name_array: ByteArray?,
    short_description_array: ByteArray?,
    long_description_array: ByteArray?,
    artwork_array: ByteArray?,
    episodes_record: String?,
    price_array: ByteArray?,
    shop_commentary_array: ByteArray?,
    trophy_commentary_array: ByteArray?,
    -> NcsTrophy(
    identifier = Identifier.NcsDocument(uri),
    metadata = NcsDocument.Metadata(
        revision = revision,
        published = Instant.fromEpochMilliseconds(published),
        updated = Instant.fromEpochMilliseconds(updated),
    ),
    name = name_array?.takeUnless { it.isEmpty() }
        ?.let { LocalizedString(ProtoBuf.decodeFromByteArray<Map<String, String>>(it)) } ?: LocalizedString(emptyMap()),
    shortDescription = short_description_array?.takeUnless { it.isEmpty() }
        ?.let { LocalizedString(ProtoBuf.decodeFromByteArray<Map<String, String>>(it)) } ?: LocalizedString(emptyMap()),
    longDescription = long_description_array?.takeUnless { it.isEmpty() }
        ?.let { LocalizedString(ProtoBuf.decodeFromByteArray<Map<String, String>>(it)) } ?: LocalizedString(emptyMap()),
    artwork = artwork_array?.takeUnless { it.isEmpty() }
        ?.let { LocalizedAsset(ProtoBuf.decodeFromByteArray<Map<String, String>>(it)) } ?: LocalizedAsset(emptyMap()),
    episodes = episodes_record?.listFromRecord()?.map { Identifier.NcsDocument(it) } ?: emptyList(),
    prices = price_array?.takeUnless { it.isEmpty() }?.let { ProtoBuf.decodeFromByteArray<List<NcsTrophy.Price>>(it) }
        ?: emptyList(),
    shopCommentary = shop_commentary_array?.takeIf { it.isNotEmpty() }?.let { ProtoBuf.decodeFromByteArray<ConversationLine>(it) },
    trophyCommentary = trophy_commentary_array?.takeUnless { it.isEmpty() }
        ?.let { ProtoBuf.decodeFromByteArray<ConversationLine>(it) }!!,
)
}

/**
 * Returns the DTO itself. Empty localized maps and an empty price list are stored as null, and
 * trophyMapper reads them back as empty. Malformed published or updated strings make
 * Instant.parse throw before anything is inserted.
 */
fun ContentDataStoreHelper.insert(record: NcsTrophyDTO) = record.apply {
    // The published and updated strings are stored as epoch milliseconds, so
    // "1970-01-01T00:00:01Z" becomes 1000, which trophyMapper turns back into an Instant. Each
    // price currency string is wrapped in Identifier.NcsDocument before encoding, so the blob
    // holds the List<NcsTrophy.Price> that trophyMapper decodes. The trophy commentary is always
    // encoded and never filtered out, which keeps the column filled for the non-null read in
    // trophyMapper. The shop commentary is written only when present. The two commentary blobs
    // skip sanitized(), unlike the other blobs.
    trophyQueries.insertRecord(
        uri = uri,
        hash = hash,
        revision = revision,
        published_millis = Instant.parse(published).toEpochMilliseconds(),
        updated_millis = Instant.parse(updated).toEpochMilliseconds(),
        name = document.name
            .takeIf { it.isEmpty() == false }
            ?.let(ProtoBuf::encodeToByteArray)
            ?.sanitized(),
        shortDescription = document.shortDescription
            .takeIf { it.isEmpty() == false }
            ?.let(ProtoBuf::encodeToByteArray)
            ?.sanitized(),
        longDescription = document.longDescription
            .takeIf { it.isEmpty() == false }
            ?.let(ProtoBuf::encodeToByteArray)
            ?.sanitized(),
        artwork = document.artwork
            .takeIf { it.isEmpty() == false }
            ?.let(ProtoBuf::encodeToByteArray)
            ?.sanitized(),
        episodes = document.episodes.toRecord(),
        price = document.price
            .map { NcsTrophy.Price(Identifier.NcsDocument(it.currency), it.quantity) }
            .takeIf { it.isEmpty() == false }
            ?.let { ProtoBuf.encodeToByteArray(it) }
            ?.sanitized(),
        shopCommentary = document.shopCommentary
            ?.toDocument()
            ?.let { ProtoBuf.encodeToByteArray(it) },
        trophyCommentary = document.trophyCommentary
            .toDocument()
            .let { ProtoBuf.encodeToByteArray(it) },
    )
}

/**
 * Only the first character of emote is upper-cased, with Locale.ROOT so the result does not depend
 * on the device locale; "happy" becomes "Happy", while "HAPPY" and "very_happy" become "HAPPY" and
 * "Very_happy". The result must then match an Emote constant exactly, or valueOf throws
 * IllegalArgumentException, which makes insert fail. The text is passed to LocalizedString
 * unchanged.
 */
fun LineDTO.toDocument() = ConversationLine(
    character = character,
    emote = NcsConversation.Script.Emote.valueOf(emote.replaceFirstChar { it.uppercase(Locale.ROOT) }),
    text = LocalizedString(text),
)
