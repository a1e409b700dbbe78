/*
 * Base model for one item in the statistics grid. Each subclass fixes a view type and a column
 * span, and supplies an optional caption stream and a mutable title.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.playerdata.statistics.StatisticsController
import com.dalralix.zombiesrunclient.ui.fragments.controllers.StatisticsFragmentController

import io.reactivex.Observable

abstract class StatisticsItemModel (val type: StatisticsFragmentController.StatisticsAdapter.ViewType, val span: Int) {
    abstract val caption: Observable<String>?
    var title: String? = null

    /**
     * Maps a data category to a color resource. The when is used as a value over an enum, so
     * adding a category fails to compile until it gets a color here.
     */
    fun colorFor(category: StatisticsController.DataCategoryType): Int = when(category) {
        StatisticsController.DataCategoryType.DISTANCE -> R.color.zr7_run_stats_distance
        StatisticsController.DataCategoryType.TIME -> R.color.zr7_run_stats_duration
        StatisticsController.DataCategoryType.EVADED -> R.color.zr7_run_stats_chases
        StatisticsController.DataCategoryType.SUPPLIES -> R.color.zr7_run_stats_supplies
        StatisticsController.DataCategoryType.AVE_PACE -> R.color.zr7_run_stats_pace
        StatisticsController.DataCategoryType.ENERGY -> R.color.zr7_run_stats_steps
    }
}
