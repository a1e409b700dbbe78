/*
 * Holds one structure definition: its localized name and caption, footprint width and height, two
 * placement flags, and lists of levels and add-ons, on top of the identifier and metadata required
 * by NcsDocument. Level and Addon are marked kotlinx-serializable, while the outer class and Cost
 * carry no such annotation here.
 */
package com.dalralix.gumyocho.models.content

import com.dalralix.gumyocho.models.decisions.NcsDecisionClause
import com.dalralix.gumyocho.models.serializers.LocalizedStringSerializer
import kotlinx.serialization.Serializable

/**
 * The levels and addons lists are kept exactly as given; nothing here checks their length or ties
 * them to width and height.
 */
data class NcsStructure(
    override val identifier: Identifier.NcsDocument,
    override val metadata: NcsDocument.Metadata,

    val name: LocalizedString,
    val caption: LocalizedString,

    val width: Int,
    val height: Int,

    val permanent: Boolean,
    val onlyOneAllowedPerBase: Boolean,

    val levels: List<Level>,
    val addons: List<Addon>,
) : NcsDocument() {
    /**
     * Only identifier, name, caption, minimumLevel and thumbnail are required; the four level
     * images and all amounts default to null, so serialized input may omit them.
     */
    @Serializable
    data class Addon(
        val identifier: String,

        @Serializable(LocalizedStringSerializer::class)
        val name: LocalizedString,

        @Serializable(LocalizedStringSerializer::class)
        val caption: LocalizedString,

        val minimumLevel: Int,

        val thumbnail: Identifier.NcsAsset,
        val level1Image: Identifier.NcsAsset? = null,
        val level2Image: Identifier.NcsAsset? = null,
        val level3Image: Identifier.NcsAsset? = null,
        val level4Image: Identifier.NcsAsset? = null,

        val isBuildable: NcsDecisionClause? = null,

        val materials: Int? = null,
        val supplies: Int? = null,
        val morale: Int? = null,
        val defence: Int? = null,
        val populationCap: Int? = null,
        val population: Int? = null,
    )

    /**
     * Both amounts default to 0, so a missing value reads as zero, unlike the nullable amounts in
     * Level and Addon.
     */
    data class Cost(
        val materials: Int = 0,
        val supplies: Int = 0,
    )

    /**
     * Only image is required; the build clause and every amount default to null when absent.
     */
    @Serializable
    data class Level(
        val image: Identifier.NcsAsset,

        val isBuildable: NcsDecisionClause? = null,

        val materials: Int? = null,
        val supplies: Int? = null,
        val morale: Int? = null,
        val defence: Int? = null,
        val populationCap: Int? = null,
        val population: Int? = null,
    )
}
