/*
 * Defines a fixed-length mission that reports itself as endless, builds a TimedMissionModerator
 * over itself and never allows random chases. It enables triggered chases only when its scene data
 * asks for them. That check scans the scenes of its TimedDetails again on each call, so it follows
 * whatever details the base class holds.
 */
package com.dalralix.zombiesrunclient.content.mission.mission_types

import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.Observable
import com.dalralix.gameengine.mission_moderators.MissionModerator
import com.dalralix.zombiepress.client.downloads.CancellableTaskHandle
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.mission.MissionMetadata
import com.dalralix.zombiesrunclient.content.mission.StoryDecision
import com.dalralix.zombiesrunclient.content.mission.details.TimedDetails
import com.dalralix.zombiesrunclient.data.missionmoderators.TimedMissionModerator

class TimedMission(
    identifier: String,
    metadata: MissionMetadata,
    details: TimedDetails,
    decisions: List<StoryDecision>,
    needsDownload: Boolean?,
    isPreload: Boolean?,
    cancellableHandle: Observable<Box<CancellableTaskHandle>>
) : FixedLengthMission(identifier, metadata, details, decisions, needsDownload, isPreload, cancellableHandle) {

    /**
     * Reads the details as TimedDetails. A null scene list means no triggered chases; otherwise
     * the first scene with a non-null chase delay yields true.
     */
    private fun hasTriggeredChases(): Boolean {
        for (scene in (missionDetails as TimedDetails).scenes ?: return false) {
            if (scene.triggerChaseAfterDelay != null) {
                return true
            }
        }
        return false
    }

    override val isEndless: Boolean
        get() = true

    override val icon: Int?
        get() = R.drawable.zr4_icon_placeholder

    override fun createModerator(): MissionModerator<*> {
        return TimedMissionModerator(this)
    }

    override fun supportsTriggeredChases(): Boolean {
        return hasTriggeredChases()
    }

    override fun allowsRandomChases(): Boolean {
        return false
    }
}
