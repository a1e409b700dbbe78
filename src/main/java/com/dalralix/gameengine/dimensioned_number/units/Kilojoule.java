/*
 * Declares an Energy unit with symbol "kJ", passing 1000.0 to Unit against Joule's 1.0.
 */
package com.dalralix.gameengine.dimensioned_number.units;

import com.dalralix.gameengine.dimensioned_number.Unit;
import com.dalralix.gameengine.dimensioned_number.dimensions.Energy;

public class Kilojoule extends Unit{

    public Kilojoule() {
        super(new Energy(), "kJ", 1000D);
    }
}
