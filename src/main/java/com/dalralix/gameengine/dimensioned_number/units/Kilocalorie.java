/*
 * Declares an Energy unit "kcal" with 4_184D, which is 4184.0, a thousand times Calorie's 4.184.
 */
package com.dalralix.gameengine.dimensioned_number.units;

import com.dalralix.gameengine.dimensioned_number.Unit;
import com.dalralix.gameengine.dimensioned_number.dimensions.Energy;

public class Kilocalorie extends Unit{

    public Kilocalorie() {
        super(new Energy(), "kcal", 4_184D);
    }
}
