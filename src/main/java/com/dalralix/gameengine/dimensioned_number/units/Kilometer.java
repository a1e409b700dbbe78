/*
 * Declares a Length unit with symbol "km", passing 1000.0 to Unit against Meter's 1.0 value.
 */
package com.dalralix.gameengine.dimensioned_number.units;

import com.dalralix.gameengine.dimensioned_number.Unit;
import com.dalralix.gameengine.dimensioned_number.dimensions.Length;

public class Kilometer extends Unit{

    public Kilometer() {
        super(new Length(), "km", 1000.0);
    }
}
