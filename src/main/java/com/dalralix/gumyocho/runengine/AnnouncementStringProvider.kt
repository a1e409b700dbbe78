/*
 * Supplies the localized announcement text spoken during a run: item pickups, episode progress,
 * and run stats such as remaining time, distance and pace. Numeric inputs arrive as Duration,
 * Distance and Pace values. The caller decides metric versus imperial units per call through
 * useMetrics.
 */
package com.dalralix.gumyocho.runengine

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsEpisode
import kotlin.time.Duration

interface AnnouncementStringProvider {
    /**
     * Receives one list phrase that getPickupAnnouncementString has already joined for the locale.
     */
    fun getCollectedString(quantityAndNames: String): String
    fun getEpisodeCompletedString(episode: NcsEpisode): String
    fun getStartNextEpisodeString(
        episodeId: Identifier.NcsDocument,
        isRadioMode: Boolean
    ): String

    fun getRemainingDuration(duration: Duration): String
    fun getRemainingDistance(distance: Distance, useMetrics: Boolean): String
    fun getAveragePaceString(pace: Pace, useMetrics: Boolean): String
    fun getRollingPaceString(pace: Pace, useMetrics: Boolean): String
    fun getHalfwayString(): String
    fun getDistanceString(distance: Distance, duration: Duration, useMetrics: Boolean): String
}
