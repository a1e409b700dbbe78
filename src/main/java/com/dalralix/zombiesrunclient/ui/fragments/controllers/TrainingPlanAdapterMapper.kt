/*
 * Maps the run review's boxed training plan row model to a boxed list adapter: an empty box when
 * the box holds no model, otherwise an adapter that inflates the race card layout, binds the model
 * through TrainingPlanRowBinder, pads its divider and draws a divider only under the last row.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.widget.ListAdapter
import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.Mapper
import com.dalralix.listview.LayoutSingleRowAdapter
import com.dalralix.listview.RowAdapter
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.utils.Rx.emptyBox

class TrainingPlanAdapterMapper(private val context: Context) : Mapper<Box<RunReviewFragmentController.TrainingPlanSectionRowModel?>, Box<ListAdapter>> {
    override fun map(modelBox: Box<RunReviewFragmentController.TrainingPlanSectionRowModel?>): Box<ListAdapter> {
        // Only the value of the box may be null.
        val model = modelBox.value
        return if (model == null) emptyBox() else Box(LayoutSingleRowAdapter(context, R.layout.zr7_race_card, TrainingPlanRowBinder(model)).also {
            it.setPadDivider(true)
            it.showRowDividers(RowAdapter.RowDividersMode.ONLY_LAST_ROW)
        })
    }
}
