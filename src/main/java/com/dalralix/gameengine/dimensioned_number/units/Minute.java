/*
 * Declares a Time unit with symbol "min", passing 60.0 to Unit against Second's 1.0.
 */
package com.dalralix.gameengine.dimensioned_number.units;

import com.dalralix.gameengine.dimensioned_number.Unit;
import com.dalralix.gameengine.dimensioned_number.dimensions.Time;

public class Minute extends Unit{

    public Minute() {
        super(new Time(), "min", 60.0);
    }
}
