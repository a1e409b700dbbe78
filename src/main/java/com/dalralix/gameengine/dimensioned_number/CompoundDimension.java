/*
 * Models a product of primitive dimensions as a map from each primitive to its integer exponent,
 * and bases equality and hashing on that map.
 */
package com.dalralix.gameengine.dimensioned_number;

import java.util.HashMap;

public class CompoundDimension extends Dimension {
    private HashMap<Dimension, Integer> mPrimitiveDimensions;
    public CompoundDimension(HashMap<Dimension, Integer> primitveDimensions) {
        mPrimitiveDimensions = primitveDimensions;
    }

    @Override
    public boolean isPrimitive() {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        // Only another CompoundDimension can be equal, so a map holding just Length to the power 1
        // never equals a plain Length.
        return CompoundDimension.class.isInstance(o) && getPrimitiveDimensions().equals(((CompoundDimension) o).getPrimitiveDimensions());
    }

    @Override
    public int hashCode() {
        return getPrimitiveDimensions().hashCode();
    }

    @Override
    public HashMap<Dimension, Integer> getPrimitiveDimensions() {
        return mPrimitiveDimensions;
    }
}
