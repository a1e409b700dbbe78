/*
 * Models a race document as immutable data that other documents and assets reference by
 * identifier; nested Part, PartEpisode and StoryExtra types are serializable with
 * kotlinx.serialization.
 */
package com.dalralix.gumyocho.models.content

import com.dalralix.gumyocho.models.membership.Entitlements
import com.dalralix.gumyocho.models.serializers.LocalizedStringSerializer
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.serialization.Serializable

/**
 * Start, finish and epilogue are Instants, while launchDate is a calendar LocalDate with no time
 * zone.
 */
data class NcsRace(
    override val identifier: Identifier.NcsDocument,
    override val metadata: NcsDocument.Metadata,
    val name: LocalizedString,
    val brand: Identifier.NcsDocument,
    val parts: List<Part>,
    val entitlements: Set<Entitlements.EntitlementId>,
    val banner: Identifier.NcsAsset,
    val edition: LocalizedString,
    val tagline: LocalizedString,
    val headline: LocalizedString,
    val description: LocalizedString?,
    val startDate: Instant,
    val finishDate: Instant,
    val launchDate: LocalDate,
    val epilogueDate: Instant,
    val trailer: String?,
    val trailerThumbnail: Identifier.NcsAsset?,
    val storyExtras: List<StoryExtra>,
) : NcsDocument() {

    /**
     * A part with a null title still keeps its ordered episode list.
     */
    @Serializable
    data class Part(
        @Serializable(LocalizedStringSerializer::class)
        val title: LocalizedString?,
        val episodes: List<PartEpisode>,
    ) {

        @Serializable
        data class PartEpisode(
            val episode: Identifier.NcsDocument,
            val type: PartEpisodeType,
        ) {

            /**
             * Encoded by constant name by default, so renaming a constant changes the serialized
             * value.
             */
            enum class PartEpisodeType { Training, FiveK, TenK }
        }
    }

    /**
     * Type, url, caption and category are nullable, so an extra may carry only a title and
     * artwork.
     */
    @Serializable
    data class StoryExtra(
        @Serializable(LocalizedStringSerializer::class)
        val title: LocalizedString,
        val artwork: Identifier.NcsAsset,
        val type: ExtraType?,
        val url: Identifier.ExternalDocument?,
        @Serializable(LocalizedStringSerializer::class)
        val caption: LocalizedString?,
        val category: ExtraCategory?,
    ) {

        enum class ExtraType { Web, Image, Pdf }

        enum class ExtraCategory { Detail, Epilogue }
    }
}
