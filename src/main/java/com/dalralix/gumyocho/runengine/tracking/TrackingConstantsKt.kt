@file:JvmName("TrackingConstantsKt")

package com.dalralix.gumyocho.runengine.tracking

import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.toDistance
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * This one-second tick matches the Kalman update and output periods below.
 */
val chronographTimerInterval = 1.toDuration(DurationUnit.SECONDS)

const val stepTrackingDefaultSampleValue = 1.0
/**
 * Samples per second. At this rate, 256 samples span about 8.5 seconds.
 */
const val stepTrackingSampleRate = 30.0
const val stepTrackingAnalysisWindowMin = 0
const val stepTrackingMaxDetectablePeriod = 1.0  // seconds, e.g. 1.0 for step freq >= 1Hz
const val stepTrackingJerkSampleCount = 30  // 30 is a safe estimate of number of samples for min period of 1s during sample rate 30Hz
const val stepTrackingSampleCount = 256

val kalmanFilterUpdatePeriod = 1.toDuration(DurationUnit.SECONDS)
val kalmanLocationOutputPeriod = 1.toDuration(DurationUnit.SECONDS)

val locationMinimumUpdateDuration = 1.toDuration(DurationUnit.SECONDS)
val locationMinimumUpdateDistance = 10.toDistance(DistanceUnit.METERS)
val locationDistanceUpdateThreshold = 5.toDistance(DistanceUnit.METERS)
val locationAccuracyThreshold = 50.toDistance(DistanceUnit.METERS)
val locationTimestampThreshold = 10.toDuration(DurationUnit.SECONDS)
