/*
 * Holds a target value with an asymmetric window around it: a quarter of the leeway below and
 * three quarters above.
 */
package com.dalralix.gameengine.sceneprovider;

import com.dalralix.gameengine.sceneprovider.scalar.Dimension;
import com.dalralix.gameengine.sceneprovider.scalar.Scalar;

public class Prompt<T extends Dimension> {

    private final Scalar<T> mValue;
    private final Scalar<T> mLeeway;

    public Prompt(Scalar<T> value, Scalar<T> leeway) {
        mValue = value;
        mLeeway = leeway;
    }

    public Scalar<T> getMax() {
        // With value 100 and leeway 20, max is 115 and min is 95.
        return mValue.plus(mLeeway.multiply(0.75));
    }

    public Scalar<T> getMin() {
        return mValue.minus(mLeeway.multiply(0.25));
    }

    public Scalar<T> getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        return "<" + Prompt.class.getSimpleName() + " val: " + mValue + " leeway: " + mLeeway + ">";
    }

}
