package com.dalralix.zombiesrunclient.content.mission.scenes

import com.dalralix.coreutils.prerequisites.Prerequisites
import com.dalralix.gameengine.content.AudioAsset

/**
 * Interval Training Scene
 */
class IntervalTrainingScene(
    identifier: String,
    audioAsset: AudioAsset,
    prerequisites: Prerequisites
) : ZombieScene(identifier, audioAsset, prerequisites)
