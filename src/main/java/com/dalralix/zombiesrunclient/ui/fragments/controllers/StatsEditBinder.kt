/*
 * List binder that fills a stats row with editable metric views. It passes along the adapter
 * function's player manager and the controller's edit-view disposables, and it ignores the bound
 * data argument.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.view.View
import com.dalralix.gameengine.data.EditableRunMetrics
import com.dalralix.gameengine.data.RoutelessRun
import com.dalralix.listview.ViewDataBinder

internal class StatsEditBinder<T>(
        private val builder: RunReviewStatsAdapterFunction,
        private val editMetrics: EditableRunMetrics,
        private val run: RoutelessRun
) : ViewDataBinder<Void> {
    override fun bind(view: View, notused: Void?) {
        RunReviewFragmentController.bindEditableMetricViews(view, builder.playerManager, editMetrics, run.summary, builder.controller.mEditViewDisposables)
    }
}
