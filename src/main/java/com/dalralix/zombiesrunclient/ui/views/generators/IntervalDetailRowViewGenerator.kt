/*
 * Turns IntervalTrainingActivity items into list rows. createView builds an empty row wired to the
 * shared pace-duration source and listener, and updateView fills an existing row with one
 * activity, so a row can be built once and refilled with new data.
 */
package com.dalralix.zombiesrunclient.ui.views.generators

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.dalralix.coreutils.observable.Observable
import com.dalralix.listview.RowViewGenerator
import com.dalralix.zombiesrunclient.content.mission.details.IntervalDetails
import com.dalralix.zombiesrunclient.playerdata.interval_training.IntervalTrainingActivity
import com.dalralix.zombiesrunclient.ui.fragments.IntervalActivityRowListener
import com.dalralix.zombiesrunclient.ui.views.IntervalTrainingActivityRowView

import java.util.HashMap

/**
 * Builds activity rows that all share one context, one pace-duration source and one listener.
 */
class IntervalDetailRowViewGenerator(
    private val mContext: Context,
    private val mPaceDurations: Observable<HashMap<IntervalDetails.IntervalTrainingActivityType, List<Int>>>,
    private val mListener: IntervalActivityRowListener
) : RowViewGenerator<IntervalTrainingActivity> {

    /**
     * The parent is not used, and the row takes its context from the generator, not from the
     * parent.
     */
    override fun createView(parent: ViewGroup): View {
        return IntervalTrainingActivityRowView(mContext, mPaceDurations, mListener)
    }

    /**
     * The cast throws ClassCastException for any view not made by createView, so only rows from
     * this generator may be passed in.
     */
    override fun updateView(v: View, activity: IntervalTrainingActivity) {
        (v as IntervalTrainingActivityRowView).setData(activity)
    }
}
