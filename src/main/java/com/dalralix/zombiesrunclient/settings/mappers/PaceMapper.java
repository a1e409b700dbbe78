/*
 * Formats a pace value and its unit standard as display text. It builds a time formatter limited
 * to minutes and seconds, converts the value to a per-mile pace when the standard is imperial, and
 * appends a short localized unit label. A new formatter and style are built on every call.
 */
package com.dalralix.zombiesrunclient.settings.mappers;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.gameengine.dimensioned_number.DimensionedNumber;
import com.dalralix.gameengine.dimensioned_number.Unit;
import com.dalralix.gameengine.dimensioned_number.dimensions.Time;
import com.dalralix.gameengine.dimensioned_number.units.Kilometer;
import com.dalralix.gameengine.dimensioned_number.units.Mile;
import com.dalralix.gameengine.dimensioned_number.units.Minute;
import com.dalralix.gameengine.dimensioned_number.units.Second;
import com.dalralix.gameengine.transport.RunSettings;
import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.utils.number.NumberFormatter;
import com.dalralix.zombiesrunclient.utils.number.NumberFormatterStyle;

public class PaceMapper implements Mapper<Pair<Double, RunSettings.UNIT_STANDARD>, String> {
    Context mContext;

    public PaceMapper(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public String map(@NonNull Pair<Double, RunSettings.UNIT_STANDARD> pair) {
        // The value is taken as pace per kilometre; a null first element would throw here on
        // unboxing.
        double value = pair.first;
        RunSettings.UNIT_STANDARD units = pair.second;
        NumberFormatter paceFormatter = new NumberFormatter();
        NumberFormatterStyle numberFormatterStyle = new NumberFormatterStyle();
        // The style object is registered with the formatter first and then configured by the next
        // two calls on that same object.
        paceFormatter.defineStyle(numberFormatterStyle, new Time());
        numberFormatterStyle.setStyle("unitless");
        numberFormatterStyle.setPossibleUnits(new Unit[]{new Minute(), new Second()});

        switch (units) {
            case IMPERIAL:
                // Pace per kilometre is scaled by the mile-to-kilometre length ratio of about
                // 1.609, so a pace of 300 per kilometre becomes about 483 per mile.
                double milePace = value * (new Mile().getSIValue() / new Kilometer().getSIValue());
                return paceFormatter.stringFromNumber(new DimensionedNumber(new Time(), milePace)) +
                        " " + mContext.getString(R.string.mins_miles_label_short);
            // METRIC and any other standard format the value unchanged, with the per-kilometre
            // label.
            default:
                return paceFormatter.stringFromNumber(new DimensionedNumber(new Time(), value)) +
                        " " + mContext.getString(R.string.mins_km_label_short);
        }
    }
}
