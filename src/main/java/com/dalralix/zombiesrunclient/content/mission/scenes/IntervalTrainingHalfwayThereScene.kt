package com.dalralix.zombiesrunclient.content.mission.scenes

import com.dalralix.coreutils.prerequisites.Prerequisites
import com.dalralix.gameengine.content.AudioAsset

/**
 * Halfway There Scene
 */
class IntervalTrainingHalfwayThereScene(
    identifier: String,
    audioAsset: AudioAsset,
    prerequisites: Prerequisites
) : ZombieScene(identifier, audioAsset, prerequisites)
