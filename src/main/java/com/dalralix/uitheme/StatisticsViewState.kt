package com.dalralix.uitheme

/**
 * The state for the screen in total.
 *  @param isLoggedIn Whether the user has logged in
 *  @param personalBestCarouselItems The list of personal best carousel items.
 *  @param longestRun The longest run of the user.
 *  @param totalRunsStarted The total number of runs the user has started.
 *  @param totalWorkoutsCompleted The total number of workouts the user has completed.
 *  @param storiesProgress The progress of each stories section.
 *  @param graphState The state of the graph.
 */
data class StatisticsViewState(
    val isLoggedIn: Boolean,
    val personalBestCarouselItems: List<PersonalBestCarouselItem>,
    val longestRun: String?,
    val totalRunsStarted: String?,
    val totalWorkoutsCompleted: String?,
    val storiesProgress: List<ProgressSectionState>,
    val graphState: GraphState?
)
