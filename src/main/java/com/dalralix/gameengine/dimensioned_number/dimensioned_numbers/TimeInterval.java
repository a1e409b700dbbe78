/*
 * Duration stored in seconds; without a dimension it takes Time, and the constructor throws unless
 * a supplied dimension equals Time.
 */
package com.dalralix.gameengine.dimensioned_number.dimensioned_numbers;

import com.dalralix.gameengine.dimensioned_number.Dimension;
import com.dalralix.gameengine.dimensioned_number.DimensionedNumber;
import com.dalralix.gameengine.dimensioned_number.dimensions.Time;

public class TimeInterval extends DimensionedNumber {
    public TimeInterval(Double number) {
        super(number);
    }

    public TimeInterval(Dimension dimension, Double number) {
        super(dimension, number);
    }

    @Override
    public Dimension expectedDimension() {
        return new Time();
    }
}
