/*
 * Base for single primitive dimensions, whose instances are interchangeable because equality and
 * hashing depend only on the runtime class.
 */
package com.dalralix.gameengine.dimensioned_number;

import java.util.HashMap;

public class PrimitiveDimension extends Dimension {
    protected String mPrimitiveIdentifier;
    /**
     * Exponent reported for this dimension; it defaults to 1.
     */
    private int mOrder = 1;

    public PrimitiveDimension() {
    }

    @Override
    public boolean isPrimitive() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        return getClass().isInstance(o);
    }

    @Override
    public int hashCode() {
        return getClass().toString().hashCode();
    }

    /**
     * Builds a fresh one-entry map from this dimension to its order, which Dimension.plus and
     * minus read as its exponent.
     */
    @Override
    public HashMap<Dimension, Integer> getPrimitiveDimensions() {
        HashMap<Dimension, Integer> selfDimension = new HashMap<>();
        selfDimension.put(this, mOrder);
        return selfDimension;
    }

    public int getOrder() {
        return mOrder;
    }

    public String getPrimitiveIdentifier() {
        return mPrimitiveIdentifier;
    }

    public void setOrder(int order) {
        mOrder = order;
    }
}
