/*
 * Declares a Length unit with symbol "cm", passing 0.01 to Unit against Meter's 1.0 value.
 */
package com.dalralix.gameengine.dimensioned_number.units;

import com.dalralix.gameengine.dimensioned_number.Unit;
import com.dalralix.gameengine.dimensioned_number.dimensions.Length;

public class Centimeter extends Unit{

    public Centimeter() {
        super(new Length(), "cm", 0.01);
    }
}
