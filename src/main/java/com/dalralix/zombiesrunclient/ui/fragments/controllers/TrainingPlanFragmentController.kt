/*
 * Shows the detail screen for one training plan and keeps its action button in step with the
 * player's next scheduled workout. loadContent builds a refresh loop whose observable is handed
 * both to the list binding and to the training manager as its refresh signal, then binds the
 * button frame. bindButtonView watches the next workout joined with the distance unit and swaps in
 * an enrol button, a next-goal button or an inactive button. Every subscription goes into
 * disposables, and onViewDestroyed stops the loop, destroys the adapter and disposes them, so it
 * is meant to follow loadContent.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.Disposable
import com.dalralix.coreutils.observable.Observer
import com.dalralix.gameengine.transport.RunSettings
import com.dalralix.listview.SectionedListAdapter
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.training_plan.plans.TrainingPlan
import com.dalralix.zombiesrunclient.playerdata.training_plan.GoalFormatter
import com.dalralix.zombiesrunclient.playerdata.training_plan.PlanAndWorkout
import com.dalralix.zombiesrunclient.playerdata.training_plan.TrainingManager
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.TargetToMissionModelMapper
import com.dalralix.zombiesrunclient.ui.viewcontrollers.TrainingPlanViewController
import com.dalralix.zombiesrunclient.utils.DialogHelper
import com.dalralix.zombiesrunclient.utils.DrawableCompatTint
import com.dalralix.zombiesrunclient.utils.RefreshSourceLoopHandler
import com.dalralix.zombiesrunclient.utils.ResolvableException
import java.lang.ref.WeakReference

class TrainingPlanFragmentController(environment: Environment, mTrainingPlan: TrainingPlan) :
    FragmentController(environment, "training_plan") {

    /**
     * Set in loadContent and cleared in onViewDestroyed, so it is null whenever no view is bound.
     */
    private var mLoopHandler: RefreshSourceLoopHandler? = null
    private var listAdapter: SectionedListAdapter? = null
    private val mTrainingManager: TrainingManager
    private val mTrainingPlan: TrainingPlan
    /**
     * Collects the subscriptions from loadContent and bindButtonView so onViewDestroyed can
     * dispose them together.
     */
    private val disposables = ArrayList<Disposable>()

    override fun getFragment(): DelegatedFragment {
        // Takes the base fragment and only switches its toolbar to overlay mode before returning
        // it.
        val fragment = super.getFragment()
        fragment.setToolbarMode(DelegatedFragment.TOOLBAR_MODE.OVERLAY)
        return fragment
    }

    override fun getScreenName(context: Context): String {
        // The plan identifier fills the placeholder in the screen-name format string, so each plan
        // reports a distinct screen name.
        return String.format(context.getString(R.string.screenname_training_plan_details), mTrainingPlan.identifier)
    }

    private fun bindButtonView(
        context: Context,
        environment: Environment,
        trainingManager: TrainingManager,
        trainingPlan: TrainingPlan,
        buttonView: FrameLayout
    ) {
        // The next workout is joined with the distance unit so the button is rebuilt when either
        // changes; the observer is registered weakly against buttonView, and data.first is later
        // cast back to a FrameLayout to hold the new view.
        disposables.add(trainingManager.getNextWorkout().join(environment.playerManager.runSettingsController.distanceUnit)
            .addWeakObserverImmediate(buttonView, object : Observer<Pair<Any, Pair<Box<PlanAndWorkout>, RunSettings.UNIT_STANDARD>>> {
                override fun observe(data: Pair<Any, Pair<Box<PlanAndWorkout>, RunSettings.UNIT_STANDARD>>) {
                    var view: View? = null
                    val planAndWorkout = data.second.first.value
                    val unit = data.second.second
                    // Three cases: no planned workout, or a workout from another plan, gives an
                    // enrol button; this plan with a workout gives a next-goal button; this plan
                    // with a null workout gives the inactive button.
                    if (planAndWorkout == null || planAndWorkout.plan.identifier != trainingPlan.identifier) { //if there's a different plan planned or this plan is not planned
                            run {
                                view = LayoutInflater.from(context)
                                    .inflate(R.layout.zr7_training_plan_action_button_active, null)
                                val button =
                                    view!!.findViewById<Button>(R.id.mission_screen_action_button)
                                button.setText(R.string.training_enrol)
                                button.setOnClickListener {
                                    try {
                                        // Enrolment can fail with a ResolvableException, which is
                                        // shown as an alert rather than escaping the click
                                        // handler.
                                        trainingManager.enrol(trainingPlan)
                                    } catch (e: ResolvableException) {
                                        DialogHelper.showResolvableExceptionAlert(context, e)
                                    }
                                }
                                DrawableCompatTint.setTint(button, ContextCompat.getColor(context, R.color.zr7_blue))
                            }
                    } else {
                        val workout = planAndWorkout.workout
                        if (workout != null) {
                            run {
                                view = LayoutInflater.from(context)
                                    .inflate(R.layout.zr7_training_plan_action_button_active, null)
                                val button =
                                    view!!.findViewById<Button>(R.id.mission_screen_action_button)
                                // The metric flag is true only for METRIC, so any other unit
                                // formats the goal in non-metric terms.
                                val goalString = GoalFormatter.format(
                                    workout.goal,
                                    unit == RunSettings.UNIT_STANDARD.METRIC
                                )
                                // The formatted goal fills the placeholder in the training_next
                                // string to make the button label.
                                val goalButtonString =
                                    String.format(context.getString(R.string.training_next), goalString)
                                button.text = goalButtonString
                                button.setOnClickListener { goToNextMission(context, environment) }
                                DrawableCompatTint.setTint(button, ContextCompat.getColor(context, R.color.zr7_blue))
                            }
                        } else {
                            view = LayoutInflater.from(context)
                                .inflate(R.layout.zr7_training_plan_action_button_inactive, null)
                            val softButton =
                                view!!.findViewById<Button>(R.id.mission_screen_action_button)
                            softButton.setOnClickListener { goToNextMission(context, environment) }
                        }
                    }

                    // The swap is posted to the frame's queue, and the frame is reached through a
                    // weak reference so the pending runnable does not keep it alive;
                    // removeAllViews leaves only the newest button in the frame.
                    val weakRef = WeakReference(data.first)
                    (data.first as FrameLayout).post {
                        val layout = weakRef.get() as FrameLayout?
                        layout?.removeAllViews()
                        layout?.addView(view)
                    }
                }
            }))
    }

    fun goToNextMission(context: Context, env: Environment) {
        // With no suggested next mission the method does nothing.
        val mission = env.playerManager.suggestedNextMission.current
        if (mission != null) {
            // Opening the mission screen is wrapped in a Runnable so it can run at once or later
            // from the dialog's positive button.
            val goTo = Runnable {
                val mapper = TargetToMissionModelMapper(env)
                val controller = MissionScreenFragmentController(env, mapper.map(mission))
                env.goToFragment(controller, false)
            }

            val current = env.trainingManager.nextWorkout.current?.value
            // When the next-workout box is empty or holds no workout, the player is asked to
            // confirm before goTo runs; otherwise goTo runs straight away.
            if (current?.workout == null) {
                DialogHelper.showCancellableConfirmationAlert(
                    context, R.string.training_error_workout_not_planned_title, R.string.training_error_workout_not_planned_body,
                    DialogHelper.LabelledButton(context.getString(R.string.training_error_workout_not_planned_positive_label), goTo),
                    DialogHelper.LabelledButton(null, null)
                )
            } else {
                goTo.run()
            }
        }
    }

    override fun getRootLayoutId(): Int {
        return R.layout.zr7_training_plan_screen
    }

    override fun loadContent(fragment: DelegatedFragment, contentView: View, context: Context, environment: Environment) {
        // One loop drives both the list and the training manager's refresh, so they refresh from
        // the same ticks.
        val loopHandler = RefreshSourceLoopHandler(600L)
        mLoopHandler = loopHandler
        listAdapter = TrainingPlanViewController.bind(contentView, context, environment, mTrainingPlan, loopHandler.observable)
        // The disposable from setRefreshSignal is kept so the signal is released in
        // onViewDestroyed.
        disposables.add(environment.trainingManager.setRefreshSignal(loopHandler.observable))
        // The loop starts only after both consumers hold its observable.
        loopHandler.start()

        val buttonView = contentView.findViewById(R.id.mission_screen_action_button_frame) as FrameLayout

        // Passes mTrainingManager, captured at construction, while goToNextMission reads
        // env.trainingManager instead.
        bindButtonView(context, environment, mTrainingManager, mTrainingPlan, buttonView)
    }

    override fun onViewDestroyed() {
        super.onViewDestroyed()
        // The null checks, with the fields cleared afterwards, mean a later call skips stop and
        // onDestroy.
        if (mLoopHandler != null) mLoopHandler!!.stop()
        if (listAdapter != null) listAdapter!!.onDestroy()
        for (d in disposables) d.dispose()
        mLoopHandler = null
        listAdapter = null
    }

    init {
        // The init block runs after the property declarations and assigns the two vals, which have
        // no initializers of their own.
        setToolbarActionOverride(true)
        mTrainingManager = environment.trainingManager
        this.mTrainingPlan = mTrainingPlan
    }
}
