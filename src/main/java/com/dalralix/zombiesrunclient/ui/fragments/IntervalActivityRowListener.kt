package com.dalralix.zombiesrunclient.ui.fragments

import com.dalralix.zombiesrunclient.playerdata.interval_training.IntervalTrainingActivity

/**
 * A general interface for things that need to be notified when the user pressed a button (or something similar) on
 * an interval training activity row
 */
interface IntervalActivityRowListener {
    /**
     * Receives the activity item of the row whose delete was pressed.
     */
    fun onDeletePressed(workoutController: IntervalTrainingActivity)

    /**
     * Called when a row's item starts moving; returns a Boolean.
     */
    fun onStartMoveItem(item: IntervalTrainingActivity): Boolean
}
