/*
 * Declares a Length unit with symbol "m" and value 1.0, the base other length units scale against.
 */
package com.dalralix.gameengine.dimensioned_number.units;

import com.dalralix.gameengine.dimensioned_number.Unit;
import com.dalralix.gameengine.dimensioned_number.dimensions.Length;

public class Meter extends Unit{

    public Meter() {
        super(new Length(), "m", 1.0);
    }
}
