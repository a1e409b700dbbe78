/*
 * Shows one interval-training workout as a row with its name, its total duration, a segmented bar
 * of its activities and an optional popup menu. Each constructor calls init, which inflates the
 * row layout and caches its child views. setData then binds observables taken from the
 * controller's workout to those cached views. The popup menu passes delete and edit picks to
 * whatever listener setButtonListener last stored. Each bar segment's colour comes from getColour,
 * which maps the activity's type observable to a colour resource.
 */
package com.dalralix.zombiesrunclient.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.observable.ObservableList.ObservableList
import com.dalralix.react.TextViewProperties
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.mission.details.IntervalDetails
import com.dalralix.zombiesrunclient.playerdata.interval_training.IntervalTrainingActivity
import com.dalralix.zombiesrunclient.playerdata.interval_training.IntervalTrainingWorkoutController
import com.dalralix.zombiesrunclient.ui.fragments.IntervalWorkoutButtonListener
import com.dalralix.zombiesrunclient.utils.number.NumberFormatter

class IntervalTrainingWorkoutRowView : FrameLayout {

    companion object {
        private val TAG = IntervalTrainingWorkoutRowView::class.java.simpleName
        private const val DLOG = false
    }

    private var mTitleView: TextView? = null
    private var mDurationView: TextView? = null
    private var mButtonView: View? = null
    private var mSegmentedProgressBarView: SegmentedProgressBarView? = null
    private var mEditButtonListener: IntervalWorkoutButtonListener? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Each click builds a fresh PopupMenu anchored to the given view. The listener field is read
     * only when an item is picked, so a listener set after setData still receives the callbacks.
     */
    private fun getMenuButtonClickListener(view: View, intervalTrainingWorkoutData: IntervalTrainingWorkoutController) =
         View.OnClickListener {
            val menu = PopupMenu(context, view)
            menu.menuInflater.inflate(R.menu.zr4_interval_workout_menu, menu.menu)
            menu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                override fun onMenuItemClick(item: MenuItem): Boolean {
                    // With no listener set, every item is reported as unhandled.
                    if(mEditButtonListener == null) {
                        return false
                    }

                    return when (item.itemId) {
                        R.id.interval_workout_delete -> {
                            mEditButtonListener?.onDeletePressed(intervalTrainingWorkoutData)
                            true
                        }
                        R.id.interval_workout_edit -> {
                            mEditButtonListener?.onEditPressed(intervalTrainingWorkoutData)
                            true
                        }
                        else -> false
                    }
                }
            })
            menu.show()
        }

    /**
     * The colour is re-resolved whenever the type observable emits, so a segment recolours itself
     * when its activity's type changes.
     */
    fun getColour(activity: IntervalTrainingActivity): Observable<Int> {
        val context = this.context
        // Sprints share the run colour; unknown or missing types fall back to it too
        return activity.typeObservable.map { type ->
            when (type) {
                IntervalDetails.IntervalTrainingActivityType.WALK -> ContextCompat.getColor(context, R.color.interval_activity_walk)
                IntervalDetails.IntervalTrainingActivityType.JOG -> ContextCompat.getColor(context, R.color.interval_activity_jog)
                IntervalDetails.IntervalTrainingActivityType.SPRINT -> ContextCompat.getColor(context, R.color.interval_activity_run)
                else -> ContextCompat.getColor(context, R.color.interval_activity_run)
            }
        }
    }

    fun init() {

        // The layout is inflated without a parent and then added as a child of this FrameLayout.
        // Because of this, the four lookups below search only that inflated tree.
        val v = inflate(context, R.layout.zr7_interval_training_workout_row, null)

        mTitleView = v.findViewById(R.id.interval_row_title)
        mDurationView = v.findViewById(R.id.interval_row_duration)
        mSegmentedProgressBarView = v.findViewById(R.id.interval_row_segmented_bar)
        mButtonView = v.findViewById(R.id.menu_button)
        addView(v)
    }

    fun setButtonListener(buttonListener: IntervalWorkoutButtonListener?) {
        mEditButtonListener = buttonListener
    }

    /**
     * Text, menu and bar bindings are all made against this controller on each call. A row shows
     * nothing useful until this has run.
     */
    fun setData(intervalTrainingWorkoutData: IntervalTrainingWorkoutController, menuEnabled: Boolean) {

        val nameObs = intervalTrainingWorkoutData.workout.map { it.name }

        val durationObs = intervalTrainingWorkoutData.workout.map {
            // The total is the sum of each activity's current duration, with null counted as 0.
            // For example, 60, null and 90 give 150 seconds, which is then formatted. It is read
            // only when the workout emits, so a later change to one activity's duration alone does
            // not recompute it.
            NumberFormatter.secondsToFormattedTime(it.activities.map { it.durationObservable.current ?: 0 }.sum().toDouble())
        }

        mTitleView?.let { TextViewProperties.bindTextProperty(it, nameObs) }
        mDurationView?.let { TextViewProperties.bindTextProperty(it, durationObs) }

        if(menuEnabled) {
            // The click listener captures this controller, so the menu acts on the workout bound
            // here.
            mButtonView?.let { it.setOnClickListener(getMenuButtonClickListener(it, intervalTrainingWorkoutData)) }
        } else {
            mButtonView?.let { it.visibility = View.GONE }
        }

        // The segment list is rebuilt each time the activities emit (none while they are null). Each segment's colour follows
        // its activity's type and its length follows durationObservable.
        val segmentsObs: ObservableList<SegmentedProgressBarView.SegmentedProgressItem> = ObservableList.wrap(
                intervalTrainingWorkoutData.getActivitiesObs().map { activities -> activities.orEmpty().map { activity -> SegmentedProgressBarView.SegmentedProgressItem(getColour(activity), activity.durationObservable) } }
        )
        // The bar takes the whole wrapped list; how it lays out segments is up to
        // SegmentedProgressBarView.
        mSegmentedProgressBarView?.let { it.bindData(segmentsObs) }
    }
}
