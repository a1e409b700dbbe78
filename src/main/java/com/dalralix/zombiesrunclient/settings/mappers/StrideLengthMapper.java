/*
 * Formats a stride length and its unit standard as text. It wraps the value as a Distance and
 * picks the formatter style and required units for the standard. No Context or string resources
 * are needed, and a new formatter is built on each call.
 */
package com.dalralix.zombiesrunclient.settings.mappers;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.gameengine.dimensioned_number.Unit;
import com.dalralix.gameengine.dimensioned_number.dimensioned_numbers.Distance;
import com.dalralix.gameengine.dimensioned_number.dimensions.Length;
import com.dalralix.gameengine.dimensioned_number.units.Foot;
import com.dalralix.gameengine.dimensioned_number.units.Inch;
import com.dalralix.gameengine.dimensioned_number.units.Meter;
import com.dalralix.gameengine.transport.RunSettings;
import com.dalralix.zombiesrunclient.utils.number.NumberFormatter;
import com.dalralix.zombiesrunclient.utils.number.NumberFormatterStyle;

public class StrideLengthMapper implements Mapper<Pair<Double, RunSettings.UNIT_STANDARD>, String> {

    @Override
    public String map(@NonNull Pair<Double, RunSettings.UNIT_STANDARD> pair) {
        // The first element is unboxed here, so a null length throws before any formatting
        // happens.
        double value = pair.first;
        RunSettings.UNIT_STANDARD units = pair.second;
        NumberFormatter lengthFormatter = new NumberFormatter();
        NumberFormatterStyle numberFormatterStyle = new NumberFormatterStyle();
        // The style is registered before it is configured; each branch below then sets the style
        // name and units on that same object.
        lengthFormatter.defineStyle(numberFormatterStyle, new Length());

        switch (units) {
            case IMPERIAL:
                // Imperial output is unitless and must be expressed in both feet and inches.
                numberFormatterStyle.setStyle("unitless");
                numberFormatterStyle.setRequiredUnits(new Unit[]{new Foot(), new Inch()});
                return lengthFormatter.stringFromNumber(new Distance(value));
            // METRIC and any other standard show the length in meters using unit symbols.
            default:
                numberFormatterStyle.setStyle("symbolic");
                numberFormatterStyle.setRequiredUnits(new Unit[]{new Meter()});
                return lengthFormatter.stringFromNumber(new Distance(value));
        }
    }
}
