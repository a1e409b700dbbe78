/*
 * Seeds interval-training settings with three built-in workouts named Workout 1, Workout 2 and
 * Workout 3. loadDefaultWorkouts asks the settings controller to add each named workout. When the
 * returned observable delivers the new workout's controller, an observer fills it with a list made
 * by one of the private builders. Each builder returns a fresh ArrayList of entries, each pairing
 * a WALK, JOG or SPRINT type with a number. The three requests are issued back to back, and
 * nothing here waits for one workout to be filled before adding the next.
 */
package com.dalralix.zombiesrunclient.playerdata;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.observable.Observer;
import com.dalralix.zombiesrunclient.content.mission.details.IntervalDetails.IntervalTrainingActivityType;
import com.dalralix.zombiesrunclient.playerdata.interval_training.IntervalTrainingActivity;
import com.dalralix.zombiesrunclient.playerdata.interval_training.IntervalTrainingSettingsController;
import com.dalralix.zombiesrunclient.playerdata.interval_training.IntervalTrainingWorkoutController;

import java.util.ArrayList;
import java.util.List;

/**
 * Only static members and no explicit constructor; nothing here keeps state between calls.
 */
public class PlayerDefaultData
{

    /**
     * Fifteen entries that start and end with a walk, with a jog or walk stretch between sprints.
     * The numbers add up to 1530: 60 + 300 + 30 + 120 + 30 + 120 + 60 + 60 + 120 + 60 + 60 + 120 +
     * 30 + 300 + 60.
     */
    @NonNull
    private static List<IntervalTrainingActivity> getIntervalWorkout1()
    {
        // A new list on every call, so no two calls share a list object.
        List<IntervalTrainingActivity> activities = new ArrayList<>();

        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.WALK, 60));
        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.JOG, 300));
        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.SPRINT, 30));
        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.JOG, 120));
        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.SPRINT, 30));
        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.JOG, 120));
        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.SPRINT, 60));
        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.WALK, 60));
        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.JOG, 120));
        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.SPRINT, 60));
        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.WALK, 60));
        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.JOG, 120));
        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.SPRINT, 30));
        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.JOG, 300));
        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.WALK, 60));

        return activities;
    }

    /**
     * Twenty entries: an opening jog 300, sprint 30 and walk 60, then five identical jog 90,
     * sprint 30, walk 60 blocks, closing with jog 180 and walk 60. The total is 390 + 5 × 180 +
     * 240 = 1530, the same as workout 1.
     */
    @NonNull
    private static List<IntervalTrainingActivity> getIntervalWorkout2()
    {
        List<IntervalTrainingActivity> activities = new ArrayList<>();

        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.JOG, 300));
        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.SPRINT, 30));
        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.WALK, 60));
        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.JOG, 90));
        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.SPRINT, 30));
        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.WALK, 60));
        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.JOG, 90));
        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.SPRINT, 30));
        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.WALK, 60));
        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.JOG, 90));
        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.SPRINT, 30));
        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.WALK, 60));
        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.JOG, 90));
        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.SPRINT, 30));
        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.WALK, 60));
        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.JOG, 90));
        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.SPRINT, 30));
        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.WALK, 60));
        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.JOG, 180));
        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.WALK, 60));

        return activities;
    }

    /**
     * Sixteen entries: an opening jog 300, sprint 30 and walk 60, then jog-sprint-walk triples of
     * 60/60/60, 90/90/90, 120/60/60 and 90/30/60, ending on jog 180 rather than a walk. The total
     * is 390 + 180 + 270 + 240 + 180 + 180 = 1440.
     */
    @NonNull
    private static List<IntervalTrainingActivity> getIntervalWorkout3()
    {
        List<IntervalTrainingActivity> activities = new ArrayList<>();

        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.JOG, 300));
        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.SPRINT, 30));
        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.WALK, 60));
        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.JOG, 60));
        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.SPRINT, 60));
        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.WALK, 60));
        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.JOG, 90));
        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.SPRINT, 90));
        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.WALK, 90));
        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.JOG, 120));
        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.SPRINT, 60));
        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.WALK, 60));
        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.JOG, 90));
        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.SPRINT, 30));
        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.WALK, 60));
        activities.add(new IntervalTrainingActivity(IntervalTrainingActivityType.JOG, 180));

        return activities;
    }

    /**
     * addNewWorkout returns an observable, and observeOnce registers an observer on it. When that
     * observer is invoked with the new workout's controller, setActivites receives a freshly built
     * list. This method does not check for workouts that already exist, so calling it twice issues
     * six addNewWorkout requests.
     */
    public static void loadDefaultWorkouts(final IntervalTrainingSettingsController forSettings)
    {
        forSettings.addNewWorkout("Workout 1").observeOnce(new Observer<IntervalTrainingWorkoutController>()
        {
            @Override
            public void observe(@NonNull IntervalTrainingWorkoutController value)
            {
                // The builder runs inside the callback, so the list is built only when the
                // controller arrives.
                value.setActivites(getIntervalWorkout1());
            }
        });

        forSettings.addNewWorkout("Workout 2").observeOnce(new Observer<IntervalTrainingWorkoutController>()
        {
            @Override
            public void observe(@NonNull IntervalTrainingWorkoutController value)
            {
                value.setActivites(getIntervalWorkout2());
            }
        });

        forSettings.addNewWorkout("Workout 3").observeOnce(new Observer<IntervalTrainingWorkoutController>()
        {
            @Override
            public void observe(@NonNull IntervalTrainingWorkoutController value)
            {
                value.setActivites(getIntervalWorkout3());
            }
        });
    }

}
