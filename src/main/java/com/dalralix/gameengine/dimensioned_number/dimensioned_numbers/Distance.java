/*
 * Length quantity in meters; the one-argument constructor takes Length as its dimension, and the
 * two-argument one throws unless the given dimension equals Length.
 */
package com.dalralix.gameengine.dimensioned_number.dimensioned_numbers;

import com.dalralix.gameengine.dimensioned_number.Dimension;
import com.dalralix.gameengine.dimensioned_number.DimensionedNumber;
import com.dalralix.gameengine.dimensioned_number.dimensions.Length;

public class Distance extends DimensionedNumber {
    public Distance(Double number) {
        super(number);
    }

    public Distance(Dimension dimension, Double number) {
        super(dimension, number);
    }

    @Override
    public Dimension expectedDimension() {
        return new Length();
    }
}
