/*
 * Acts as an RxJava Function that turns a boxed raw run route into a boxed ProcessedRunRoute. The
 * result carries the pause events fixed at construction and the player's distance unit.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import com.dalralix.coreutils.Box
import com.dalralix.gameengine.data.RunRoute
import com.dalralix.zombiesrunclient.data.events.PauseEvent
import com.dalralix.zombiesrunclient.playerdata.PlayerManager
import com.dalralix.zombiesrunclient.processed_data.ProcessedRunRoute
import com.dalralix.zombiesrunclient.utils.DistanceUtils
import io.reactivex.functions.Function

internal class RunReviewRouteProcessor(private val playerManager: PlayerManager, private val pauseEvents: List<PauseEvent>) : Function<Box<RunRoute>, Box<ProcessedRunRoute>> {
    override fun apply(boxed: Box<RunRoute>): Box<ProcessedRunRoute> {
        val route: RunRoute? = boxed.getValue()
        // A missing route and a route with no locations both give an empty Box instead of a
        // processed route.
        if (route != null && !route.getLocations().isEmpty()) {
            // The unit is read from the settings on every apply call, so a changed setting affects
            // later emissions.
            val distanceSetting = playerManager.runSettings.distanceUnit
            val distanceUnit: com.dalralix.gameengine.dimensioned_number.Unit = DistanceUtils.convertRunDistanceSettingToUnit(distanceSetting)
            return Box(ProcessedRunRoute(route, pauseEvents, distanceUnit))
        }
        return Box(null)
    }
}
