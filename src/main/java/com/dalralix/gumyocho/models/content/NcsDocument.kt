/*
 * Base for the sealed family of Ncs document types: each carries a Metadata record and a typed
 * identifier, exposes the schema taken from that identifier, and maps to a localized display title
 * through one when over every subtype.
 */
package com.dalralix.gumyocho.models.content

import kotlinx.datetime.Instant

sealed class NcsDocument : Document {
    /**
     * Holds the revision number with published and updated instants; languages stays null unless
     * given.
     */
    data class Metadata(
        val revision: Int,
        val published: Instant,
        val updated: Instant,
        val languages: List<NcsLanguage>? = null,
    )

    abstract val metadata: Metadata
    abstract override val identifier: Identifier.NcsDocument

    val ncsSchema: NcsSchema
        get() = identifier.schema

    /**
     * The when has no else branch, so a new subtype will not compile until it gets one. Plain
     * String titles are wrapped under the "en" key, NcsScreen uses its own languageTag, and
     * NcsInterstitialCollection always yields null.
     */
    val normalizedTitle: LocalizedString?
        get() = when (this) {
            is NcsAchievement -> name
            is NcsActivity -> title
            is NcsAdvert -> LocalizedString(mapOf("en" to title))
            is NcsArtefact -> name
            is NcsBrand -> name
            is NcsChase -> title
            is NcsCollection -> title
            is NcsConversation -> name?.let { LocalizedString(mapOf("en" to it)) }
            is NcsCurrency -> name
            is NcsEpisode -> title
            is NcsEpisodeListItem -> title
            is NcsExercise -> LocalizedString(mapOf("en" to title))
            is NcsInterstitialCollection -> null
            is NcsItemFrequencyTable -> LocalizedString(mapOf("en" to name))
            is NcsNews -> title
            is NcsNodes -> screen.title
            is NcsRace -> name
            is NcsScreen -> title?.let { LocalizedString(mapOf(languageTag.tag to it)) }
            is NcsStructure -> name
            is NcsSupply -> name
            is NcsTrainingPlanCollection -> title
            is NcsTrainingPlan -> title
            is NcsTrophy -> name
        }
}
