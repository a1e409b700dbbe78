/*
 * Converts a downloaded race record into a database row and turns such a row back into an NcsRace
 * model. The insert extension parses ISO timestamps into epoch milliseconds and the launch date
 * into epoch days, joins entitlements with "||", and encodes localized text maps, parts and story
 * extras as ProtoBuf blobs, storing null where the source collection is empty. raceMapper exposes
 * mapRace as a 21-argument function value that reverses each step. The blobs written by insert are
 * decoded by mapRace, so both sides must use the same serialized types and the same separator.
 */
@file:OptIn(ExperimentalSerializationApi::class)

package com.dalralix.gumyocho.content.ncs.mappers

import com.dalralix.gumyocho.content.ContentDataStoreHelper
import com.dalralix.gumyocho.content.ncs.network.transport.NcsRacesDTO
import com.dalralix.gumyocho.content.sanitized
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.LocalizedString
import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsRace
import com.dalralix.gumyocho.models.membership.Entitlements
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray
import kotlinx.serialization.protobuf.ProtoBuf

/**
 * Returns the same record it was given, so it can sit inside a chain. All arguments are built
 * before insertRecord runs. A malformed date or an unknown enum string therefore throws before
 * anything is written.
 */
fun ContentDataStoreHelper.insert(
    record: NcsRacesDTO,
): NcsRacesDTO = record.also {
    raceQueries.insertRecord(
        uri = record.uri,
        revision = record.revision,
        hash = record.hash,
        published_millis = Instant.parse(record.published).toEpochMilliseconds(),
        updated_millis = Instant.parse(record.updated).toEpochMilliseconds(),
        name = when {
            // The map is encoded as ProtoBuf Map<String, String>, and mapRace decodes it with the
            // same type argument. Changing the type on one side without the other breaks decoding
            // of stored rows.
            record.document.name.isEmpty() ->  null
            else -> sanitized(ProtoBuf.encodeToByteArray<Map<String, String>>(record.document.name))
        },
        brand = record.document.brand,
        parts = when {
            // Parts are converted from DTOs to NcsRace.Part before encoding. The blob holds model
            // objects, so mapRace can decode it directly as List<NcsRace.Part>.
            record.document.parts.isEmpty() -> null
            else -> sanitized(
                ProtoBuf.encodeToByteArray<List<NcsRace.Part>>(
                    record.document.parts.map {
                        // A missing title stays null. Episode type strings are matched exactly, so
                        // "5K" or any value other than the three listed throws and aborts the
                        // whole insert.
                        NcsRace.Part(
                            title = it.title?.let { text -> LocalizedString(text) },
                            episodes = it.episodes.map { episode ->
                                NcsRace.Part.PartEpisode(
                                    episode = Identifier.NcsDocument(
                                        episode.episode
                                    ),
                                    type = when (episode.episodeType) {
                                        "5k" -> NcsRace.Part.PartEpisode.PartEpisodeType.FiveK
                                        "10k" -> NcsRace.Part.PartEpisode.PartEpisodeType.TenK
                                        "training" -> NcsRace.Part.PartEpisode.PartEpisodeType.Training
                                        else -> throw IllegalArgumentException("Unknown PartEpisode type ${episode.episodeType}")
                                    }
                                )
                            }
                        )
                    }
                )
            )
        },
        entitlements = record.document.entitlements.joinToString("||"),
        banner = record.document.banner,
        edition = record.document.edition.takeIf { it.isNotEmpty() }?.let {
            // takeIf plus let gives the same null-for-empty result as the when blocks used for
            // name and parts.
            sanitized(ProtoBuf.encodeToByteArray<Map<String, String>>(it))
        },
        tagline = record.document.tagline.takeIf { it.isNotEmpty() }?.let {
            sanitized(ProtoBuf.encodeToByteArray<Map<String, String>>(it))
        },
        headline = record.document.headline.takeIf { it.isNotEmpty() }?.let {
            sanitized(ProtoBuf.encodeToByteArray<Map<String, String>>(it))
        },
        description = record.document.description?.takeIf { it.isNotEmpty() }?.let {
            // Description is nullable on the DTO. Both null and an empty map are stored as null,
            // and mapRace returns null for it rather than an empty LocalizedString.
            sanitized(ProtoBuf.encodeToByteArray<Map<String, String>>(it))
        },
        start_millis = Instant.parse(record.document.startDate).toEpochMilliseconds(),
        finish_millis = Instant.parse(record.document.finishDate).toEpochMilliseconds(),
        launch_epoch_days = LocalDate.parse(record.document.launchDate).toEpochDays().toLong(),
        epilogue_millis = Instant.parse(record.document.epilogueDate).toEpochMilliseconds(),
        trailier = record.document.trailer,
        trailerThumbnail = record.document.trailerThumbnail,
        storyExtras = when {
            // An empty list is stored as null, and mapRace's orEmpty turns that back into an empty
            // list.
            record.document.storyExtras.isEmpty() -> null
            else -> sanitized(
                ProtoBuf.encodeToByteArray<List<NcsRace.StoryExtra>>(
                    record.document.storyExtras.map {
                        // Title and artwork are required on every extra. Type, url, caption and
                        // category may each be absent.
                        NcsRace.StoryExtra(
                            title = LocalizedString(it.title),
                            artwork = Identifier.NcsAsset(it.artwork),
                            type = when (it.type) {
                                // A null type is kept as null. A non-null string outside the three
                                // listed values throws.
                                null -> null
                                "image" -> NcsRace.StoryExtra.ExtraType.Image
                                "web" -> NcsRace.StoryExtra.ExtraType.Web
                                "pdf" -> NcsRace.StoryExtra.ExtraType.Pdf
                                else -> throw IllegalArgumentException("Unknown StoryExtra.ExtraType ${it.type}")
                            },
                            url = when {
                                // The url is wrapped as an external document identifier only when
                                // present.
                                it.url != null -> Identifier.ExternalDocument(it.url)
                                else -> null
                            },
                            caption = it.caption?.let { caption -> LocalizedString(caption) },
                            category = when (it.category) {
                                "detail" -> NcsRace.StoryExtra.ExtraCategory.Detail
                                "epilogue" -> NcsRace.StoryExtra.ExtraCategory.Epilogue
                                // A null category is accepted. Any unlisted non-null string
                                // throws, just like an unknown type.
                                null -> null
                                else -> throw IllegalArgumentException("Unknown StoryExtra.ExtraCategory ${it.category}")
                            }
                        )
                    }
                )
            )
        },
    )
}


/**
 * The arguments are passed by position. The four date parameters are all Long, so a reordered
 * column list would still compile but would swap the dates silently.
 */
val raceMapper: (
    String, String, Int, Long, Long, ByteArray?, String, ByteArray?, String?, String,
    ByteArray?, ByteArray?, ByteArray?, ByteArray?, Long, Long, Long, Long, String?, String?, ByteArray?
) -> NcsRace = ::mapRace

// The stored file hash is not part of the model.
@Suppress("UNUSED_PARAMETER")
private fun mapRace(
    uri: String,
    fileHash: String,
    revision: Int,
    createdDate: Long,
    modifiedDate: Long,
    name: ByteArray?,
    brand: String,
    parts: ByteArray?,
    entitlements: String?,
    banner: String,
    edition: ByteArray?,
    tagline: ByteArray?,
    headline: ByteArray?,
    description: ByteArray?,
    startDate: Long,
    finishDate: Long,
    launchDate: Long,
    epilogueDate: Long,
    trailer: String?,
    trailerThumbnail: String?,
    storyExtra: ByteArray?,
) = NcsRace(
    identifier = Identifier.NcsDocument(uri),
    metadata = NcsDocument.Metadata(
        revision = revision,
        published = Instant.fromEpochMilliseconds(createdDate),
        updated = Instant.fromEpochMilliseconds(modifiedDate),
    ),
    name = name?.takeIf { it.isNotEmpty() }?.let {
        // Name, edition, tagline and headline are never null on read: a null or empty blob, which
        // the insert side stores for an empty map, reads back as an empty LocalizedString.
        LocalizedString(ProtoBuf.decodeFromByteArray<Map<String, String>>(it))
    } ?: LocalizedString(emptyMap()),
    brand = Identifier.NcsDocument(brand),
    parts = parts?.takeIf { it.isNotEmpty() }?.let {
        // The blob is decoded with the same List<NcsRace.Part> type the insert side encoded. A
        // null or empty blob becomes an empty list.
        ProtoBuf.decodeFromByteArray<List<NcsRace.Part>>(it)
    }.orEmpty(),
    entitlements = entitlements?.split("||")?.mapNotNullTo(LinkedHashSet()) {
        // Entries for which forString returns null are dropped. The LinkedHashSet keeps first-seen
        // order and removes repeats, so "a||b||a" with both ids recognized yields {a, b}. A null
        // column gives an empty set.
        Entitlements.EntitlementId.forString(it)
    } ?: emptySet(),
    banner = Identifier.NcsAsset(banner),
    edition = edition?.takeIf { it.isNotEmpty() }?.let {
        // Edition is decoded just like name, falling back to an empty LocalizedString.
        LocalizedString(ProtoBuf.decodeFromByteArray<Map<String, String>>(it))
    } ?: LocalizedString(emptyMap()),
    tagline = tagline?.takeIf { it.isNotEmpty() }?.let {
        LocalizedString(ProtoBuf.decodeFromByteArray<Map<String, String>>(it))
    } ?: LocalizedString(emptyMap()),
    headline = headline?.takeIf { it.isNotEmpty() }?.let {
        LocalizedString(ProtoBuf.decodeFromByteArray<Map<String, String>>(it))
    } ?: LocalizedString(emptyMap()),
    description = description?.takeIf { it.isNotEmpty() }?.let {
        // Unlike the other text fields, description has no fallback, so a null or empty blob
        // leaves it null.
        LocalizedString(ProtoBuf.decodeFromByteArray<Map<String, String>>(it))
    },
    startDate = Instant.fromEpochMilliseconds(startDate),
    finishDate = Instant.fromEpochMilliseconds(finishDate),
    launchDate = LocalDate.fromEpochDays(launchDate.toInt()),
    epilogueDate = Instant.fromEpochMilliseconds(epilogueDate),
    trailer = trailer,
    trailerThumbnail = trailerThumbnail?.let { Identifier.NcsAsset(it) },
    storyExtras = storyExtra?.takeIf { it.isNotEmpty() }?.let {
        // Extras are decoded back into model objects with the same list type that insert encoded.
        // Their enum values were already validated on insert.
        ProtoBuf.decodeFromByteArray<List<NcsRace.StoryExtra>>(it)
    }.orEmpty(),
)
