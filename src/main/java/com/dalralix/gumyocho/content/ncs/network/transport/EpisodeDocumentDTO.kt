/*
 * Holds one episode document received over the network, decoded by kotlinx.serialization into
 * read-only properties. Six fields are required, and the rest are optional nested DTOs, lists or
 * string-keyed text maps.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.Serializable

/**
 * Decoding fails with a missing-field error if brand, title, banner, playerCode, playerShortCode
 * or entitlements is absent. Any other property may be omitted and then stays null rather than
 * becoming an empty list or map, so callers must null-check it.
 */
@Serializable
class EpisodeDocumentDTO(
    val brand: String,

    val title: Map<String, String>,
    val icons: List<IconDTO>? = null,
    val codas: List<CodaDTO>? = null,

    val assets: List<NcsExtendedAssetsDTO>? = null,
    val banner: String,

    val events: List<EpisodeEventDTO>? = null,

    val subtitle: Map<String, String>? = null,
    val teaser: Map<String, String>? = null,
    val summary: Map<String, String>? = null,

    val listIcon: ListIconDTO? = null,

    val shareText: Map<String, String>? = null,
    val launchDate: String? = null,

    val playerCode: String,
    val playerShortCode: String,

    val supportedLanguages: List<String>? = null,

    val startBehavior: String? = null,
    val dontPlayAds: Boolean? = null,

    val fixedGoal: FixedGoalDTO? = null,

    val castCredits: List<CreditDTO>? = null,
    val crewCredits: List<CreditDTO>? = null,
    val musicCredits: List<MusicCreditDTO>? = null,

    val previouslyOnScene: Map<String, String>? = null,
    val nextOnScene: Map<String, String>? = null,
    val relationships: RelationshipsDTO? = null,

    val entitlements: List<String>,

    val decisions: List<DecisionDTO>? = null,

    val ttsStart: Map<String, String>? = null,
    val ttsEnd: Map<String, String>? = null,

    val trainingPlan: TrainingPlanDTO? = null
)
