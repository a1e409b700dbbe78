/*
 * Defines the airdrop mission type. It passes every constructor argument unchanged to
 * ZombieMission and overrides only three members: the moderator factory, the endless flag and the
 * run-log icon. The details parameter is typed as AirdropDetails, so only airdrop details can be
 * supplied, while the base class takes them as MissionDetails.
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
import com.dalralix.zombiesrunclient.content.mission.details.AirdropDetails
import com.dalralix.zombiesrunclient.data.missionmoderators.AirdropMissionModerator

class AirdropMission(
    identifier: String,
    metadata: MissionMetadata,
    details: AirdropDetails,
    decisions: List<StoryDecision>,
    needsDownload: Boolean?,
    isPreload: Boolean?,
    cancellableHandle: Observable<Box<CancellableTaskHandle>>
) : ZombieMission(identifier, metadata, details, decisions, needsDownload, isPreload, cancellableHandle) {

    /**
     * Each call constructs a new AirdropMissionModerator bound to this mission.
     */
    override fun createModerator(): MissionModerator<*> = AirdropMissionModerator(this)

    /**
     * Not endless, unlike the radio and supply types in this package.
     */
    override val isEndless: Boolean = false

    /**
     * This is a drawable resource id, not an image.
     */
    override val icon: Int? = R.drawable.zr4_ic_runlog_airdrop

}
