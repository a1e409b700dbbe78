/*
 * Describes one planned workout from a plan script: its identifier, day range, goal and optional
 * caption.
 */
package com.dalralix.zombiesrunclient.content.training_plan.plans;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

public class TrainingPlanWorkoutScript implements Serializable {
    @NonNull
    public String identifier = "";

    @NonNull
    public TrainingPlanWorkoutDaysScript days = new TrainingPlanWorkoutDaysScript();

    @NonNull
    public TrainingPlanWorkoutGoalScript goal = new TrainingPlanWorkoutGoalScript();

    @Nullable
    public String caption;

    /**
     * All three day numbers default to 1.
     */
    public class TrainingPlanWorkoutDaysScript implements Serializable {
        public int start = 1;
        public int end = 1;
        public int ideal = 1;

    }
    /**
     * Read by Goal.create; the default unit matches neither metre nor minute, giving a null goal.
     */
    public class TrainingPlanWorkoutGoalScript implements Serializable {

        @NonNull
        public String unit  = "";

        public double value = 0.0;
    }
}
