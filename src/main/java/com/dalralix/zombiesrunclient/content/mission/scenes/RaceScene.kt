/*
 * Fixed-position scene whose cue is the play distance given at construction. Every other argument
 * goes straight to FixedPositionScene, so the pickup table lookup runs in the superclass
 * constructor before cue is assigned.
 */
package com.dalralix.zombiesrunclient.content.mission.scenes

import com.dalralix.coreutils.prerequisites.Prerequisites
import com.dalralix.gameengine.content.AudioAsset
import com.dalralix.zombiesrunclient.content_refactor.ContentManager

class RaceScene(
    identifier: String,
    audioAsset: AudioAsset,
    prerequisites: Prerequisites,
    preCompletionTitle: String,
    postCompletionTitle: String,
    pickupTable: String?,
    triggerAfterChaseDelay: Double?,
    playAtDistance: Double,
    manager: ContentManager
) : FixedPositionScene(identifier, audioAsset, prerequisites, preCompletionTitle, postCompletionTitle, pickupTable, triggerAfterChaseDelay, manager) {

    override val cue: Double = playAtDistance
}
