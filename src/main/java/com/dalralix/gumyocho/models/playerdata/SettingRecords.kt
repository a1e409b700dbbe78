/*
 * Default goal values: a 30-minute duration and a 5-kilometre distance, plus a 5-minute time gap
 * and a 700-metre distance gap for clips, each built once as top-level constants.
 */
package com.dalralix.gumyocho.models.playerdata

import com.dalralix.gumyocho.models.units.Distance
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.toDistance
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

val defaultGoalDuration: Duration = 30.toDuration(DurationUnit.MINUTES)
val defaultGoalDistance: Distance = 5.toDistance(DistanceUnit.KILOMETERS)
val defaultGoalClipGapTime: Duration = 5.toDuration(DurationUnit.MINUTES)
val defaultGoalClipGapDistance: Distance = 700.toDistance(DistanceUnit.METERS)
