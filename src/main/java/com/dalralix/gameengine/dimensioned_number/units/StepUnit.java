/*
 * Declares a unit of the Step dimension with symbol "step" and value 1.0 passed to Unit.
 */
package com.dalralix.gameengine.dimensioned_number.units;

import com.dalralix.gameengine.dimensioned_number.Unit;
import com.dalralix.gameengine.dimensioned_number.dimensions.Step;

public class StepUnit extends Unit{

    public StepUnit() {
        super(new Step(), "step", 1.0);
    }
}
