/*
 * Describes an account statistics payload for kotlinx.serialization, with @SerialName mapping the
 * snake_case JSON keys onto properties.
 */
package com.dalralix.gumyocho.playerdata.zombielink.transport.account

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Every field defaults to null, so a section missing from the JSON decodes as null instead of
 * failing, and errors stays raw JSON.
 */
@Serializable
class StatisticsTransport(
    @SerialName("episode_stats") val episodeStats: EpisodeStatsTransport? = null,
    val errors: JsonObject? = null,
    @SerialName("personal_bests_distance") val personalBestsDistance: PersonalBestsDistanceTransport? = null,
    @SerialName("personal_bests_time") val personalBestsTime: Map<String, PersonalBestsTimeTransport>? = null,
    @SerialName("story_progress") val storyProgress: List<StoryProgressTransport>? = null
)
