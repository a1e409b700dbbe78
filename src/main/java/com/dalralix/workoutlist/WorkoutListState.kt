/*
 * Holds the read-only state of the workout list screen, including paging, refresh, pending
 * deletion and navigation. Every field has a default, so WorkoutListState() describes an empty,
 * idle list.
 */
package com.dalralix.workoutlist

import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.models.ZrxMainDestination
import com.dalralix.uitheme.ListState

internal data class WorkoutListState(
    val destinationToNavigateTo: ZrxMainDestination? = null,
    val distanceUnit: DistanceUnit = DistanceUnit.KILOMETERS,
    val pagedWorkouts: Map<Int, List<Workout>> = mapOf(),
    val totalWorkoutGroups: List<GroupedWorkouts> = listOf(),
    val isRefreshing: Boolean = false,
    val recordIdToDelete: String? = null,
    val pageNumber: Int = 0,
    val canPaginate: Boolean = true,
    val listState: ListState = ListState.IDLE
)
