package com.dalralix.zombiesrunclient.content.mission.scenes

import com.dalralix.coreutils.prerequisites.Prerequisites
import com.dalralix.gameengine.content.AudioAsset

/**
 * Kill Count Scene
 */
class IntervalTrainingKillCountScene(
    identifier: String,
    audioAsset: AudioAsset,
    prerequisites: Prerequisites,
    preCompletionTitle: String,
    postCompletionTitle: String,
    val killCount: Int
) : TitledScene(identifier, audioAsset, prerequisites, preCompletionTitle, postCompletionTitle)
