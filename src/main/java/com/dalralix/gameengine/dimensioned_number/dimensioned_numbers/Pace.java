/*
 * Time-per-distance quantity, such as seconds per meter.
 */
package com.dalralix.gameengine.dimensioned_number.dimensioned_numbers;

import com.dalralix.gameengine.dimensioned_number.Dimension;
import com.dalralix.gameengine.dimensioned_number.DimensionedNumber;
import com.dalralix.gameengine.dimensioned_number.dimensions.Length;
import com.dalralix.gameengine.dimensioned_number.dimensions.Time;

public class Pace extends DimensionedNumber {
    public Pace(Double number) {
        super(number);
    }

    public Pace(Dimension dimension, Double number) {
        super(dimension, number);
    }

    /**
     * Time minus Length yields a CompoundDimension with Time to the power 1 and Length to the
     * power -1; a supplied dimension must equal that compound.
     */
    @Override
    public Dimension expectedDimension() {
        Dimension time = new Time();
        Dimension distance = new Length();
        return time.minus(distance);
    }
}
