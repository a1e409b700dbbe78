/*
 * Defines the race mission type as a fixed-length mission whose chase rules depend on its
 * identifier and its scenes. Identifiers not starting with "NA-" or "VR", compared
 * case-insensitively, allow random chases and always support triggered chases. Other races support
 * triggered chases only when at least one scene sets triggerChaseAfterDelay. It also reports that
 * progress should be shown.
 */
package com.dalralix.zombiesrunclient.content.mission.mission_types

import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.Observable
import com.dalralix.gameengine.mission_moderators.MissionModerator
import com.dalralix.zombiepress.client.downloads.CancellableTaskHandle
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.mission.MissionMetadata
import com.dalralix.zombiesrunclient.content.mission.StoryDecision
import com.dalralix.zombiesrunclient.content.mission.details.RaceDetails
import com.dalralix.zombiesrunclient.data.missionmoderators.RaceMissionModerator

class RaceMission(
    identifier: String,
    metadata: MissionMetadata,
    details: RaceDetails,
    decisions: List<StoryDecision>,
    needsDownload: Boolean?,
    isPreload: Boolean?,
    cancellableHandle: Observable<Box<CancellableTaskHandle>>
) : FixedLengthMission(identifier, metadata, details, decisions, needsDownload, isPreload, cancellableHandle) {

    /**
     * Returns true at the first scene with a non-null triggerChaseAfterDelay. A null or empty
     * scene list gives false.
     */
    private fun hasTriggeredChases(): Boolean {
        // The cast relies on missionDetails holding the RaceDetails given to the constructor; any
        // other type would throw ClassCastException.
        val details = missionDetails as RaceDetails
        details.scenes?.let {
            for (scene in it) {
                if (scene.triggerChaseAfterDelay != null) {
                    return true
                }
            }
        }
        return false
    }

    // Missions prefixed "NA-" or "VR" are not regular Zombies, Run! races
    private fun isZRRaceMission(): Boolean {
        // Example: "vr-01" and "na-5" both fail because case is ignored, and "VRX" also fails
        // since no hyphen is required after "VR"; "R-12" passes.
        return !identifier.startsWith("NA-", ignoreCase = true) && !identifier.startsWith("VR", ignoreCase = true)
    }

    override fun allowsRandomChases(): Boolean = isZRRaceMission()

    override fun createModerator(): MissionModerator<*> = RaceMissionModerator(this)

    override val isEndless: Boolean = false

    override val icon: Int? = R.drawable.zr4_ic_runlog_race

    /**
     * Example: a "VR" race with one scene setting triggerChaseAfterDelay gives true, and the same
     * race with no such scene gives false.
     */
    override fun supportsTriggeredChases(): Boolean = isZRRaceMission() || hasTriggeredChases()

    override fun showProgress(): Boolean = true

}
