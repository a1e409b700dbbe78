/*
 * Turns a caption box into a row model box for the training plan section, carrying the fixed
 * title, the link's enabled value and the selection handler.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.Mapper
import com.dalralix.zombiesrunclient.playerdata.training_plan.TrainingWorkoutAndRunLink

class TrainingPlanRowMapper(private val title: String,
                            private val link: TrainingWorkoutAndRunLink,
                            private val selectionHandler: Runnable)
    : Mapper<Box<String?>, Box<RunReviewFragmentController.TrainingPlanSectionRowModel?>> {
    override fun map(stringBox: Box<String?>): Box<RunReviewFragmentController.TrainingPlanSectionRowModel?> {
        // A null caption means there is no workout, so the row model is null too.
        val caption = stringBox.value ?: return Box(null)
        val enabled = link.enabled
        return Box(RunReviewFragmentController.TrainingPlanSectionRowModel(title, caption, enabled, selectionHandler))
    }
}
