package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.widget.ListAdapter
import com.dalralix.gameengine.data.EditableRunMetrics
import com.dalralix.gameengine.data.RoutelessRun
import com.dalralix.listview.LayoutSingleRowAdapter
import com.dalralix.listview.RowAdapter
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.playerdata.PlayerManager
import io.reactivex.functions.BiFunction

/**
 * Produces the appropriate stats adapter for the current [edit mode][Boolean] and given [RoutelessRun]. When switching into edit view, also sets up
 * and stores an [EditableRunMetrics] for modification by user actions on the edit rows.
 */
class RunReviewStatsAdapterFunction(internal val controller: RunReviewFragmentController,
                                    context: Context,
                                    playerManager: PlayerManager) : BiFunction<RoutelessRun, Boolean, ListAdapter> {
    internal val playerManager: PlayerManager = playerManager
    private val context: Context = context

    /**
     * Runs on every run or edit-mode emission. Edit state is cleared first, so edit rows never
     * keep writing into metrics from an earlier emission.
     */
    override fun apply(run: RoutelessRun, isEditMode: Boolean): ListAdapter {
        // If we had an EditableRunMetrics, that's now stale and should be discarded
        controller.mEditMetrics = null
        // Ensure options menu (reflecting new edit mode) gets reloaded.
        controller.getFragment().activity?.invalidateOptionsMenu()

        // Any disposables held for the previous edit listeners can be cleared now.
        controller.disposeEditViewDisposableList()

        return if (isEditMode) {
            // Backing out while in edit mode gets its own handling.
            controller.getFragment().setOnBackAction(controller.EditModeBackAction(context))
            // Switching into edit mode, so create a new copy of metrics.
            val metrics = EditableRunMetrics(run.metrics)
            // Kept on the controller so it can be read back outside this adapter; it is reset to
            // null at the start of every call.
            controller.mEditMetrics = metrics
            // Both branches use the same layout and divider settings; only the row source differs,
            // and only the edit rows get the metrics.
            LayoutSingleRowAdapter(context, R.layout.zr7_run_review_stats, StatsEditBinder<Void>(this, metrics, run)).apply {
                setPadDivider(true)
                showRowDividers(RowAdapter.RowDividersMode.ONLY_LAST_ROW)
            }
        } else {
            // Restore the regular back behaviour.
            controller.getFragment().setOnBackAction(controller.mBackAction)
            LayoutSingleRowAdapter(context, R.layout.zr7_run_review_stats, StatsMetricsBinder<Void>(this, run)).apply {
                setPadDivider(true)
                showRowDividers(RowAdapter.RowDividersMode.ONLY_LAST_ROW)
            }
        }
    }
}
