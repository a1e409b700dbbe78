/*
 * Holds a quantity as an SI value and a dimension; the constructor asks the overridable
 * expectedDimension to supply or check that dimension.
 */
package com.dalralix.gameengine.dimensioned_number;

public class DimensionedNumber {
    private Double mSIValue;
    private Dimension mDimension;

    public Dimension expectedDimension() {
        return null;
    }

    /**
     * Converts to SI by scaling: an amount of 2 with a unit whose SI value is 1000 stores 2000.0.
     */
    public DimensionedNumber(Unit unit, Double amount) {
        this(unit.getDimension(), unit.getSIValue() * amount);
    }

    public DimensionedNumber(Dimension dimension, Double SIValue) {
        Dimension expectedDimension = expectedDimension();

        // Without an expected dimension the caller must supply one; with one, a null argument
        // adopts it and any other argument must equal it.
        if (expectedDimension == null) {
            if (dimension == null) {
                throw new RuntimeException("Creating DimensionedNumber without a dimension!");
            }
        } else {
            if (dimension == null) {
                dimension = expectedDimension;
            } else {
                if (!dimension.equals(expectedDimension))
                    throw new RuntimeException("Creating DimensionedNumber incompatible dimensions!");
            }
        }

        mDimension = dimension;
        mSIValue = SIValue;
    }

    public DimensionedNumber(Double SIValue) {
        // The cast selects the Dimension overload over the Unit one.
        this((Dimension) null, SIValue);
    }

    public Dimension getDimension() {
        return mDimension;
    }

    public Double getSIValue() {
        return mSIValue;
    }

    public String toString() {
        return "<" + getClass().getSimpleName() + ": value " + mSIValue + " dimension " + mDimension + ">";
    }
}
