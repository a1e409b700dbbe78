/*
 * Wraps a workout duration as a minute-based Scalar, returned through the Goal contract's
 * getValue.
 */
package com.dalralix.zombiesrunclient.content.training_plan.plans;

import androidx.annotation.NonNull;

import com.dalralix.gameengine.sceneprovider.scalar.Scalar;
import com.dalralix.gameengine.sceneprovider.scalar.Time;

public class TimeGoal extends Goal {
    @NonNull
    private final Scalar<Time> mValue;

    public TimeGoal(double duration) {
        // The number is taken as minutes, so 30 means a 30-minute goal.
        mValue = new Scalar<>(duration, Time.minute);
    }

    @NonNull
    @Override
    public Scalar getValue() {
        return mValue;
    }
}
