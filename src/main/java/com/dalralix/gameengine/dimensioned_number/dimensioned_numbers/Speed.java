/*
 * Distance-per-time quantity, such as meters per second.
 */
package com.dalralix.gameengine.dimensioned_number.dimensioned_numbers;

import com.dalralix.gameengine.dimensioned_number.Dimension;
import com.dalralix.gameengine.dimensioned_number.DimensionedNumber;
import com.dalralix.gameengine.dimensioned_number.dimensions.Length;
import com.dalralix.gameengine.dimensioned_number.dimensions.Time;

public class Speed extends DimensionedNumber {
    public Speed(Double number) {
        super(number);
    }

    public Speed(Dimension dimension, Double number) {
        super(dimension, number);
    }

    /**
     * Length minus Time yields a CompoundDimension with Length to the power 1 and Time to the
     * power -1, the reverse of Pace; any supplied dimension must match it.
     */
    @Override
    public Dimension expectedDimension() {
        Dimension distance = new Length();
        Dimension time = new Time();
        return distance.minus(time);
    }
}
