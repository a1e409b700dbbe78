/*
 * Defines the supply mission type. It is endless and always allows both random and triggered
 * chases. completionAnnouncementId is null here, whereas RadioMission gives a string id. Its
 * duration text is the fixed label "Endless", whatever clip spacing is passed. It does not
 * override startAnnouncementId, so that value comes from ZombieMission.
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
import com.dalralix.zombiesrunclient.content.mission.details.SupplyDetails
import com.dalralix.zombiesrunclient.data.missionmoderators.SupplyMissionModerator

class SupplyMission(
    identifier: String,
    metadata: MissionMetadata,
    details: SupplyDetails,
    decisions: List<StoryDecision>,
    needsDownload: Boolean?,
    isPreload: Boolean?,
    cancellableHandle: Observable<Box<CancellableTaskHandle>>
) : ZombieMission(identifier, metadata, details, decisions, needsDownload, isPreload, cancellableHandle) {

    /**
     * Always true, independent of the identifier or scenes.
     */
    override fun allowsRandomChases(): Boolean = true

    /**
     * Each call constructs a new SupplyMissionModerator that holds this mission.
     */
    override fun createModerator(): MissionModerator<*> = SupplyMissionModerator(this)

    /**
     * Endless, matching the "Endless" label returned for the duration.
     */
    override val isEndless: Boolean = true

    override val icon: Int? = R.drawable.zr4_ic_runlog_supply

    override fun supportsTriggeredChases(): Boolean = true

    /**
     * Explicitly null, where RadioMission points to a spoken string resource.
     */
    override val completionAnnouncementId: Int? = null

    /**
     * Ignores clipSpacing, null included, since an endless mission has no estimated length.
     */
    override fun getDurationString(clipSpacing: Double?): String = "Endless"

}
