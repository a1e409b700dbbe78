/*
 * Turns a goal's unit string and number into a DistanceGoal or TimeGoal, which callers read as a
 * Scalar.
 */
package com.dalralix.zombiesrunclient.content.training_plan.plans;

import androidx.annotation.Nullable;

import com.dalralix.gameengine.sceneprovider.scalar.Scalar;

public abstract class Goal {

    @Nullable
    static Goal create(TrainingPlanWorkoutScript.TrainingPlanWorkoutGoalScript goalScript) {
        return create(goalScript.unit, goalScript.value);
    }

    static Goal create(String unit, double value) {
        // Case is ignored, so "Metre" also matches; any unit other than metre or minute gives
        // null.
        if(unit.equalsIgnoreCase("metre")) {
            return new DistanceGoal(value);
        } else if(unit.equalsIgnoreCase("minute")) {
            return new TimeGoal(value);
        }

        return null;
    }

    public abstract Scalar getValue();
}
