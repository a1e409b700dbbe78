/*
 * Describes a training plan collection as a serializable NcsDocumentDTO, with shared metadata
 * fields on the outer class and its text, styling and plan list in a nested document body.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name equals the schema default, so the class name used for polymorphic decoding and
 * the schema field carry the same string.
 */
@Serializable
@SerialName("training_plan_collections")
internal class NcsTrainingPlanCollectionDTO(
    override val uri: String,
    override val identifier: String,
    override val revision: Int,
    override val hash: String,
    @SerialName("published_at") override val published: String,
    @SerialName("updated_at") override val updated: String,
    override val assets: List<NcsAssetDTO>,
    val document: TrainingPlanCollectionDocumentDTO,
    override val schema: String = "training_plan_collections",
) : NcsDocumentDTO() {

    /**
     * No field here has a default, so decoding requires every key to be present.
     */
    @Serializable
    internal class TrainingPlanCollectionDocumentDTO(
        val title: Map<String, String>,
        val caption: Map<String, String>,
        val detailedCaption: Map<String, String>,
        val associatedColor: String,
        val icon: String,
        val banner: String,
        val plans: List<String>
    )
}
