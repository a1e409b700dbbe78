package com.dalralix.gumyocho.runengine

import com.dalralix.gumyocho.models.playerdata.GycTrackingMode
import com.dalralix.gumyocho.models.units.Distance
import com.dalralix.gumyocho.models.units.Pace
import com.dalralix.gumyocho.runengine.tracking.TrackingType

/**
 * Only Steps uses strideLength. Constant and Debug both take the same constantPace, so only the
 * tracking type tells them apart.
 */
internal fun GycTrackingMode.toTrackingType(
    strideLength: Distance,
    constantPace: Pace
): TrackingType = when (this) {
    GycTrackingMode.None -> TrackingType.None
    GycTrackingMode.ConstantSpeed -> TrackingType.Constant(constantPace)
    GycTrackingMode.StepCounting -> TrackingType.Steps(strideLength)
    GycTrackingMode.GPS -> TrackingType.GPS
    GycTrackingMode.Debug -> TrackingType.Debug(constantPace)
}
