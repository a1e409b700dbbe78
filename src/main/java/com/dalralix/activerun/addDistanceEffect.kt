/*
 * Adds a fixed 500 meters to the current run through the service connection, suspending until that
 * call returns.
 */
package com.dalralix.activerun

import com.dalralix.activerun.service.ActiveRunServiceConnection
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.toDistance

internal suspend fun addDistanceEffect(
    connection: ActiveRunServiceConnection,
) {
    connection.addDistance(500.toDistance(DistanceUnit.METERS))
}
