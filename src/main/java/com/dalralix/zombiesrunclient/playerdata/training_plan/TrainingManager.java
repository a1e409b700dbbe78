/*
 * Builds the player's training-plan state as a set of observables that the UI can subscribe to.
 * TrainingPlanInstructor.create turns the active trainings controller, the refresh signal and the
 * content manager into one stream of boxed instructors, where the box is empty when no plan is
 * active. Each getter derives its own stream from that single source with map or flatMap, and
 * every derived stream falls back to an empty Box when there is no instructor. Enrolling and
 * unenrolling act directly on the same trainings controller that feeds the instructor stream.
 */
package com.dalralix.zombiesrunclient.playerdata.training_plan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.Box;
import com.dalralix.coreutils.observable.Disposable;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.Observer;
import com.dalralix.coreutils.observable.Source;
import com.dalralix.gameengine.data.RunMetricsSnapshot;
import com.dalralix.zombiesrunclient.Environment;
import com.dalralix.zombiesrunclient.content.training_plan.plans.TrainingPlan;
import com.dalralix.zombiesrunclient.content.training_plan.plans.TrainingPlanWorkout;
import com.dalralix.zombiesrunclient.content_refactor.ContentManager;
import com.dalralix.zombiesrunclient.playerdata.PlayerManager;
import com.dalralix.zombiesrunclient.playerdata.runs.RunController;
import com.dalralix.zombiesrunclient.utils.ResolvableException;

import java.util.Date;

//Any 'next workout owned logic' goes here
public class TrainingManager
{
	/**
	 * Starts at false, and its observable is handed to the instructor stream; setRefreshSignal
	 * pushes every value of an outside signal into it.
	 */
	private final Source<Boolean> uiUpdateSignal = new Source<>(false);
	private final Observable<Box<PlanAndWorkout>> nextWorkout;
	/**
	 * Root stream for every other observable in this class; its Box holds null while no plan is
	 * active.
	 */
	private final Observable<Box<TrainingPlanInstructor>> activePlanInstructor;
	private final Observable<Box<String>> activePlanIdentifier;
	private final PlayerManager playerManager;

	/**
	 * Fetched once from the player manager, so enrol, unenrol and the instructor stream all work
	 * on the same controller instance.
	 */
	@NonNull private final PlayerTrainingsController trainingsController;

	public TrainingManager(Environment env, final ContentManager contentManager)
	{
		playerManager = env.getPlayerManager();
		this.trainingsController = playerManager.getActiveTrainingPlanController();
		// Must be assigned before the two derived streams below, because they map and flatMap this
		// field.
		this.activePlanInstructor = TrainingPlanInstructor.create(trainingsController, uiUpdateSignal.getObservable(), contentManager);
		this.activePlanIdentifier = activePlanInstructor.map(new Mapper<Box<TrainingPlanInstructor>, Box<String>>()
		{
			@Override @Nullable
			public Box<String> map(@NonNull Box<TrainingPlanInstructor> planObj) { return new Box<>(planObj.valueNotNull() ? planObj.getValue().getPlanIdentifier() : null); }
		});
		// The flatMap switches to the current instructor's own next-workout stream; with no
		// instructor it yields a fixed observable holding an empty Box, so subscribers still get a
		// value.
		this.nextWorkout = activePlanInstructor.flatMap(new Mapper<Box<TrainingPlanInstructor>, Observable<Box<PlanAndWorkout>>>()
		{
			@Override @Nullable
			public Observable<Box<PlanAndWorkout>> map(@NonNull Box<TrainingPlanInstructor> planBox)
			{
				return planBox.valueNotNull() ? planBox.getValue().getNextWorkout() : new Observable<>(new Box<PlanAndWorkout>(null));
			}
		});
	}

	/**
	 * Reads the current value instead of subscribing; getCurrent may be null before any value
	 * exists, and that case and a plan mismatch both return false before the instructor is asked.
	 */
	public boolean canLinkRun(@NonNull RunMetricsSnapshot run, TrainingPlanWorkout workout, @NonNull TrainingPlan plan)
	{
		TrainingPlanInstructor planInstructor = activePlanInstructor.getCurrent() == null ? null : activePlanInstructor.getCurrent().getValue();
		return planInstructor != null && planInstructor.getPlanIdentifier().equals(plan.getIdentifier()) && planInstructor.canLinkRun(run, workout);
	}

	/**
	 * A new TrainingEnroller is made on every call and given false; any ResolvableException it
	 * throws goes straight to the caller.
	 */
	public void enrol(TrainingPlan planToEnrol) throws ResolvableException
	{
		TrainingEnroller enroller = new TrainingEnroller(trainingsController, planToEnrol);
		enroller.enrol(false);
	}

	public Observable<Box<String>> getActivePlanIdentifier() { return activePlanIdentifier; }

	/**
	 * Each call returns a new mapped stream that asks the current instructor for a fresh linker
	 * whenever the instructor changes, and holds an empty Box while none exists.
	 */
	public Observable<Box<TrainingWorkoutAndRunLink>> getLinkerForRunController(@NonNull final RunController runController)
	{
		return activePlanInstructor.map(new Mapper<Box<TrainingPlanInstructor>, Box<TrainingWorkoutAndRunLink>>()
		{
			@Override @Nullable
			public Box<TrainingWorkoutAndRunLink> map(@NonNull Box<TrainingPlanInstructor> planBox)
			{
				TrainingPlanInstructor instructor = planBox.getValue();
				return instructor != null ? new Box<>(instructor.getLinkerForRunController(runController)) : new Box<TrainingWorkoutAndRunLink>(null);
			}
		});
	}

	public Observable<Box<PlanAndWorkout>> getNextWorkout() { return nextWorkout; }

	/**
	 * Two nested flatMaps lead from instructor to the run's permanent id and then to a run
	 * controller from the player manager; Observable.flatten collapses the inner observable of
	 * observables. The result is an empty Box when there is no instructor, when the plans differ,
	 * or when no id is recorded for the workout.
	 */
	public Observable<Box<RunController>> getRunControllerLinkedTo(@NonNull final TrainingPlan plan, final TrainingPlanWorkout workout)
	{
		return activePlanInstructor.flatMap(new Mapper<Box<TrainingPlanInstructor>, Observable<Box<RunController>>>()
		{
			@Override @Nullable
			public Observable<Box<RunController>> map(@NonNull Box<TrainingPlanInstructor> instructorObj)
			{
				TrainingPlanInstructor instructor = instructorObj.getValue();
				if(instructor != null && instructor.getPlanIdentifier().equals(plan.getIdentifier()))
				{
					return Observable.flatten(instructor.getRunPermanentIdForWorkout(workout).map(new Mapper<Box<String>, Observable<Box<RunController>>>()
					{
						@Override @Nullable
						public Observable<Box<RunController>> map(@NonNull Box<String> permId)
						{
							String id = permId.getValue();
							return id == null ? new Observable<>(new Box<RunController>(null)) : playerManager.getRunWithPermanentId(id);
						}
					}));
				}
				else
				{
					return new Observable<>(new Box<RunController>(null));
				}
			}
		});
	}

	/**
	 * There are three cases: no instructor gives an empty Box; the active plan gives its stored
	 * start date; any other plan gives a non-fixed date of "now", evaluated each time the mapper
	 * runs.
	 */
	public Observable<Box<TrainingStartDate>> getStartDateForPlan(@NonNull final TrainingPlan plan)
	{
		return activePlanInstructor.flatMap(new Mapper<Box<TrainingPlanInstructor>, Observable<Box<TrainingStartDate>>>()
		{
			@Override @Nullable
			public Observable<Box<TrainingStartDate>> map(@NonNull Box<TrainingPlanInstructor> planBox)
			{
				TrainingPlanInstructor instructor = planBox.getValue();
				if(instructor == null)
				{
					return new Observable<>(new Box<TrainingStartDate>(null));
				}
				if(instructor.getPlanIdentifier().equals(plan.getIdentifier()))
				{
					return instructor.getStartDate().map(new Mapper<TrainingStartDate, Box<TrainingStartDate>>()
					{
						@Override @NonNull
						public Box<TrainingStartDate> map(TrainingStartDate date) { return new Box<>(date); }
					});
				}
				else
				{
					return new Observable<>(new Box<>(new TrainingStartDate(new Date(), false)));
				}
			}
		});
	}

	/**
	 * Every value from the given signal is copied into uiUpdateSignal until the returned
	 * Disposable is disposed, so the caller owns that Disposable.
	 */
	public Disposable setRefreshSignal(@NonNull Observable<Boolean> updateSignal)
	{
		return updateSignal.addObserver(new Observer<Boolean>()
		{
			@Override public void observe(Boolean signal) { uiUpdateSignal.put(signal); }
		});
	}

	/**
	 * Clears the training on the shared controller; the instructor stream and every stream derived
	 * from it see the change only through that controller.
	 */
	public void unenrol() { trainingsController.deleteCurrentTraining(); }
}
