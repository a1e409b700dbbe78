/*
 * Declares an Energy unit with symbol "cal", passing 4.184 to Unit against Joule's 1.0.
 */
package com.dalralix.gameengine.dimensioned_number.units;

import com.dalralix.gameengine.dimensioned_number.Unit;
import com.dalralix.gameengine.dimensioned_number.dimensions.Energy;

public class Calorie extends Unit{

    public Calorie() {
        super(new Energy(), "cal", 4.184);
    }
}
