/*
 * Wraps a workout distance as a metre-based Scalar, which getValue hands back through the abstract
 * Goal contract.
 */
package com.dalralix.zombiesrunclient.content.training_plan.plans;

import androidx.annotation.NonNull;

import com.dalralix.gameengine.sceneprovider.scalar.Length;
import com.dalralix.gameengine.sceneprovider.scalar.Scalar;

public class DistanceGoal extends Goal {
    @NonNull
    private final Scalar<Length> mValue;

    public DistanceGoal(double distance) {
        // The raw number is taken as metres with no conversion, so 5000 means a 5000-metre goal.
        mValue = new Scalar<>(distance, Length.metre);
    }

    @NonNull
    @Override
    public Scalar getValue() {
        return mValue;
    }
}
