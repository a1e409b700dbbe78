/*
 * Declares a unit of CountDimension with symbol "count" and value 1.0 passed to Unit.
 */
package com.dalralix.gameengine.dimensioned_number.units;

import com.dalralix.gameengine.dimensioned_number.Unit;
import com.dalralix.gameengine.dimensioned_number.dimensions.CountDimension;

public class CountUnit extends Unit{

    public CountUnit() {
        super(new CountDimension(), "count", 1.0);
    }
}
