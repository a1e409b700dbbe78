/*
 * Declares a Length unit with symbol "mi", passing 1609.344 to Unit against Meter's 1.0.
 */
package com.dalralix.gameengine.dimensioned_number.units;

import com.dalralix.gameengine.dimensioned_number.Unit;
import com.dalralix.gameengine.dimensioned_number.dimensions.Length;

public class Mile extends Unit{

    public Mile() {
        super(new Length(), "mi", 1609.344);
    }
}
