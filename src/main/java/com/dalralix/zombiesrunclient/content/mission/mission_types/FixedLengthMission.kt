/*
 * Abstract base for mission types that expose a length name. It forwards every constructor
 * argument to ZombieMission unchanged and adds only getLengthName. Unlike the concrete types, it
 * accepts any MissionDetails and leaves each subclass to narrow the type, as RaceMission does with
 * RaceDetails.
 */
package com.dalralix.zombiesrunclient.content.mission.mission_types

import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.Observable
import com.dalralix.gameengine.content.MissionDetails
import com.dalralix.zombiepress.client.downloads.CancellableTaskHandle
import com.dalralix.zombiesrunclient.content.mission.MissionMetadata
import com.dalralix.zombiesrunclient.content.mission.StoryDecision
import com.dalralix.zombiesrunclient.content.mission.ZombieMission

abstract class FixedLengthMission(
    identifier: String,
    metadata: MissionMetadata,
    details: MissionDetails,
    decisions: List<StoryDecision>,
    needsDownload: Boolean?,
    isPreload: Boolean?,
    cancellableHandle: Observable<Box<CancellableTaskHandle>>
) : ZombieMission(identifier, metadata, details, decisions, needsDownload, isPreload, cancellableHandle) {

    /**
     * Reads mMetadata on every call rather than caching the name.
     */
    fun getLengthName(): String = mMetadata.lengthName

}
