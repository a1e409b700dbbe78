package com.dalralix.zombiesrunclient.ui.fragments.controllers

import com.dalralix.zombiesrunclient.playerdata.training_plan.TrainingWorkoutAndRunLink

/**
 * A tap on the run review's training plan row: switches the run's link to its workout on or off.
 */
internal class TrainingPlanSelectionHandler(private val link: TrainingWorkoutAndRunLink) : Runnable {
    override fun run() {
        link.toggle()
    }
}
