/*
 * Adds a nested navigation graph for the workout flow, routed by recordId, that starts at the
 * workout screen and also holds a full-screen map and a share screen. Each label is read from
 * string resources once, when the graph is built.
 */
package com.dalralix.workout

import android.content.Context
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.fragment.fragment
import androidx.navigation.navigation
import com.dalralix.googlemap.fullScreen.GoogleMapFragment
import com.dalralix.models.ZrxMainDestination
import com.dalralix.workout.share.ShareWorkoutFragment
import com.selbevo.uitheme.R

fun NavGraphBuilder.addWorkoutGraph(context: Context) {
    navigation(
        route = "workout_graph/{recordId}",
        startDestination = ZrxMainDestination.WorkoutScreen.routeWithArgs
    ) {
        fragment<WorkoutFragment>(
            route = ZrxMainDestination.WorkoutScreen.routeWithArgs
        ) {
            label = context.getString(R.string.intervalTraining_workoutDefaultTitle)
            // recordId is declared as a string, matching the placeholder in the enclosing graph's
            // route.
            argument("recordId") {
                type = NavType.StringType
            }
            argument("workoutEnded") {
                type = NavType.BoolType
            }
        }
        // The map and share screens are registered under base routes and declare no arguments.
        fragment<GoogleMapFragment>(
            route = ZrxMainDestination.GoogleMapScreen.baseRoute
        ) {
            label = context.getString(R.string.map_title_todo)
        }
        fragment<ShareWorkoutFragment>(
            route = ZrxMainDestination.ShareWorkoutScreen.baseRoute
        ) {
            label = context.getString(R.string.share_workout_title)
        }
    }
}
