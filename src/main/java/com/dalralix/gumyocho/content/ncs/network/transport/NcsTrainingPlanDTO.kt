/*
 * Serializable model of a training plan document whose JSON keys published_at and updated_at map
 * to published and updated, and whose @SerialName gives the type name training_plans.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("training_plans")
internal class NcsTrainingPlanDTO(
    override val uri: String,
    override val identifier: String,
    override val revision: Int,
    override val hash: String,
    @SerialName("published_at") override val published: String,
    @SerialName("updated_at") override val updated: String,
    override val assets: List<NcsAssetDTO>,
    val document: TrainingPlanDocumentDTO,
) : NcsDocumentDTO() {

    override val schema: String = "training_plans"

    /**
     * When supportedLanguages is missing it decodes to null, but a missing title, banner, teaser,
     * summary or workouts fails decoding.
     */
    @Serializable
    class TrainingPlanDocumentDTO(
        val supportedLanguages: List<String>? = null,
        val title: Map<String, String>,
        val banner: String,
        val teaser: Map<String, String>,
        val summary: Map<String, String>,
        val workouts: List<Workout>,
    ) {
        /**
         * Only caption may be left out of the JSON.
         */
        @Serializable
        class Workout(
            val identifier: String,
            val caption: Map<String, String>? = null,
            val goal: Goal,
            val days: Days,
        )

        @Serializable
        class Goal(
            val value: Int,
            val unit: String,
        )

        /**
         * No ordering among start, end and ideal is checked here.
         */
        @Serializable
        class Days(
            val start: Int,
            val end: Int,
            val ideal: Int,
        )
    }
}
