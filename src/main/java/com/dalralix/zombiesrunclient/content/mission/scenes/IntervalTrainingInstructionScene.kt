package com.dalralix.zombiesrunclient.content.mission.scenes

import com.dalralix.coreutils.prerequisites.Prerequisites
import com.dalralix.gameengine.content.AudioAsset

/**
 * Instruction Scene
 */
class IntervalTrainingInstructionScene(
    identifier: String,
    audioAsset: AudioAsset,
    prerequisites: Prerequisites,
    preCompletionTitle: String,
    postCompletionTitle: String,
    val activityDuration: Double
) : TitledScene(identifier, audioAsset, prerequisites, preCompletionTitle, postCompletionTitle)
