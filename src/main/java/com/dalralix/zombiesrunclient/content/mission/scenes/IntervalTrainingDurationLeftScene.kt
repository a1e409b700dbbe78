/*
 * Titled scene that carries a duration value, passing its identifier, audio, prerequisites and
 * titles unchanged to TitledScene.
 */
package com.dalralix.zombiesrunclient.content.mission.scenes

import com.dalralix.coreutils.prerequisites.Prerequisites
import com.dalralix.gameengine.content.AudioAsset

class IntervalTrainingDurationLeftScene(
    identifier: String,
    audioAsset: AudioAsset,
    prerequisites: Prerequisites,
    preCompletionTitle: String,
    postCompletionTitle: String,
    val duration: Double
) : TitledScene(identifier, audioAsset, prerequisites, preCompletionTitle, postCompletionTitle)
