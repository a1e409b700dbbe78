/*
 * Models a training plan document holding localized texts, a banner asset and workouts, each with
 * a goal amount, its unit and a window of days.
 */
package com.dalralix.gumyocho.models.content

import kotlinx.serialization.Serializable

data class NcsTrainingPlan(
    override val identifier: Identifier.NcsDocument,
    override val metadata: Metadata,
    val title: LocalizedString,
    val banner: Identifier.NcsAsset,
    val teaser: LocalizedString,
    val summary: LocalizedString,
    val workouts: List<Workout>,
) : NcsDocument() {

    @Serializable
    data class Workout(
        val identifier: String,
        // Raw caption entries; exposed as a LocalizedString through [caption].
        val captionMap: Map<String, String>? = null,
        val goalValue: Int,
        val goalUnit: String,
        val daysStart: Int,
        val daysEnd: Int,
        val daysIdeal: Int,
    ) {
        /**
         * Recomputed on every read by wrapping captionMap in a new LocalizedString; it is null
         * when no caption entries were given.
         */
        val caption: LocalizedString?
            get() = captionMap?.let { LocalizedString(it) }
    }
}
