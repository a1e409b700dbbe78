/*
 * Serves episode list items and full episodes from a single embedded JSON mission collection. The
 * collection is decoded from gumyochoPodcast on first use and kept for the repository's lifetime.
 * Every lookup then filters its missions by metadata.playerCode. Lookups accept only document
 * identifiers whose zpName starts with "B-", and return empty or null for anything else. Each
 * mission builds its NcsEpisodeListItem or NcsEpisode lazily and caches it, so repeated calls
 * return the same object.
 */
package com.dalralix.gumyocho.content.repositories

import com.dalralix.gumyocho.models.content.EpisodeEventActionChannel
import com.dalralix.gumyocho.models.content.EpisodeEventClipAction
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.LocalizedAsset
import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import com.dalralix.gumyocho.models.content.NcsEpisodeEvent
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.models.content.ZRBrandIdentifier
import com.dalralix.gumyocho.models.content.localizedEnglishString
import com.dalralix.gumyocho.models.decisions.DecisionClauseAlways

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * The only state is the lazily decoded collection, so each instance decodes its own copy the first
 * time it is needed.
 */
class FiveKRepository {

    /**
     * Returns every mission in file order. If the JSON lacks a missions key or it is null, the
     * result is an empty list rather than null.
     */
    fun getAllAsEpisodeListItems(): List<NcsEpisodeListItem> {
        return fiveKCollection.missions
            ?.map { it.toEpisodeListItem() }
            ?: emptyList()
    }

    fun getAsEpisodeListItems(ids: List<Identifier.NcsDocument>): List<NcsEpisodeListItem> {
        // Keeps only ids prefixed "B-" and removes duplicates. For example, ids B-12, C-3 and B-12
        // give the set {B-12}.
        val playerCodes = ids.filter {
            it.zpName.startsWith("B-")
        }.map {
            it.zpName
        }.toSet()

        // Returning here means a request with no prefixed id never triggers decoding of the
        // collection.
        if (playerCodes.isEmpty()) return emptyList()

        // The output follows mission order in the collection, not the order of ids. An id with no
        // matching mission is dropped without error, and two missions sharing a playerCode are
        // both returned.
        return fiveKCollection
            .missions
            ?.filter { it.metadata.playerCode in playerCodes }
            ?.map { it.toEpisodeListItem() }
            ?: emptyList()
    }

    /**
     * Uses the same prefix filter and matching as getAsEpisodeListItems, but produces full
     * episodes with scene events.
     */
    fun getAsEpisodes(ids: List<Identifier.NcsDocument>): List<NcsEpisode> {
        val playerCodes = ids.filter {
            it.zpName.startsWith("B-")
        }.map {
            it.zpName
        }.toSet()

        if (playerCodes.isEmpty()) return emptyList()

        return fiveKCollection
            .missions
            ?.filter { it.metadata.playerCode in playerCodes }
            ?.map { it.toEpisode() }
            ?: emptyList()
    }

    fun getEpisode(id: Identifier.NcsDocument): NcsEpisode? {
        // Ids without the prefix return null before the collection is touched.
        if (!id.zpName.startsWith("B-")) return null

        // With firstOrNull, if several missions share a playerCode, only the earliest in the file
        // is returned, unlike the list methods, which return all of them.
        val mission = fiveKCollection
            .missions
            ?.firstOrNull {
                id.zpName == it.metadata.playerCode
            }

        return mission?.toEpisode()
    }

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls decode only once. If
     * decoding throws, the exception surfaces from the first public call, and the next access runs
     * the decoding again.
     */
    private val fiveKCollection: FiveKMissionCollection by lazy {
        val all = gumyochoPodcast
        val json = Json {
            // Nulls or unknown enum values for non-nullable fields that have defaults fall back to
            // those defaults instead of failing.
            coerceInputValues = true
            allowSpecialFloatingPointValues = true
            // Extra keys in the JSON are skipped, so only the fields declared in the script
            // classes affect decoding.
            ignoreUnknownKeys = true
            useAlternativeNames = false
        }
        json.decodeFromString<FiveKMissionCollection>(all)
    }

    /**
     * Every field has a default, so absent keys decode to 0 or null instead of throwing.
     */
    @Serializable
    private class FiveKMissionCollection(
        val version: Int = 0,
        val missions: List<FiveKMissionScript>? = null
    )

    @Serializable
    private class FiveKMissionScript {
        val typeInfo: MissionTypeInfo = MissionTypeInfo()
        val metadata: MissionMetadataScript = MissionMetadataScript()
        /**
         * The private setter means class code cannot change the scene list after decoding. It is
         * null when the JSON has no scenes key.
         */
        var scenes: List<SceneScript>? = null
            private set

        @Serializable
        class MissionTypeInfo(
            val type: String = "",
            val version: Int = 0
        )

        @Serializable
        class MissionMetadataScript(
            val title: String = "",
            val playerShortCode: String = "",
            val playerCode: String = "",
            val teaser: String = "",
            val nonSpoilerSummary: String = "",
            val shareText: String? = null,
            val summary: String? = null,
            val lengthName: String? = ""
        )

        /**
         * In asEpisode, identifier serves as both the event id and the id of its single clip
         * action.
         */
        @Serializable
        class SceneScript(
            val identifier: String = "",
            val audio: AudioAssetScript? = null,
            val preCompletionTitle: String = "",
            val postCompletionTitle: String = "",
            val postCompletionShortSummary: String = "",
            val playAtTime: Double = 0.0
        )

        @Serializable
        class AudioAssetScript(
            val duration: Double = 0.0,
            val fileName: String = ""
        )

        /**
         * Built on first access and cached per mission. Publication and update times are pinned to
         * DISTANT_PAST, and revision comes from typeInfo.version.
         */
        val asEpisodeListItem: NcsEpisodeListItem by lazy {
            /**
             * The document identifier is derived from playerCode, the same value the repository's
             * lookups match on. An id found by getEpisode therefore yields an episode carrying
             * that code.
             */
            val document = Identifier.NcsDocument.fromZP(NcsSchema.Episode, metadata.playerCode)
            val documentMetadata = NcsDocument.Metadata(
                revision = typeInfo.version,
                published = Instant.DISTANT_PAST,
                updated = Instant.DISTANT_PAST
            )
            val brandIdentifier = ZRBrandIdentifier
            val localizedTitle = metadata.title.localizedEnglishString()
            val brandShortCode = metadata.playerShortCode
            val legacyListingCode = metadata.playerCode
            /**
             * Every mission gets this same fixed asset identifier as its banner, in both the list
             * item and the episode.
             */
            val brandIconAsset = Identifier.NcsAsset("asset:a93ec2be90da709d833dcf7c9c2c8919c9f9804b")
            val localizedTeaser = metadata.teaser.localizedEnglishString()
            val localizedSummary = metadata.summary?.localizedEnglishString()
            /**
             * The unnamed null and empty arguments are positional, so they must stay in the order
             * the NcsEpisodeListItem constructor expects.
             */
            NcsEpisodeListItem(
                identifier = document,
                metadata = documentMetadata,
                null,
                brand = brandIdentifier,
                emptyList(),
                title = localizedTitle,
                null,
                playerShortCode = brandShortCode,
                playerCode = legacyListingCode,
                banner = brandIconAsset,
                teaser = localizedTeaser,
                summary = localizedSummary,
                null,
                emptySet(),
            )
        }

        /**
         * Adds share text and scene events to the list-item fields. It is cached separately from
         * asEpisodeListItem, so each of the two is built independently on its own first access.
         */
        val asEpisode: NcsEpisode by lazy {
            val document = Identifier.NcsDocument.fromZP(NcsSchema.Episode, metadata.playerCode)
            val documentMetadata = NcsDocument.Metadata(
                revision = typeInfo.version,
                published = Instant.DISTANT_PAST,
                updated = Instant.DISTANT_PAST
            )
            val brandIdentifier = ZRBrandIdentifier
            val localizedTitle = metadata.title.localizedEnglishString()
            val brandShortCode = metadata.playerShortCode
            val legacyListingCode = metadata.playerCode
            val brandIconAsset = Identifier.NcsAsset("asset:a93ec2be90da709d833dcf7c9c2c8919c9f9804b")
            val localizedTeaser = metadata.teaser.localizedEnglishString()
            val localizedSummary = metadata.summary?.localizedEnglishString()
            val localizedShareText = metadata.shareText?.localizedEnglishString()
            // Each scene becomes one event with DecisionClauseAlways as its trigger and a single
            // clip action on the TimedStory channel. The action's title is the post-completion
            // title, and titleNoSpoilers is the pre-completion one. The clip is an empty
            // LocalizedAsset, and a mission with null scenes gets an empty event list.
            NcsEpisode(
                identifier = document,
                metadata = documentMetadata,
                title = localizedTitle,
                playerShortCode = brandShortCode,
                playerCode = legacyListingCode,
                banner = brandIconAsset,
                summary = localizedSummary,
                null,
                teaser = localizedTeaser,
                shareText = localizedShareText,
                null,
                null,
                null,
                brand = brandIdentifier,
                null,
                null,
                null,
                events = scenes?.map { scene ->
                    NcsEpisodeEvent(
                        id = scene.identifier,
                        trigger = DecisionClauseAlways,
                        actions = listOf(
                            EpisodeEventClipAction(
                                id = scene.identifier,
                                channel = EpisodeEventActionChannel.TimedStory,
                                episode = Identifier.NcsDocument.fromZP(NcsSchema.Episode, metadata.playerCode),
                                clip = LocalizedAsset(emptyMap()),
                                title = scene.postCompletionTitle.localizedEnglishString(),
                                titleNoSpoilers = scene.preCompletionTitle.localizedEnglishString(),
                                summary = null,
                                exercise = null,
                                shortCode = null,
                            )
                        ),
                        null,
                    )
                } ?: emptyList(),
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                emptySet(),
                null,
                NcsEpisode.StartBehavior.RestartOrResume,
                false,
                null,
            )
        }

        /**
         * Returns the cached lazies, so the conversion work runs at most once per mission per
         * property.
         */
        fun toEpisodeListItem(): NcsEpisodeListItem {
            return asEpisodeListItem
        }

        fun toEpisode(): NcsEpisode {
            return asEpisode
        }
    }
}
