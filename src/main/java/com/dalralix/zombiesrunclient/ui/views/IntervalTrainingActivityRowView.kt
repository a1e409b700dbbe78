/*
 * Shows one row of an interval-training editor. The row has three activity-type toggles, a
 * minutes:seconds duration with minus and plus buttons, a move handle and a delete button. setData
 * binds the row to one activity: observers redraw the toggles and the time, and the buttons write
 * a new type or duration back to the activity. Duration steps come from the shared map of allowed
 * durations for each type. Moving and deleting are passed to the listener. Observers are disposed
 * when the row is rebound and when it is detached.
 */
package com.dalralix.zombiesrunclient.ui.views

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import com.dalralix.coreutils.observable.Disposable
import com.dalralix.coreutils.observable.Observable
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.mission.details.IntervalDetails
import com.dalralix.zombiesrunclient.playerdata.interval_training.IntervalTrainingActivity
import com.dalralix.zombiesrunclient.ui.fragments.IntervalActivityRowListener
import kotlin.math.max
import kotlin.math.min

class IntervalTrainingActivityRowView(context: Context, private val mActivityTypeDurations: Observable<HashMap<IntervalDetails.IntervalTrainingActivityType, List<Int>>>, listener: IntervalActivityRowListener) : FrameLayout(context) {
    private val IDENTIFIED_TAG: String
    /**
     * Holds the subscriptions made by setData, so that a later setData or a detach can stop
     * updates meant for an earlier activity.
     */
    private val mDisposables: MutableList<Disposable> = ArrayList()

    /**
     * This keeps track of the duration data currently on this, so we know what durations are valid.
     */
    private var mCurrentDurationData: Observable<List<Int>>? = null
    private val mMoveHandle : View
    private val runToggle : View
    private val jogToggle : View
    private val walkToggle : View
    private val runToggleBackground : View
    private val jogToggleBackground : View
    private val walkToggleBackground : View
    private val minusButton : AppCompatImageButton
    private val plusButton : AppCompatImageButton
    private val timeMins : TextView
    private val timeSecs : TextView
    private val deleteButton : AppCompatImageButton
    private val mMenuListener: IntervalActivityRowListener

    init {
        // Adds this instance's hash code to TAG, so two rows get different tags.
        IDENTIFIED_TAG = TAG + ':'.toString() + hashCode()

        // With a null root the inflated view is not attached; addView at the end of init makes it
        // this FrameLayout's child.
        val thisView = inflate(context, R.layout.zr7_interval_training_activity_row, null)
        mMenuListener = listener

        mMoveHandle = thisView.findViewById(R.id.move_handle)
        runToggle = thisView.findViewById(R.id.toggle_run)
        jogToggle = thisView.findViewById(R.id.toggle_jog)
        walkToggle = thisView.findViewById(R.id.toggle_walk)
        runToggleBackground = thisView.findViewById(R.id.toggle_run_background)
        jogToggleBackground = thisView.findViewById(R.id.toggle_jog_background)
        walkToggleBackground = thisView.findViewById(R.id.toggle_walk_background)
        minusButton = thisView.findViewById(R.id.minus_time_button)
        plusButton = thisView.findViewById(R.id.plus_time_button)
        timeMins = thisView.findViewById(R.id.time_mins)
        timeSecs = thisView.findViewById(R.id.time_secs)
        deleteButton = thisView.findViewById(R.id.delete_button)

        addView(thisView)
    }

    /**
     * Drops the observers from setData so a detached row stops reacting to its activity.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        dispose()
    }

    fun setData(thisActivity: IntervalTrainingActivity) {
        // Clears the previous activity's observers first, so a reused row responds only to the
        // activity passed now.
        dispose()

        // For each activity type, reads mActivityTypeDurations.current and takes that type's list
        // of allowed durations. A null map or a missing type gives an empty list, and then plus
        // and minus change nothing. This mapping is not stored in mDisposables.
        mCurrentDurationData = thisActivity.typeObservable.map { activityType ->
            mActivityTypeDurations.current?.get(activityType) ?: listOf()
        }

        // TYPE
        mDisposables.add(thisActivity.typeObservable.addObserverImmediate { activityType ->
            runToggleBackground.setBackgroundResource(
                if (activityType == IntervalDetails.IntervalTrainingActivityType.SPRINT)
                    R.drawable.zr7_hollow_button_activated
                else
                    R.drawable.zr7_hollow_button_selector)

            // The observer sets all three toggle backgrounds, and only the one matching the
            // current type gets the activated drawable.
            jogToggleBackground.setBackgroundResource(
                if (activityType == IntervalDetails.IntervalTrainingActivityType.JOG)
                    R.drawable.zr7_hollow_button_activated
                else
                    R.drawable.zr7_hollow_button_selector)

            // The condition is written the other way round, but the result matches the two above:
            // the activated drawable shows only for WALK.
            walkToggleBackground.setBackgroundResource(
                if (activityType != IntervalDetails.IntervalTrainingActivityType.WALK)
                    R.drawable.zr7_hollow_button_selector
                else
                    R.drawable.zr7_hollow_button_activated)
        })

        // DURATION
        mDisposables.add(thisActivity.durationObservable.addObserverImmediate { currentDurationInSecs ->
            val mins = currentDurationInSecs / 60
            // Integer division, for example 95 seconds gives 1 minute.
            timeMins.text = String.format("%d", mins)

            val secs = currentDurationInSecs - (mins * 60)
            // 95 - 60 = 35 shows as "35", and a remainder of 5 is padded to "05".
            timeSecs.text = String.format("%02d", secs)
        })

        // Handle moving
        mMoveHandle.setOnTouchListener { v, event ->
            // NB don't use the view information to launch the move box
            mMenuListener.onStartMoveItem(thisActivity)
        }

        // Handle delete
        deleteButton.setOnClickListener {
            // The row does not remove itself; the listener decides what deleting means.
            mMenuListener.onDeletePressed(thisActivity)
        }

        // Set toggle listeners
        runToggle.setOnClickListener {
            // Each toggle writes its type to the activity through setType.
            setType(thisActivity, IntervalDetails.IntervalTrainingActivityType.SPRINT)
        }
        jogToggle.setOnClickListener {
            setType(thisActivity, IntervalDetails.IntervalTrainingActivityType.JOG)
        }
        walkToggle.setOnClickListener {
            setType(thisActivity, IntervalDetails.IntervalTrainingActivityType.WALK)
        }

        // Set plus minus listeners
        minusButton.setOnClickListener { setDuration(thisActivity, false) }
        // Plus and minus step through the allowed list for the current type, not by a fixed number
        // of seconds.
        plusButton.setOnClickListener { setDuration(thisActivity, true) }
    }

    /**
     * Locks on this row, so setType and setDuration calls from this row don't overlap.
     */
    @Synchronized
    private fun setType(activity: IntervalTrainingActivity, type: IntervalDetails.IntervalTrainingActivityType) {
        activity.type = type
    }

    @Synchronized
    private fun setDuration(activity: IntervalTrainingActivity, isPlus: Boolean) {
        // Requires an earlier setData, because mCurrentDurationData is null until then. A null
        // current list returns without changing anything.
        val durationsList = mCurrentDurationData!!.current ?: return
        val currentDurationInSecs = activity.duration

        // Linear search for an entry equal to the current duration. If the duration is not in the
        // list, or the list is empty, the activity is left unchanged.
        durationsList.size.let { length ->
            if (length > 0) {
                var up = 0
                val count = length
                var indx = 0
                do {
                    if (durationsList[indx] == currentDurationInSecs) {
                        // With the list [30, 60, 90] and 60 current, plus gives 90 and minus gives
                        // 30. Plus at 90 and minus at 30 stay where they are, because the index is
                        // clamped.
                        activity.duration =
                                if (isPlus) durationsList[min(indx + 1, count - 1)]
                                else durationsList[max(indx - 1, 0)]
                        break
                    }
                    // up and indx advance together, so the loop checks at most count entries.
                    up += 1
                    indx += 1
                } while (up < count)
            }
        }
    }

    /**
     * Each observer is disposed and then the list is cleared, so a second call does not dispose
     * them again.
     */
    private fun dispose() {
        mDisposables.forEach { it.dispose() }
        mDisposables.clear()
    }

    companion object {
        private val TAG = "IntervalTrainingActivityRowView"
        private val DLOG = false
    }
}
