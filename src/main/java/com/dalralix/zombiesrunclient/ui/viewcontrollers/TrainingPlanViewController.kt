/*
 * Builds the list shown for one training plan: a heading row with a leave-plan button, then, for
 * each indicative week, a "week N" section header followed by one row per workout, all wrapped in
 * a SectionedListAdapter that bind installs on the screen's ListView. bind is the entry point; it
 * calls getGroupedWorkouts to split the plan by week and getWeekAdapter to build each week's rows.
 * Rows are driven by observables from the training manager (the plan's start date, the next
 * workout, the run linked to each workout), so dates, day labels, button state and progress colour
 * update without rebinding. The other public helpers turn those observables into the text,
 * visibility and background each row shows.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.TextView

import com.dalralix.coreutils.Box
import com.dalralix.coreutils.DateUtilities
import com.dalralix.coreutils.MapperUtils
import com.dalralix.coreutils.observable.Filter
import com.dalralix.coreutils.observable.Observable
import com.dalralix.gameengine.data.RunMetricsSnapshot
import com.dalralix.gameengine.transport.RunSettings
import com.dalralix.listview.LayoutRowAdapter
import com.dalralix.listview.LayoutSingleRowAdapter
import com.dalralix.listview.RowAdapter
import com.dalralix.listview.SectionedListAdapter
import com.dalralix.listview.ViewDataBinder
import com.dalralix.react.TextViewProperties
import com.dalralix.react.ViewProperties
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ZRConstants
import com.dalralix.zombiesrunclient.content.training_plan.plans.TrainingPlan
import com.dalralix.zombiesrunclient.content.training_plan.plans.TrainingPlanWorkout
import com.dalralix.zombiesrunclient.playerdata.runs.RunController
import com.dalralix.zombiesrunclient.playerdata.training_plan.TrainingStartDate
import com.dalralix.zombiesrunclient.ui.fragments.controllers.RunLogFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.controllers.RunReviewFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.TrainingPlanModel
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.TrainingPlanWorkoutModel
import com.dalralix.zombiesrunclient.utils.DialogHelper
import com.dalralix.zombiesrunclient.utils.number.ClosedInterval

import io.reactivex.Flowable

import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

object TrainingPlanViewController {

    fun bind(view: View, context: Context, environment: Environment, trainingPlan: TrainingPlan, uiUpdateSignal: Observable<Boolean>): SectionedListAdapter {
        val headers = ArrayList<ListAdapter>()
        val groupedWorkouts = getGroupedWorkouts(trainingPlan)

        val listView = view.findViewById<ListView>(R.id.list_view)
        val trainingPlanModel = TrainingPlanModel(trainingPlan)

        headers.add(LayoutSingleRowAdapter(context, R.layout.zr7_training_plan_header, ViewDataBinder<Void> { view, void ->
            MissionHeadingViewBinder.Companion.bind(view, trainingPlanModel, environment.playerManager, Flowable.just(Box(R.color.window_background)), Flowable.just(R.color.color_main_red))
            val leaveButton = view.findViewById<View>(R.id.training_leave)
            // The leave button is visible only while this plan is the active plan; the observer
            // holds the button weakly.
            environment.trainingManager.activePlanIdentifier.map {
                if (it.valueNotNull() && it.value == trainingPlan.identifier) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }.addWeakObserverImmediate(leaveButton) { pair ->
                pair.first.visibility = pair.second
            }

            leaveButton.setOnClickListener {
                // Only the positive button does anything, and it unenrols from the plan; the
                // second button has no label and no action.
                DialogHelper.showCancellableConfirmationAlert(context, R.string.training_warn_leaving_title, R.string.training_warn_leaving_message, DialogHelper.LabelledButton(context.getString(R.string.training_warn_leaving_positive_label), Runnable { environment.trainingManager.unenrol() }), DialogHelper.LabelledButton(null, null))
            }

        }))

        // Emits true while the distance unit is metric. One observable is shared by every week's
        // rows and passed into each workout model.
        val isMetric = environment.playerManager.runSettingsController.distanceUnit.map { it == RunSettings.UNIT_STANDARD.METRIC }

        for (week in groupedWorkouts) {
            // indicativeWeek counts from zero, so week 0 is shown as week 1. Every group holds at
            // least one workout, so get(0) cannot fail.
            val weekNumber = week.get(0).indicativeWeek + 1
            val weekStringFormat = context.getString(R.string.training_week)
            val weekString = String.format(weekStringFormat, weekNumber.toString())

            headers.add(LayoutSingleRowAdapter(context, R.layout.zr7_list_item_section_header, ViewDataBinder<Void> { view, v ->
                view.findViewById<TextView>(R.id.list_header_title)?.let { textView ->
                    textView.text = weekString
                }
            }))

            headers.add(getWeekAdapter(context, environment, trainingPlan, week, isMetric, uiUpdateSignal))
        }

        // Order matters: the heading comes first, then each week's header followed by that week's
        // rows.
        val adapter = SectionedListAdapter(headers)
        listView.adapter = adapter
        listView.onItemClickListener = adapter

        return adapter
    }

    // Splits the plan's workouts into groups, one per indicative week
    private fun getGroupedWorkouts(plan: TrainingPlan): List<List<TrainingPlanWorkout>> {
        val groups = ArrayList<List<TrainingPlanWorkout>>()
        val currentWeek = ArrayList<TrainingPlanWorkout>()
        var week = 0
        for (workout in plan.workouts) {
            // Workouts must arrive sorted by week. A workout whose week is above the counter
            // closes the current group and moves the counter up to that week. For example, weeks 0,0,1,1
            // give [[0,0],[1,1]], and an empty plan gives no groups.
            if (workout.indicativeWeek > week) {
                // The empty check stops a group with nothing in it being added when the first
                // workout's week is above 0, so weeks 2,2 give [[2,2]] and not [[],[2,2]].
                if (currentWeek.isNotEmpty()) {
                    groups.add(ArrayList(currentWeek))
                    currentWeek.clear()
                }
                week = workout.indicativeWeek
            }
            currentWeek.add(workout)
        }
        if (currentWeek.isNotEmpty()) {
            groups.add(ArrayList(currentWeek))
        }
        return groups
    }

    /**
     * Holds one row's data: the workout's display model and an observable of the run linked to
     * that workout, where an empty box means no run is linked yet.
     */
    class EntryData(internal var workoutModel: TrainingPlanWorkoutModel, internal var runController: Observable<Box<RunController?>>)

    private fun getWeekAdapter(context: Context, environment: Environment, plan: TrainingPlan, sourceData: List<TrainingPlanWorkout>, isMetric: Observable<Boolean>, uiUpdateSignal: Observable<Boolean>): ListAdapter {
        val trainingManager = environment.trainingManager
        // Only passes a calendar on when the day has changed; nulls are filtered out below
        val planStartDate = uiUpdateSignal.join(environment.trainingManager.getStartDateForPlan(plan))
                .map{
                    // With no start date the calendar stays at the current time, so each signal
                    // gives a later time and the gate below can still pass once the day rolls
                    // over.
                    val startDate = it.second.value
                    Calendar.getInstance().apply {
                        if (startDate != null) timeInMillis = startDate.date.time
                    }
                }.reduce<Calendar?>(null){
                    prev, current ->
                    if(prev == null){
                        current
                    }else{
                        val prevTime = prev.timeInMillis
                        val currentTime = current.timeInMillis
                        if(DateUtilities.getCalendarDaysBetween(prevTime, currentTime) > 0){
                            current
                        }else{
                            null
                        }
                    }
                }

        val datasource = planStartDate.join(trainingManager.nextWorkout)
                .map {
                    // Each accepted emission rebuilds every EntryData, so each row gets a fresh
                    // workout model and a fresh linked-run observable.
                    val workouts = MapperUtils.map(sourceData) { workout ->
                        EntryData(TrainingPlanWorkoutModel.create(workout, isMetric), trainingManager.getRunControllerLinkedTo(plan, workout))
                    }

                    workouts
                }.toRxNullFiltered()

        /**
         * Runs for every row view bound. It derives all of that row's observables from the plan's
         * start date and the manager's next workout.
         */
        val rowDataBinder = ViewDataBinder<EntryData> { view: View, data: EntryData ->
            val workoutModel = data.workoutModel

            val titleView = view.findViewById<TextView>(R.id.row_title)
            val descriptionView = view.findViewById<TextView>(R.id.row_caption)
            val dateVeiw = view.findViewById<TextView>(R.id.row_date)
            val dayOfTheWeekView = view.findViewById<TextView>(R.id.row_icon_text)

            val startDate = trainingManager.getStartDateForPlan(plan)
            val dateString = getDateString(startDate, workoutModel.dateRange)
            val isFutureWorkout = isWorkoutInFuture(startDate, workoutModel)

            val nextWorkout = trainingManager.nextWorkout
            val isUpNextPlan = nextWorkout.map { it.value?.plan?.identifier == plan.identifier }
            // A row is disabled when its workout has not started yet or when the next workout
            // belongs to another plan.
            val isDisabled = isFutureWorkout.join(isUpNextPlan).map { it.first || !it.second }

            // Despite its name this yields the day label: the "today" string when this row is the
            // plan's next workout, otherwise the weekday of start date plus indicativeDay. For
            // example, a start date on a Monday with indicativeDay 2 gives the label for
            // Wednesday. Without a start date the current date is used instead.
            val isNextWorkout = isUpNextPlan.join(nextWorkout).map { pair -> if (pair.first) pair.second.value?.workout?.identifier == workoutModel.workout.identifier else false }.join(startDate).map { pair -> if (pair.first) context.getString(R.string.training_today) else {
                val date = Calendar.getInstance()
                if(pair.second.value != null)
                    date.time = pair.second.value!!.date
                date.add(Calendar.DAY_OF_MONTH, workoutModel.workout.indicativeDay)
                dayOfWeekFormat.format(date.time)
            } }

            TextViewProperties.bindTextProperty(titleView, workoutModel.title)
            // The description is set once rather than bound, so it only changes when the row is
            // bound again.
            descriptionView.text = workoutModel.description
            TextViewProperties.bindTextProperty(dateVeiw, dateString)
            TextViewProperties.bindTextProperty(dayOfTheWeekView, isNextWorkout)

            val durationView = view.findViewById<View>(R.id.duration_background)
            bindProgressIndicator(environment, data.runController, durationView)

            val actionButton = view.findViewById<View>(R.id.action_button) as Button
            bindAttachActionButton(environment, actionButton, data.runController, workoutModel, plan, isDisabled)
        }

        val adapter = LayoutRowAdapter(context, datasource, R.layout.zr7_training_workout_row, rowDataBinder)
        /**
         * Every row but the last gets a divider.
         */
        adapter.showRowDividers(RowAdapter.RowDividersMode.ALL_BUT_LAST_ROW)
        return adapter
    }

    /**
     * Both formatters are shared by all rows; "EEE" gives a short weekday name and "d MMMM" a day
     * number with the full month name.
     */
    private val dayOfWeekFormat = SimpleDateFormat("EEE", ZRConstants.DEFAULT_LOCALE)
    private val dateFormat = SimpleDateFormat("d MMMM", ZRConstants.DEFAULT_LOCALE)

    /**
     * True when the plan has no start date, or when fewer whole calendar days have passed since
     * the start than the workout's first active day. For example, a start 3 days ago with
     * activeDays.start 5 gives 3 < 5, so true.
     */
    fun isWorkoutInFuture(startTimeStamp: Observable<Box<TrainingStartDate>>, data: TrainingPlanWorkoutModel): Observable<Boolean>
    {
        return startTimeStamp.map {
            it.value == null || DateUtilities.getCalendarDaysBetween(it.value!!.date.time, Date().time) < data.workout.activeDays.start
        }
    }

    /**
     * Turns day offsets from the plan start (the current date when there is no start date) into a
     * label. A single day gives one formatted date. A range gives "start - end": the start shows
     * only its day number when both ends fall in the same month, and the full date otherwise.
     */
    fun getDateString(startDate: Observable<Box<TrainingStartDate>>, interval: ClosedInterval<Int>) : Observable<String>
    {
        return startDate.map {
            val calendar = Calendar.getInstance()
            if (it.value != null)
                calendar.time = it.value!!.date

            val cachedStart = interval.start.toInt()
            val cachedEnd = interval.end

            calendar.add(Calendar.DAY_OF_MONTH, cachedStart)

            // For example, a start on 1 March with interval 2..4 gives "3 - 5 March", and a start
            // on 28 March with interval 2..4 gives "30 March - 1 April".
            if (cachedEnd != cachedStart) {
                val dayStart = calendar.get(Calendar.DAY_OF_MONTH)
                val startDateWithDayDiffAdded = Calendar.getInstance()
                startDateWithDayDiffAdded.time = calendar.time
                startDateWithDayDiffAdded.add(Calendar.DAY_OF_MONTH, cachedEnd - cachedStart)

                var dayEnd = dayStart.toString()
                if (startDateWithDayDiffAdded.get(Calendar.MONTH) != calendar.get(Calendar.MONTH)) {
                    dayEnd = dateFormat.format(calendar.time)
                }

                "$dayEnd - ${dateFormat.format(startDateWithDayDiffAdded.time)}"
            } else {
                dateFormat.format(calendar.time)
            }
        }
    }

    /**
     * Chooses among three button states from the linked run and the disabled flag: "view" opens
     * the linked run's review, a disabled row with no run hides the button and clears its
     * listener, and any other row shows "attach", which opens the run log.
     */
    fun bindAttachActionButton(environment: Environment, view: Button, data: Observable<Box<RunController?>>, workout: TrainingPlanWorkoutModel, plan: TrainingPlan, isDisabled: Observable<Boolean>) {
        // Click handlers reach the environment through this weak reference and do nothing once it
        // is gone.
        val reference = WeakReference(environment)

        data.join(isDisabled).addWeakObserverImmediate(view) { pair ->
            val button = pair.first

            val controller = pair.second.first.value
            val isDisabledValue = pair.second.second
            val context = button.context
            // Visibility is reset on each emission, because an earlier emission may have hidden
            // the button.
            button.visibility = View.VISIBLE
            if (controller != null) {
                button.text = context.getString(R.string.training_action_view)

                button.setOnClickListener {
                    reference.get()?.let {  environ ->
                        val controller = RunReviewFragmentController(environ, controller, false)
                        environ.goToFragment(controller, false)
                    }
                }
            } else {
                if (isDisabledValue) {
                    button.visibility = View.GONE
                    button.setOnClickListener(null)
                } else {
                    val buttonReference = WeakReference(button)

                    // In the attach case the label and listener are set in a posted task, so they
                    // apply on a later pass of the UI loop rather than during this emission.
                    button.post {
                        buttonReference.get()?.let {  theButton ->
                            theButton.text = context.getString(R.string.training_action_attach)
                            theButton.setOnClickListener {
                                reference.get()?.let { environ ->
                                    val title = context.getString(R.string.training_action_attach)
                                    // The run log lists only runs that the training manager says
                                    // can be linked to this workout in this plan; if the
                                    // environment is gone, every run is rejected.
                                    val filter = object : Filter<RunMetricsSnapshot> {
                                        override fun passes(snapshot: RunMetricsSnapshot): Boolean {
                                            reference.get()?.let { environ ->
                                                environ.trainingManager?.let {
                                                    return it.canLinkRun(snapshot, workout.workout, plan)
                                                }
                                            }

                                            return false
                                        }
                                    }
                                    val controller = RunLogFragmentController(title, environ, filter, true)
                                    environ.goToFragment(controller, false)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the row's progress background: a hollow button when no run is linked, green when the
     * linked run's linker has reached its goal, and orange otherwise, including when the run has
     * no linker. flatMap switches to the new linker each time the linked run changes.
     */
    fun bindProgressIndicator(environment: Environment, runController: Observable<Box<RunController?>>, progressIndicatorView: View)
    {
        ViewProperties.bindBackgroundResourceProperty(progressIndicatorView, runController.flatMap {
            if (it.value != null) {
                environment.trainingManager.getLinkerForRunController(it.value!!).flatMap {
                    (it.value?.hasReachedGoal ?: Observable(false))

                }.map {
                    (if (it) R.drawable.zr7_green_rounded_rect else R.drawable.zr7_orange_rounded_rect)
                }
            }
            else{
                Observable(R.drawable.zr7_hollow_button)
            }
        })
    }
}
