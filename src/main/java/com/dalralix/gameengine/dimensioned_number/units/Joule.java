/*
 * Declares an Energy unit with symbol "J" and value 1.0, the base other energy units scale
 * against.
 */
package com.dalralix.gameengine.dimensioned_number.units;

import com.dalralix.gameengine.dimensioned_number.Unit;
import com.dalralix.gameengine.dimensioned_number.dimensions.Energy;

public class Joule extends Unit{

    public Joule() {
        super(new Energy(), "J", 1.0);
    }
}
