/*
 * Connects one training plan to the player's training entries and runs: it exposes the next
 * workout still to do, finds the plan workout a run belongs to, and builds link objects whose
 * action links or unlinks a run. Plan days are counted from the training start time, and a workout
 * counts as done once an entry carries its identifier. Results are observables built with join,
 * map and flatten, so they recompute when the start time, the entries or the run change. Instances
 * come only from create, which emits Box(null) unless an active training controller exists and its
 * plan is in the plan collection.
 */
package com.dalralix.zombiesrunclient.playerdata.training_plan

import com.dalralix.coreutils.Box
import com.dalralix.coreutils.DateUtilities
import com.dalralix.coreutils.MapperUtils
import com.dalralix.coreutils.observable.BridgingObservable
import com.dalralix.coreutils.observable.Observable
import com.dalralix.gameengine.data.RunMetricsSnapshot
import com.dalralix.zombiesrunclient.content.training_plan.plans.TrainingPlan
import com.dalralix.zombiesrunclient.content.training_plan.plans.TrainingPlanWorkout
import com.dalralix.zombiesrunclient.content_refactor.ContentManager
import com.dalralix.zombiesrunclient.playerdata.runs.RunController

import java.util.Date

class TrainingPlanInstructor private constructor(
    private val trainingPlan: TrainingPlan,
    internal val trainingController: TrainingController,
    uiUpdateSignal: Observable<Boolean>
) {
    /**
     * With no stored start time this falls back to the current date, and the second argument is
     * false so callers can tell it apart from a real start.
     */
    val startDate: Observable<TrainingStartDate> =
        trainingController.startTime.map { it.value?.let { TrainingStartDate(Date(it), true) } ?: TrainingStartDate(Date(), false) }

    val nextWorkout: Observable<Box<PlanAndWorkout>>

    init {

        // Re-emits on the UI signal, on any entry update or when the unlinked workout changes;
        // only the workout half of the joined pair is used.
        nextWorkout = uiUpdateSignal
            .join(trainingController.entryControllers.updateSignal)
            .join(getUnlinkedWorkoutForDate(Date()))
            .map { Box(PlanAndWorkout(trainingPlan, it.second.value)) }
    }

    private fun getEntryForRun(runController: RunController): Observable<Box<TrainingEntryController>> {
        // Emits Box(null) until the run has a permanent id, then switches to the training
        // controller's entry observable for that id.
        return Observable.flatten(runController.existingLocalPermanentId.map {
            val value = it.value
            if (value == null) {
                Observable(Box(null))
            } else {
                trainingController.getEntryControllerForRun(value)
            }
        })
    }

    /**
     * First workout active on the plan day of [date] that has no linked entry yet.
     * Without a training start time, the plan's first workout.
     */
    private fun getUnlinkedWorkoutForDate(date: Date?): Observable<Box<TrainingPlanWorkout?>> {
        // Example: workouts A (active days 0 and 2) and B (day 2) on day 2 with an entry for A
        // gives B; with entries for both it gives Box(null).
        return Observable.flatten(getWorkoutDayForDate(date).map { box ->
            box.value?.let { day ->
                val validWorkouts = MapperUtils.filter(trainingPlan.workouts) { it.activeDays.contains(day) }
                trainingController.entryControllers.valuesObservable.map { arg ->
                    for (workout in validWorkouts) {
                        // A workout is taken if any entry has its identifier, whatever day that
                        // entry was made.
                        val controller = MapperUtils.filter(arg) { workout.identifier == it.workoutIdentifier }
                        if (workout.activeDays.contains(day) && controller.isEmpty()) {
                            return@map Box<TrainingPlanWorkout?>(workout)
                        }
                    }
                    Box<TrainingPlanWorkout?>(null)
                }
            } ?: run {
                // Reached when either the start time or the date is null; an empty plan gives
                // Box(null).
                when {
                    trainingPlan.workouts.isNotEmpty() -> Observable(Box(trainingPlan.workouts[0]))
                    else -> Observable(Box(null))
                }
            }
        })
    }


    /**
     * Get workout from: look up the entry for the run in the training controller for the workout id, then look up workout with id.
     * If no workout is found: look up the unlinked workout for the run's date.
     */
    private fun getWorkout(
        entryController: Observable<Box<TrainingEntryController>>,
        runController: RunController
    ): Observable<Box<TrainingPlanWorkout?>> {
        return Observable.flatten(entryController.join(BridgingObservable.create(runController.run))
            .map {
                // An entry whose workout identifier matches no workout in the plan also falls
                // through to the date lookup.
                var workout = it.first.value?.let { getWorkoutWithId(it.workoutIdentifier) }

                workout?.let {
                    Observable(Box(it))
                } ?: run {
                    // A run without metrics passes a null date, which leads to the plan's first
                    // workout.
                    getUnlinkedWorkoutForDate(getDateForRun(it.second.metrics))
                }
            })
    }

    /**
     * Box(null) when either the start time or the date is missing; otherwise the day index from
     * the start time to the date.
     */
    private fun getWorkoutDayForDate(date: Date?): Observable<Box<Int?>> = trainingController.startTime.map {
        it.value?.let { trainingStartTime ->
            date?.let {
                Box(DateUtilities.getCalendarDaysBetween(trainingStartTime, date.time))
            }
        } ?: run { Box(null) }
    }

    private fun getWorkoutWithId(identifier: String?): TrainingPlanWorkout? {
        // If identifiers repeat, the first matching workout wins.
        return trainingPlan.workouts.firstOrNull {
            it.identifier == identifier
        }
    }


    fun canLinkRun(metrics: RunMetricsSnapshot, workout: TrainingPlanWorkout): Boolean {
        // Reads the current value synchronously; a null day (no start time or no emitted value)
        // lets any workout be linked.
        val dayOfTheRun = getWorkoutDayForDate(getDateForRun(metrics)).current?.value
        return dayOfTheRun == null || workout.activeDays.contains(dayOfTheRun)
    }

    fun getLinkerForRunController(runController: RunController): TrainingWorkoutAndRunLink {
        val entryController = getEntryForRun(runController)
        val workoutSignal = getWorkout(entryController, runController)
        val stateSignal = entryController.join(workoutSignal)
            .map {
                val controller = it.first.value
                val workout = it.second.value

                // Linked only when both an entry and a workout exist; the action then removes the
                // entry, otherwise it creates one.
                val isLinked = controller != null && workout != null
                TrainingWorkoutLinkState(isLinked, Runnable {
                    if (isLinked) {
                        // isLinked being true means controller was non-null when the state was
                        // built.
                        trainingController.deleteTrainingEntry(controller!!)
                    } else if (workout != null){

                        val metrics = runController.currentMetrics
                        val currentStartDateValue = trainingController.startTime.current?.value
                        // The first link sets the start time to that run's start, so the run's day
                        // becomes plan day 0 before the entry is added.
                        if (currentStartDateValue == null && metrics != null) {
                            trainingController.setStartTime(metrics.runStarted.time)
                        }

                        // The entry is keyed by localPermanentLocalId, while entry lookup waits on
                        // existingLocalPermanentId.
                        trainingController.addEntry(workout.identifier, runController.localPermanentLocalId)
                    }
                })
            }
        // Bundles the plan, the resolved workout, the link state with its action and the run's
        // metrics for the caller.
        return TrainingWorkoutAndRunLink(
            trainingPlan,
            workoutSignal,
            stateSignal,
            BridgingObservable.create(runController.run.map { it.metrics })
        )
    }

    val planIdentifier: String
        get() = trainingPlan.identifier

    fun getRunPermanentIdForWorkout(workout: TrainingPlanWorkout): Observable<Box<String?>?> =
        trainingController.getEntryControllerForWorkout(workout.identifier).map {
            // Box(null) when no entry exists for the workout.
            Box(it.value?.runIdentifier)
        }

    companion object {
        private val TAG = TrainingPlanInstructor::class.java.simpleName
        private const val DLOG = false

        private fun getDateForRun(metrics: RunMetricsSnapshot?): Date? {
            return metrics?.runStarted
        }

        @JvmStatic
        fun create(controller: PlayerTrainingsController?, uiUpdateSignal: Observable<Boolean>, contentManager: ContentManager?): Observable<Box<TrainingPlanInstructor?>>? {
            // Every missing input yields an observable of Box(null) rather than null.
            return if (controller != null && contentManager != null) {
                val activeTrainingController = controller.activeTrainingController
                val trainingPlanCollectionObservable = contentManager.trainingPlanCollectionRepository.trainingPlanCollectionObservable
                if (activeTrainingController != null && trainingPlanCollectionObservable != null) {
                    // Re-evaluated whenever the active controller or the plan collection changes,
                    // and a new instructor is built for each plan emitted by the repository flow.
                    controller.activeTrainingController.join(trainingPlanCollectionObservable).flatMap {
                        it.first.value?.let { activeTrainingController ->
                            activeTrainingController.planIdentifier?.let { planIdentifier ->
                                val hasPlan = it.second.planIdentifiers.contains(planIdentifier)
                                if (hasPlan) {
                                    BridgingObservable.create(contentManager.trainingPlanRepository.getTrainingPlanFlow(planIdentifier))
                                        .map { plan -> Box(TrainingPlanInstructor(plan, activeTrainingController, uiUpdateSignal)) }
                                } else
                                {
                                    Observable(Box(null))
                                }
                            } ?: run { Observable(Box(null)) }
                        } ?: run { Observable(Box(null)) }
                    }

                } else {
                    Observable(Box(null))
                }
            } else {
                Observable(Box(null))
            }
        }
    }
}
