/*
 * Declares a Time unit "h", passing 60.0 * 60.0 = 3600.0 against Second's 1.0.
 */
package com.dalralix.gameengine.dimensioned_number.units;

import com.dalralix.gameengine.dimensioned_number.Unit;
import com.dalralix.gameengine.dimensioned_number.dimensions.Time;

public class Hour extends Unit{

    public Hour() {
        super(new Time(), "h", 60.0 * 60.0);
    }
}
