/*
 * Serializable pair of Long counters for episode completions and runs started.
 */
package com.dalralix.gumyocho.playerdata.zombielink.transport.account

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName maps snake_case JSON keys to camelCase properties; with no defaults, both keys are
 * required.
 */
@Serializable
class EpisodeStatsTransport(
    @SerialName("episode_completions")
    val episodeCompletions: Long,
    @SerialName("runs_started")
    val runsStarted: Long
)
