/*
 * Declares a Time unit with symbol "s" and value 1.0, the base for Minute and Hour.
 */
package com.dalralix.gameengine.dimensioned_number.units;

import com.dalralix.gameengine.dimensioned_number.Unit;
import com.dalralix.gameengine.dimensioned_number.dimensions.Time;

public class Second extends Unit{

    public Second() {
        super(new Time(), "s", 1.0);
    }
}
