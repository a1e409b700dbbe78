package com.dalralix.zombiesrunclient.ui.fragments

import com.dalralix.zombiesrunclient.playerdata.interval_training.IntervalTrainingWorkoutController

/**
 * A general interface for things that need to be notified when the user pressed a button (or something similar) on
 * an interval training workout
 */
interface IntervalWorkoutButtonListener {
    /**
     * Receives the controller of the workout whose delete was pressed.
     */
    fun onDeletePressed(workoutController: IntervalTrainingWorkoutController)

    /**
     * Receives the controller of the workout chosen for editing.
     */
    fun onEditPressed(workoutController: IntervalTrainingWorkoutController)
}
