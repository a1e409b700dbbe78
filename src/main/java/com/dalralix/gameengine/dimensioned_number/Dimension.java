/*
 * Defines the algebra of dimensions: each dimension exposes a map from primitive dimensions to
 * exponents, and plus and minus combine two such maps into a new CompoundDimension, as when
 * multiplying or dividing quantities.
 */
package com.dalralix.gameengine.dimensioned_number;

import java.util.HashMap;

public abstract class Dimension {
    protected Dimension() {
    }

    public abstract boolean isPrimitive();
    public abstract HashMap<Dimension, Integer> getPrimitiveDimensions();

    /**
     * Adds exponents key by key on a copy of this map and drops any that reach zero, so the
     * receiver is left unchanged; for example, Length plus Length yields Length with exponent 2.
     */
    public Dimension plus(Dimension dimension) {
        HashMap<Dimension, Integer> newDict = new HashMap<>(getPrimitiveDimensions());
        HashMap<Dimension, Integer> otherDimensions = dimension.getPrimitiveDimensions();

        for (Dimension otherDimension : otherDimensions.keySet()) {
            Integer prior = newDict.get(otherDimension);

            if (prior == null) {
                prior = 0;
            }

            Integer next = prior + otherDimensions.get(otherDimension);
            // Removing zero exponents keeps maps canonical, so Length minus Length becomes an
            // empty map, and equal results compare and hash alike.
            if (next != 0) {
                newDict.put(otherDimension, next);
            } else {
                newDict.remove(otherDimension);
            }
        }

        return new CompoundDimension(newDict);
    }

    public Dimension minus(Dimension dimension) {
        HashMap<Dimension, Integer> newDict = new HashMap(getPrimitiveDimensions());
        HashMap<Dimension, Integer> otherDimensions = dimension.getPrimitiveDimensions();

        for (Dimension otherDimension : otherDimensions.keySet()) {
            Integer prior = newDict.get(otherDimension);

            if (prior == null) {
                prior = 0;
            }

            Integer next = prior - otherDimensions.get(otherDimension);
            if (next != 0) {
                newDict.put(otherDimension, next);
            } else {
                newDict.remove(otherDimension);
            }
        }

        return new CompoundDimension(newDict);
    }

    public String toString() {
        return getClass().getSimpleName();
    }
}
