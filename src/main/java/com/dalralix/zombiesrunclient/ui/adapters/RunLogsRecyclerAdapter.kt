/*
 * Shows run logs as month-header rows and run rows from a stream of items. Each row type is
 * registered with the multi-view base under its own layout, and both types share one holder class.
 */
package com.dalralix.zombiesrunclient.ui.adapters

import android.view.View

import androidx.annotation.LayoutRes

import com.dalralix.listview.RecyclerMultiViewAdapter
import com.dalralix.zombiesrunclient.R

import io.reactivex.Flowable

class RunLogsRecyclerAdapter(itemsFlow: Flowable<List<RunLogsRecyclerAdapterItem>>) : RecyclerMultiViewAdapter<RunLogsRecyclerViewHolder, RunLogsRecyclerAdapterItem>(itemsFlow,
        { old, new -> old.rowType == new.rowType },
        { old, new -> old.rowType == new.rowType && old.monthName == new.monthName && old.runController?.localId == new.runController?.localId }) {

    init {
        registerProvider(RunLogRowType.MONTH_HEADER, R.layout.zr9_runlog_section_header)
        registerProvider(RunLogRowType.RUNLOG, R.layout.zr9_run_log_row)
    }

    private fun registerProvider(type: RunLogRowType, @LayoutRes layout: Int) {
        // The enum ordinal is the view-type key, so reordering RunLogRowType changes which number
        // maps to which layout.
        viewHolderProvider.registerViewHolderFactory(type.ordinal,
                layout) { itemView: View -> RunLogsRecyclerViewHolder(itemView) }
    }

    enum class RunLogRowType {
        MONTH_HEADER, RUNLOG
    }
}
