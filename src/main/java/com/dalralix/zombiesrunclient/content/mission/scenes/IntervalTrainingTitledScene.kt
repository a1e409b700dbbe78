package com.dalralix.zombiesrunclient.content.mission.scenes

import com.dalralix.coreutils.prerequisites.Prerequisites
import com.dalralix.gameengine.content.AudioAsset

/**
 * Titled Scene
 */
class IntervalTrainingTitledScene(
    identifier: String,
    audioAsset: AudioAsset,
    prerequisites: Prerequisites,
    preCompletionTitle: String,
    postCompletionTitle: String,
    val pickupTable: String?
) : TitledScene(identifier, audioAsset, prerequisites, preCompletionTitle, postCompletionTitle)
