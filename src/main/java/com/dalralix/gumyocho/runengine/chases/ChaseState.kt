package com.dalralix.gumyocho.runengine.chases

import com.dalralix.gumyocho.models.content.EpisodeEventChaseAction
import com.dalralix.gumyocho.models.content.NcsChase
import com.dalralix.gumyocho.models.units.Distance
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.Metrics
import com.dalralix.gumyocho.models.units.Pace
import com.dalralix.gumyocho.models.units.toDistance
import com.dalralix.gumyocho.runengine.chaseDurationMaximum
import com.dalralix.gumyocho.runengine.chaseInitialDistanceFromPlayer
import com.dalralix.gumyocho.runengine.chaseValidPlayerPaceRange
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.random.Random
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit

/**
 * Each instance is a snapshot: the lazy values below are computed once, so newer metrics need a
 * new instance, for example through copy.
 */
data class ChaseState(
    /** copy of chase Action that the chase was spawned from */
    val chaseAction: EpisodeEventChaseAction,
    /** The chase from the chase action */
    val chase: NcsChase,
    /** The rolling pace when the chase started */
    val chaseStartRollingPace: Pace,
    /** The metrics when the chase started */
    val chaseStartMetrics: Metrics,
    /** The current metrics, checked each step from the beginning of the run */
    val currentMetrics: Metrics,
    /** The rolling pace when the chase is checked */
    val currentRollingPace: Pace,
    /** Multiplier for the Chaser's pace relative to the player's initial pace. */
    val chaserSpeedMultiplier: Float,
) {
    /** The players global pace at the time of the chase. */
    val chaseeInitialPace: Pace by lazy {
        // The global pace is used when it is within the valid range; otherwise the rolling pace is
        // clamped into it, so this value is always inside chaseValidPlayerPaceRange.
        if (chaseValidPlayerPaceRange.contains(chaseStartMetrics.pace)) {
            chaseStartMetrics.pace
        } else {
            chaseStartRollingPace.coerceIn(chaseValidPlayerPaceRange)
        }
    }

    /** The Chaser's pace for the duration of the chase.
     *  based on the player's initial pace and the [chaserSpeedMultiplier] */
    val chaserPace: Pace by lazy {
        // The multiplier is clamped to 1.1..1.3 and then reduced by 0.05, so the factor passed is
        // 1.05..1.25; a multiplier of 1.2 gives 1.15.
        chaseeInitialPace.increaseSpeed(chaserSpeedMultiplier.coerceIn(1.1f, 1.3f).toDouble() - 0.05f)
    }

    /** The duration of the chase as of [currentMetrics] compared to [chaseStartMetrics]. */
    val chaseDuration: Duration by lazy {
        currentMetrics.duration - chaseStartMetrics.duration
    }

    /** Distance the player has covered since the chase started. */
    val chaseDistance: Distance by lazy {
        currentMetrics.distance - chaseStartMetrics.distance
    }

    /** Chaser's distance travelled based on the chase duration and the Chaser's pace. */
    val chaserDistance: Distance by lazy {
        chaserPace.getDistance(chaseDuration)
    }

    /** Gap measured in Distance between Chaser and player. */
    val distanceFromPlayer: Distance by lazy {
        (chaseInitialDistanceFromPlayer
                + chaseDistance
                - (chaserDistance))
    }

    /** Defines the Distance ahead of Chaser the player must stay in order to escape after
     *  getting the chase. */
    val escapeDistance: Distance by lazy {
        // This is the ground the chaser gains on the player's starting pace over 35 seconds,
        // before it is clamped to the band for the player's pace tier.
        val distanceBetweenThirtyFiveSeconds = chaserPace.getDistance(35.seconds) - chaseeInitialPace.getDistance(35.seconds)

        // The thresholds are checked from slowest to fastest, and the first match wins. Slower
        // players get a smaller band, for example 10..40 m when a kilometre takes 10 minutes or
        // more.
        when {
            //player is really slow
            chaseeInitialPace.getDuration(1.toDistance(DistanceUnit.KILOMETERS)) >= 10.minutes -> {
                distanceBetweenThirtyFiveSeconds.coerceIn(
                    10.toDistance(DistanceUnit.METERS),
                    40.toDistance(DistanceUnit.METERS)
                )
            }
            //player is kind of slow
            chaseeInitialPace.getDuration(1.toDistance(DistanceUnit.KILOMETERS)) >= 6.5.minutes -> {
                distanceBetweenThirtyFiveSeconds.coerceIn(
                    20.toDistance(DistanceUnit.METERS),
                    70.toDistance(DistanceUnit.METERS)
                )
            }
            //player is fast, a bit of a run goes on
            chaseeInitialPace.getDuration(1.toDistance(DistanceUnit.KILOMETERS)) >= 5.minutes -> {
                distanceBetweenThirtyFiveSeconds.coerceIn(
                    30.toDistance(DistanceUnit.METERS),
                    100.toDistance(DistanceUnit.METERS)
                )
            }
            //default, all good if you're this fast
            else -> {
                distanceBetweenThirtyFiveSeconds.coerceIn(
                    40.toDistance(DistanceUnit.METERS),
                    150.toDistance(DistanceUnit.METERS)
                )
            }
        }
    }

    /** Defines the Distance behind the Chaser at which the player is caught; same as [escapeDistance]. */
    val catchDistance: Distance by lazy {
        // Catching and escaping use the same distance, so both thresholds sit at the same distance
        // either side of zero.
        escapeDistance
    }

    /** 0 to 1 fraction representing the danger the player is in.
     * Driven by both distance from Chaser and chase duration. */
    val chaseDangerValue: Float by lazy {
        distanceFromPlayer.inWholeMeters

        // This is positive when the player has gained on the chaser since the start. It leaves out
        // chaseInitialDistanceFromPlayer.
        val distanceDifferenceMeters = (chaseDistance-chaserDistance)
            .toFloat(DistanceUnit.METERS)

        val ESCAPE = escapeDistance.toFloat(DistanceUnit.METERS)
        val CATCH = catchDistance.toFloat(DistanceUnit.METERS) * -1

        // The order matters. Maximum duration always wins. Escape and catch apply only after 10
        // seconds, and before then a difference past either threshold falls to the default 0.3.
        var danger = when {
            chaseDuration >= chaseDurationMaximum -> {
                println("DURATION ESCAPE")
                0f
            }
            chaseDuration >= 10.seconds &&
                    distanceDifferenceMeters > 0f &&
                    distanceDifferenceMeters >= ESCAPE -> {
                println("distanceDifferenceMeters: $distanceDifferenceMeters ESCAPE")
                0f
            }
            chaseDuration >= 10.seconds &&
                    distanceDifferenceMeters < 0f &&
                    distanceDifferenceMeters <= CATCH -> {
                println("distanceDifferenceMeters: $distanceDifferenceMeters CAUGHT")
                1f
            }
            abs(distanceDifferenceMeters) < 1f -> {
                println("difference is Minimal")
                0.3f
            }
            // Danger rises linearly from 0.3 to 0.95 and is rounded to the nearest 0.05. With
            // CATCH -40 and a difference of -20, 0.625 becomes 0.65.
            distanceDifferenceMeters < 0f &&
                    distanceDifferenceMeters in CATCH..<0f -> {
                (((0.3f + (distanceDifferenceMeters / CATCH) * (0.95f - 0.3f)) * 20).roundToInt() / 20f)
                    .coerceIn(0.3f,0.95f)
            }
            // Danger falls from 0.3 to 0.05. With ESCAPE 40 and a difference of 20, 0.175 becomes
            // 0.2.
            distanceDifferenceMeters in 0f..<ESCAPE -> {
                (((0.3f - (distanceDifferenceMeters / ESCAPE) * (0.3f - 0.05f)) * 20).roundToInt() / 20f)
                    .coerceIn(0.05f,0.3f)
            }
            else -> {
                println("default danger")
                0.3f
            }
        }

        println("DANGER: $danger, DIFF: $distanceDifferenceMeters, ESCAPE METERS: $ESCAPE")

        danger.coerceIn(0f, 1f)
    }

    /**
     * Danger is 0 only on escape or timeout, and 1 only when caught. Because duration is checked
     * first, reaching the maximum counts as success.
     */
    val chaseStatus: ChaseStatus by lazy {
        when {
            //the chase ran out of time or the player got far enough ahead to escape
            chaseDuration >= chaseDurationMaximum ||
                    chaseDangerValue <= 0f -> {
                println("DURATION: ${chaseDuration.toDouble(DurationUnit.SECONDS)}")
                println("ESCAPE DIST: ${escapeDistance.toDouble(DistanceUnit.METERS)}")
                println("CHASEE DIST: ${chaseDistance.toDouble(DistanceUnit.METERS)}")
                println("CHASER DIST: ${chaserDistance.toDouble(DistanceUnit.METERS)}")
                println("DANGER: $chaseDangerValue")
                ChaseStatus.Success
            }
            chaseDangerValue >= 1f -> {
                println("DURATION: ${chaseDuration.toDouble(DurationUnit.SECONDS)}")
                println("ESCAPE DIST: ${escapeDistance.toDouble(DistanceUnit.METERS)}")
                println("CHASEE DIST: ${chaseDistance.toDouble(DistanceUnit.METERS)}")
                println("CHASER DIST: ${chaserDistance.toDouble(DistanceUnit.METERS)}")
                println("DANGER: $chaseDangerValue")
                ChaseStatus.Failed
            }
            else -> ChaseStatus.InProgress
        }
    }

    val supplyPenalty: Int by lazy {
        if (chaseStatus == ChaseStatus.Failed) {
            chase.supplyPenalty?.let {
                // Both bounds are inclusive. nextInt throws if max is below min, and also if max +
                // 1 overflows.
                Random.nextInt(
                    it.min,
                    it.max + 1,
                )
            } ?: 0
        } else {
            0
        }
    }
}
