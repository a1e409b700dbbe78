/*
 * Defines the radio mission type. It is endless and always allows both random and triggered
 * chases. It points to its own spoken start and completion announcements as string resource ids.
 * Its duration text is the fixed label "CLIP SPACING" whatever spacing is passed, and it sets
 * titlePrefix to "Radio: ".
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
import com.dalralix.zombiesrunclient.content.mission.details.RadioDetails
import com.dalralix.zombiesrunclient.data.missionmoderators.RadioMissionModerator

class RadioMission(
    identifier: String,
    metadata: MissionMetadata,
    details: RadioDetails,
    decisions: List<StoryDecision>,
    needsDownload: Boolean?,
    isPreload: Boolean?,
    cancellableHandle: Observable<Box<CancellableTaskHandle>>
) : ZombieMission(identifier, metadata, details, decisions, needsDownload, isPreload, cancellableHandle) {

    /**
     * Unconditional, unlike race and story missions, which decide chases from the identifier.
     */
    override fun allowsRandomChases(): Boolean = true

    override fun createModerator(): MissionModerator<*> = RadioMissionModerator(this)

    override val isEndless: Boolean = true

    override val icon: Int? = R.drawable.zr4_ic_runlog_radio

    override fun supportsTriggeredChases(): Boolean = true

    /**
     * These are string resource ids rather than text, so the spoken wording lives in the app's
     * resources.
     */
    override val startAnnouncementId: Int? = R.string.say_starting_radio

    override val completionAnnouncementId: Int? = R.string.say_no_more_radio_clips

    /**
     * Ignores clipSpacing, null included, and returns the same label every time.
     */
    override fun getDurationString(clipSpacing: Double?): String = "CLIP SPACING"

    override val titlePrefix: String? = "Radio: "

}
