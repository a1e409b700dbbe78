/*
 * Binds a StatisticsGraphModel's display stream to the graph view of a list row, and pauses list
 * scrolling while the graph is being touched.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import android.view.View
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ui.fragments.controllers.StatisticsFragmentController
import com.dalralix.zombiesrunclient.ui.views.StatisticsGraphingView
import java.util.concurrent.TimeUnit

class StatisticsGraphViewHolder(itemView: View, val layoutManager: StatisticsFragmentController.CustomGridLayoutManager) : StatisticsViewHolder(itemView){

    private val graphingView : StatisticsGraphingView

    init {
        graphingView = itemView.findViewById<StatisticsGraphingView>(R.id.graph_view)
    }

    /**
     * Each touch event turns the layout manager off at once, and it is turned back on only after
     * 300 ms with no further touch, so a continuous drag keeps the list still; the subscription is
     * added to the base holder's disposables.
     */
    override fun setup(model: StatisticsItemModel) {
        super.setup(model)
        // Disable list scrolling while the graph handles touches
        this.disposables.add(graphingView.didHandleTouchFlow
                .doOnNext{layoutManager.isEnabled = false}
                .debounce(300, TimeUnit.MILLISECONDS)
                .subscribe{layoutManager.isEnabled = true})
        // The model must be a StatisticsGraphModel; any other StatisticsItemModel makes this cast
        // throw ClassCastException.
        this.graphingView.setData((model as StatisticsGraphModel).graphDisplay)
    }
}
