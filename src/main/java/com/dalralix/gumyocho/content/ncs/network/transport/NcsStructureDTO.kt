/*
 * Holds one structure document decoded with kotlinx.serialization, where the "structures" serial
 * name marks it among NcsDocumentDTO subtypes in polymorphic decoding. The shared metadata fields
 * override the base class. The nested document carries name and caption maps, size, levels and
 * add-ons, and both Level and Addon reuse the same Costs and Benefits shapes.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("structures")
class NcsStructureDTO(
    override val uri: String,
    override val identifier: String,
    override val revision: Int,
    override val hash: String,
    @SerialName("published_at")
    override val published: String,
    @SerialName("updated_at")
    override val updated: String,
    override val assets: List<NcsAssetDTO>,
    val document: StructureDocumentDTO,
) : NcsDocumentDTO() {

    /**
     * Defaults to "structures", the same value as the class's serial name.
     */
    override val schema: String = "structures"

    @Serializable
    class StructureDocumentDTO(
        val name: Map<String, String>,
        val caption: Map<String, String>,
        val permanent: Boolean? = null,
        val onlyOneAllowedPerBase: Boolean? = null,
        val size: Size,
        val levels: List<Level>,
        val addons: List<Addon>,
    ) {
        @Serializable
        class Level(
            val image: String,
            val isBuildable: NcsDecisionClauseDTO? = null,
            val costs: Costs,
            val benefits: Benefits,
        )

        @Serializable
        class Size(
            val width: Int? = null,
            val height: Int? = null,
        )

        /**
         * Only thumbnail is a required image; a missing level1Image to level4Image decodes to
         * null.
         */
        @Serializable
        class Addon(
            val identifier: String,
            val name: Map<String, String>,
            val caption: Map<String, String>,
            val minimumLevel: Int,
            val thumbnail: String,
            val level1Image: String? = null,
            val level2Image: String? = null,
            val level3Image: String? = null,
            val level4Image: String? = null,
            val isBuildable: NcsDecisionClauseDTO? = null,
            val costs: Costs,
            val benefits: Benefits,
        )

        /**
         * An absent amount becomes null rather than zero, so callers must handle both.
         */
        @Serializable
        class Costs(
            val materials: Int? = null,
            val supplies: Int? = null,
        )

        @Serializable
        class Benefits(
            val morale: Int? = null,
            val defence: Int? = null,
            val populationCap: Int? = null,
            val population: Int? = null,
        )
    }
}
