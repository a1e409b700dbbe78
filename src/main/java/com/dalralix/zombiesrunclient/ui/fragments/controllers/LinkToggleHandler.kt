/*
 * A Runnable that toggles a training workout-and-run link each time it runs.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import com.dalralix.zombiesrunclient.playerdata.training_plan.TrainingWorkoutAndRunLink

class LinkToggleHandler(private val link: TrainingWorkoutAndRunLink) : Runnable {
    override fun run() {
        link.toggle()
    }
}
