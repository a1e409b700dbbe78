package com.dalralix.workout

/**
 * Groups a list of workout events together with its first event.
 */
data class GroupedTimelineEvents(
    val firstEvent: WorkoutEvent,
    val list: List<WorkoutEvent>,
)
