package com.dalralix.gumyocho.runengine

import com.dalralix.gumyocho.models.units.Distance
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.Pace
import com.dalralix.gumyocho.models.units.toDistance
import kotlin.ranges.ClosedRange
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

/* Queue Updater
------------------------------------------------------------------- */

/** Default interval between queue updates */
public val defaultQueueUpdateInterval: Duration = 1.seconds

/* Workout Creation
------------------------------------------------------------------- */

/** The default goal distance for a prepared workout */
public val defaultGoalDistance: Distance = 5.toDistance(DistanceUnit.KILOMETERS)

/** The default goal duration for a prepared workout */
public val defaultGoalDuration: Duration = 30.minutes

/* Story Generation
------------------------------------------------------------------- */

/** The duration before generating a story clip. */
public val storyClipAdvance: Duration = 20.seconds

/** The leeway duration for story clips */
public val storyClipLeeway: Duration = 40.seconds

/** The default gap between clip triggers */
public val defaultClipGap: Duration = 5.minutes

/** Valid distance gap range between two clip triggers */
public val clipGapValidDistanceRange: ClosedRange<Distance> =
    (0.2.toDistance(DistanceUnit.KILOMETERS))..(3.toDistance(DistanceUnit.KILOMETERS))

/** Valid duration gap range between two clip triggers */
public val clipGapValidDurationRange: ClosedRange<Duration> =
    ((1.5).minutes)..(15.minutes)

/** The range to which perpetual clip trigger gaps are coerced. */
public val coercePerpetualGapDurationRange: ClosedRange<Duration> =
    5.minutes..15.minutes

/** The size of the window over which collection counts are evaluated. */
public val collectionEvaluationPeriod: Duration = 1.minutes

/** The period over which collection counts are capped. */
public val supplyCollectionCapPeriod: Duration = 1.hours

/**
 * These plain counts are const, so they are inlined at use sites, unlike the Duration and Distance
 * values above.
 */
public const val MaximumCollections: Int = 25
/**
 * This stays below MaximumCollections, at 15 against 25.
 */
public const val MaximumCappedCollections: Int = 15

/* Chasing
------------------------------------------------------------------- */

/** The valid pace range within which a chase is eligible. */
public val chaseValidPlayerPaceRange: ClosedRange<Pace> =
    Pace(1.hours, 5.4.toDistance(DistanceUnit.KILOMETERS))..Pace(1.hours, 28.toDistance(DistanceUnit.KILOMETERS))

/** The maximum duration of a chase. */
public val chaseDurationMaximum: Duration = 100.seconds

/** Minimum duration gap between random chase generation. */
public val randomChaseMinimumDurationGap: Duration = 3.minutes

/** The initial gap between the runner and the chaser when a chase begins */
public val chaseInitialDistanceFromPlayer: Distance = 100.toDistance(DistanceUnit.METERS)

/** Minimum chase danger value */
public const val ChaseMinDanger: Float = 0.0f

/** Maximum chase danger value */
public const val ChaseMaxDanger: Float = 1.0f
