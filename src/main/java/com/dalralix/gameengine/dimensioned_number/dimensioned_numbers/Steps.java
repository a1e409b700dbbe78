/*
 * Step-count quantity whose dimension is always Step, since its only constructor leaves the
 * dimension for expectedDimension to supply.
 */
package com.dalralix.gameengine.dimensioned_number.dimensioned_numbers;

import com.dalralix.gameengine.dimensioned_number.Dimension;
import com.dalralix.gameengine.dimensioned_number.DimensionedNumber;
import com.dalralix.gameengine.dimensioned_number.dimensions.Step;

public class Steps extends DimensionedNumber {
    public Steps(Double number) {
        super(number);
    }

    @Override
    public Dimension expectedDimension() {
        return new Step();
    }
}
