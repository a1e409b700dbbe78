/*
 * Computes timing for story clips: the audio still to play, and how long each gap before a
 * remaining clip should be to land on a time or distance goal. Gap functions split the slack left
 * after the last finished clip and remaining audio evenly across remaining clips, then coerce into
 * clipGapValidDurationRange.
 */
package com.dalralix.gumyocho.runengine.eventQueue

import com.dalralix.gumyocho.models.content.EpisodeEventClipAction
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsAsset
import com.dalralix.gumyocho.models.content.NcsAssetMetadata
import com.dalralix.gumyocho.models.units.Distance
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.Pace
import com.dalralix.gumyocho.models.units.PaceUnit
import com.dalralix.gumyocho.runengine.clipGapValidDurationRange
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Sums the audio durations of the given clip actions; clips without audio metadata count as zero.
 */
fun getRemainingTimedStoryAudioDuration(
    clipActions: Collection<EpisodeEventClipAction>,
    clipAssets: Map<Identifier.NcsAsset, NcsAsset>
): Duration {
    return clipActions.fold(Duration.ZERO) { acc, action ->
        val asset = clipAssets[action.clip.default]
        // Missing assets and non-audio metadata add zero, e.g. clips of 90 s, none and 30 s sum to
        // 120 s; an empty collection gives zero.
        acc + ((asset?.metadata as? NcsAssetMetadata.Audio)?.duration ?: Duration.ZERO)
    }
}

/**
 * Get the optimal clip gap duration, coerced into the valid clip gap range.
 */
fun getOptimalDurationClipGap(
    goalDuration: Duration,
    lastClipFinished: Duration,
    remainingAudioDuration: Duration,
    remainingNumberOfClips: Int
): Duration {
    // Zero or fewer clips leaves no gap to compute, so the call throws IllegalArgumentException.
    if (remainingNumberOfClips <= 0) {
        throw IllegalArgumentException("There can be no clip gap with no remaining clips clips!")
    }

    // Once the goal time is reached, the shortest valid gap is returned.
    if (lastClipFinished >= goalDuration) {
        return clipGapValidDurationRange.start
    }

    if (remainingNumberOfClips == 1) {
        // One clip takes all the slack; a negative slack, when audio overruns the goal, is raised
        // to the range start by coerceIn.
        return (goalDuration - lastClipFinished - remainingAudioDuration)
            .coerceIn(clipGapValidDurationRange)
    }

    // Example: goal 30 min, last clip finished at 20 min, 4 min audio left, 3 clips gives 6 min /
    // 3 = 2 min per gap before coercion.
    return ((goalDuration - lastClipFinished - remainingAudioDuration).toDouble(DurationUnit.SECONDS) / remainingNumberOfClips)
        .toDuration(DurationUnit.SECONDS)
        .coerceIn(clipGapValidDurationRange)
}

/**
 * Get the optimal clip gap duration for a distance goal at the current pace, coerced into the valid clip gap range.
 */
fun getOptimalDistanceClipGap(
    goalDistance: Distance,
    currentPace: Pace,
    lastClipFinishedDistance: Distance,
    remainingAudioDuration: Duration,
    remainingNumberOfClips: Int
): Duration {
    if (remainingNumberOfClips <= 0) {
        throw IllegalArgumentException("There can be no clip gap with no remaining clips clips!")
    }

    if (lastClipFinishedDistance >= goalDistance) {
        return clipGapValidDurationRange.start
    }

    if (remainingNumberOfClips == 1) {
        return (((goalDistance - lastClipFinishedDistance).toDouble(DistanceUnit.KILOMETERS) * currentPace.toDouble(PaceUnit.SecondsPerKilometer)).toDuration(DurationUnit.SECONDS) - remainingAudioDuration)
            .coerceIn(clipGapValidDurationRange)
    }

    // Distance left in km times pace in s/km gives time left, e.g. goal 5 km, last clip at 3 km,
    // 360 s/km, 4 min audio, 2 clips: 720 s - 240 s = 480 s, / 2 = 240 s per gap.
    return ((((((goalDistance - lastClipFinishedDistance).toDouble(DistanceUnit.KILOMETERS) * currentPace.toDouble(PaceUnit.SecondsPerKilometer)).toDuration(DurationUnit.SECONDS)) - remainingAudioDuration)
        .toDouble(DurationUnit.SECONDS)) / remainingNumberOfClips )
        .toDuration(DurationUnit.SECONDS)
        .coerceIn(clipGapValidDurationRange)
}
