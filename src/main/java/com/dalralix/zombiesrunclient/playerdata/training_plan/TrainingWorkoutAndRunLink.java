/*
 * Derives a run link's enabled flag and goal progress from observables handed in by the caller.
 * The enabled flag is read straight off the link state, while goal progress recomputes whenever
 * either the live snapshot or the workout emits. Toggling goes through the state object's own
 * action, so this class never changes its state itself.
 */
package com.dalralix.zombiesrunclient.playerdata.training_plan;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.Box;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.gameengine.data.RunMetricsSnapshot;
import com.dalralix.gameengine.sceneprovider.scalar.Length;
import com.dalralix.gameengine.sceneprovider.scalar.Time;
import com.dalralix.zombiesrunclient.content.training_plan.plans.DistanceGoal;
import com.dalralix.zombiesrunclient.content.training_plan.plans.Goal;
import com.dalralix.zombiesrunclient.content.training_plan.plans.TimeGoal;
import com.dalralix.zombiesrunclient.content.training_plan.plans.TrainingPlan;
import com.dalralix.zombiesrunclient.content.training_plan.plans.TrainingPlanWorkout;

/**
 * Links a training plan workout to a run.
 *
 * Exposes whether the link is enabled, lets the link be toggled through the current state's
 * change action, and reports whether the run has reached the workout's distance or time goal.
 */
public class TrainingWorkoutAndRunLink
{
	private final Observable<TrainingWorkoutLinkState> state;
	private final Observable<Boolean> enabled;
	private final Observable<Boolean> hasReachedGoal;
	private final TrainingPlan plan;
	@NonNull private final Observable<Box<TrainingPlanWorkout>> workoutObs;

	public TrainingWorkoutAndRunLink(TrainingPlan plan, @NonNull Observable<Box<TrainingPlanWorkout>> workout, Observable<TrainingWorkoutLinkState> state,
									 Observable<RunMetricsSnapshot> liveSnapshot)
	{
		this.plan = plan;
		this.workoutObs = workout;
		this.state = state;
		// The flag only changes when the state observable emits a new TrainingWorkoutLinkState.
		this.enabled = state.map(new Mapper<TrainingWorkoutLinkState, Boolean>()
		{
			@Override
			public Boolean map(@NonNull TrainingWorkoutLinkState state) { return state.enabled; }
		});
		// join pairs the latest snapshot with the latest workout, so progress updates on either
		// emission; with no workout, or a goal that is neither distance nor time, it reports
		// false.
		this.hasReachedGoal = liveSnapshot.join(workout).map(new Mapper<Pair<RunMetricsSnapshot, Box<TrainingPlanWorkout>>, Boolean>()
		{
			@Override @NonNull
			public Boolean map(@NonNull Pair<RunMetricsSnapshot, Box<TrainingPlanWorkout>> workoutAndMetrics)
			{
				TrainingPlanWorkout workout = workoutAndMetrics.second.getValue();
				if(workout == null)
				{
					return false;
				}
				Goal goal = workout.getGoal();
				RunMetricsSnapshot metrics = workoutAndMetrics.first;
				if(goal instanceof DistanceGoal)
				{
					// The goal is converted to metres, and a missing run distance counts as 0. For
					// example, a 5 km goal with 4800 m run gives 4800 >= 5000, which is false.
					double distanceMetres = goal.getValue().getValue(Length.metre);
					return (metrics.getDistance() != null ? metrics.getDistance().getSIValue().doubleValue() : 0.0) >= distanceMetres;
				}
				else if(goal instanceof TimeGoal)
				{
					// The unpaused duration is compared directly with the goal in seconds, so
					// paused time never counts towards a time goal.
					double durationSecs = goal.getValue().getValue(Time.second);
					return metrics.getUnpausedDuration() >= durationSecs;
				}
				else
				{
					return false;
				}
			}
		});

	}

	public Observable<Boolean> getEnabled() { return enabled; }

	public Observable<Boolean> getHasReachedGoal() { return hasReachedGoal; }

	public TrainingPlan getPlan() { return plan; }

	@NonNull
	public Observable<Box<TrainingPlanWorkout>> getWorkout() { return workoutObs; }

	/**
	 * Runs whatever action the state holds at call time, so state must already have a current
	 * value; the enabled flag updates only when the state observable later emits.
	 */
	public void toggle() { this.state.getCurrent().change.run(); }
}
