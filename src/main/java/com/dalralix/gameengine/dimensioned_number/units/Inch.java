/*
 * Declares a Length unit with symbol "in", passing 0.0254 to Unit against Meter's 1.0.
 */
package com.dalralix.gameengine.dimensioned_number.units;

import com.dalralix.gameengine.dimensioned_number.Unit;
import com.dalralix.gameengine.dimensioned_number.dimensions.Length;

public class Inch extends Unit{

    public Inch() {
        super(new Length(), "in", 0.0254);
    }
}
