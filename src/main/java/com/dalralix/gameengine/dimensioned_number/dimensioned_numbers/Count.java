/*
 * Quantity of countable items whose dimension is always a CountDimension, since its only
 * constructor passes a null dimension that expectedDimension fills in.
 */
package com.dalralix.gameengine.dimensioned_number.dimensioned_numbers;

import com.dalralix.gameengine.dimensioned_number.Dimension;
import com.dalralix.gameengine.dimensioned_number.DimensionedNumber;
import com.dalralix.gameengine.dimensioned_number.dimensions.CountDimension;

public class Count extends DimensionedNumber {
    public Count(Double number) {
        super(number);
    }

    @Override
    public Dimension expectedDimension() {
        return new CountDimension();
    }
}
