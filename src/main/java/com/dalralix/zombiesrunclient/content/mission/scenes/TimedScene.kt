/*
 * Specialises a fixed-position scene so that it plays at a given time. Titles, the pickup table
 * name, the chase delay and the content manager go unchanged to the parent.
 */
package com.dalralix.zombiesrunclient.content.mission.scenes

import com.dalralix.coreutils.prerequisites.Prerequisites
import com.dalralix.gameengine.content.AudioAsset
import com.dalralix.zombiesrunclient.content_refactor.ContentManager

class TimedScene(
        identifier: String,
        audioAsset: AudioAsset,
        prerequisites: Prerequisites,
        preCompletionTitle: String,
        postCompletionTitle: String,
        pickupTable: String?,
        triggerAfterChaseDelay: Double?,
        playAtTime: Double,
        manager: ContentManager) : FixedPositionScene(identifier, audioAsset, prerequisites, preCompletionTitle, postCompletionTitle, pickupTable, triggerAfterChaseDelay, manager) {

    /**
     * The cue is the playAtTime argument as given, with no conversion or range check.
     */
    override val cue = playAtTime
}
