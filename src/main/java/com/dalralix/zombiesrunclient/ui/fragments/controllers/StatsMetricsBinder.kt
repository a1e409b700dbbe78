/*
 * List binder that fills a stats row with read-only metric views built from the run's metrics and
 * summary. The bound data argument is ignored.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.view.View
import com.dalralix.gameengine.data.RoutelessRun
import com.dalralix.listview.ViewDataBinder

internal class StatsMetricsBinder<T>(
        private val builder: RunReviewStatsAdapterFunction,
        private val run: RoutelessRun
) : ViewDataBinder<Void> {
    override fun bind(view: View, notused: Void?) {
        RunReviewFragmentController.bindMetricViews(view, builder.playerManager, run.metrics, run.summary)
    }
}
