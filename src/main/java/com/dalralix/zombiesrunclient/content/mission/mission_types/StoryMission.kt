/*
 * Defines the story mission type. Missions whose identifier does not start with "NA-" allow random
 * chases and support triggered chases. "NA-" missions support triggered chases only when a scene
 * sets triggerChaseAfterDelay. The duration string is an estimate built from the scene count and
 * the clip spacing passed in. It overrides providesMaterials, allowsAds, showProgress and
 * countsForProgression to return true.
 */
package com.dalralix.zombiesrunclient.content.mission.mission_types

import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.Observable
import com.dalralix.gameengine.mission_moderators.MissionModerator
import com.dalralix.zombiepress.client.downloads.CancellableTaskHandle
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.mission.MissionMetadata
import com.dalralix.zombiesrunclient.content.mission.StoryDecision
import com.dalralix.zombiesrunclient.content.mission.ZombieMission
import com.dalralix.zombiesrunclient.content.mission.details.StoryDetails
import com.dalralix.zombiesrunclient.data.missionmoderators.StoryMissionModerator

class StoryMission(
    identifier: String,
    metadata: MissionMetadata,
    details: StoryDetails,
    decisions: List<StoryDecision>,
    needsDownload: Boolean?,
    isPreload: Boolean?,
    cancellableHandle: Observable<Box<CancellableTaskHandle>>
) : ZombieMission(identifier, metadata, details, decisions, needsDownload, isPreload, cancellableHandle) {

    /**
     * Stops at the first scene with a non-null triggerChaseAfterDelay; a null or empty scene list
     * gives false.
     */
    private fun hasTriggeredChases(): Boolean {
        // Assumes missionDetails is the StoryDetails given to the constructor; any other type
        // makes the cast throw.
        val details = missionDetails as StoryDetails
        details.scenes?.let {
            for (scene in it) {
                if (scene.triggerChaseAfterDelay != null) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Unlike the race check, this match is case-sensitive and does not exclude "VR" ids, so "na-3"
     * and "VR1" both count as regular story missions.
     */
    private fun isZRStoryMission(): Boolean = !identifier.startsWith("NA-")

    override fun allowsRandomChases(): Boolean = isZRStoryMission()

    override fun createModerator(): MissionModerator<*> = StoryMissionModerator(this)

    override val isEndless: Boolean = false

    // Estimated length in minutes, rounded to the nearest 5
    override fun getDurationString(clipSpacing: Double?): String {
        val details = missionDetails as StoryDetails
        val numberOfScenes: Int = details.scenes?.size ?: 0
        // Each scene counts as 1.5 minutes plus the spacing, and null spacing counts as 0.0.
        // Example: 7 scenes at spacing 2.0 give 24.5, and 24.5 / 5 = 4.9 rounds to 5, which gives
        // 25 minutes. With 3 scenes and null spacing, 4.5 / 5 = 0.9 rounds to 1, which gives 5
        // minutes. With no scenes, the result is 0.
        val durationMins: Int = (5 * Math.round(numberOfScenes * (1.5 + (clipSpacing ?: 0.0)) / 5)).toInt()
        // The result is always a multiple of 5, so the text reads like "25 mins" or "0 mins".
        return "$durationMins" + if (durationMins == 1) " min" else " mins"
    }

    override val icon: Int? = R.drawable.zr4_ic_runlog_story

    /**
     * This and allowsAds and countsForProgression are fixed at true, whatever the content.
     */
    override fun providesMaterials(): Boolean = true

    override fun supportsTriggeredChases(): Boolean = isZRStoryMission() || hasTriggeredChases()

    override fun allowsAds(): Boolean = true

    override fun showProgress(): Boolean = true

    override fun countsForProgression(): Boolean = true

}
