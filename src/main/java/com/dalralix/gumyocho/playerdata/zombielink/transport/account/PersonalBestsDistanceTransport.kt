/*
 * Carries two optional longest-run records read from snake_case JSON keys; either stays null when
 * the payload omits it.
 */
package com.dalralix.gumyocho.playerdata.zombielink.transport.account

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class PersonalBestsDistanceTransport(
    @SerialName("longest_continuous_run")
    val longestContinuousRun: LongestRunTransport? = null,
    @SerialName("longest_paused_run")
    val longestPausedRun: LongestRunTransport? = null
)
