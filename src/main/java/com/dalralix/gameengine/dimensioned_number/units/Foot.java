/*
 * Declares a Length unit with symbol "ft", passing 0.3048 to Unit against Meter's 1.0.
 */
package com.dalralix.gameengine.dimensioned_number.units;

import com.dalralix.gameengine.dimensioned_number.Unit;
import com.dalralix.gameengine.dimensioned_number.dimensions.Length;

public class Foot extends Unit{

    public Foot() {
        super(new Length(), "ft", 0.3048);
    }
}
