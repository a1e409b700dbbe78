/*
 * Supplies the labels and SI step sizes for a minutes-and-seconds pace picker. A pace is matched
 * to the nearest pair of indices through TriplePickerController's getClosestIndices. The minute
 * range depends on the unit standard, while the second labels and the step sizes are the same for
 * both units. An imperial pace is first rescaled from per-kilometer to per-mile before it is
 * matched. Any unit other than METRIC or IMPERIAL throws a RuntimeException.
 */
package com.dalralix.zombiesrunclient.ui;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.dalralix.gameengine.dimensioned_number.units.Kilometer;
import com.dalralix.gameengine.dimensioned_number.units.Mile;
import com.dalralix.gameengine.dimensioned_number.units.Minute;
import com.dalralix.gameengine.dimensioned_number.units.Second;
import com.dalralix.gameengine.transport.RunSettings;
import com.dalralix.zombiesrunclient.ui.fragments.controllers.TriplePickerController;

import java.util.ArrayList;
import java.util.List;

public class PaceValueProvider {
    public static final String TAG = "PaceValueProvider";

    @NonNull
    public static List<String> getMajorValues(RunSettings.UNIT_STANDARD unit) {
        final int MIN;
        final int MAX;
        // IMPERIAL gives the minutes 3 to 59, which is 57 labels. METRIC gives the minutes 2 to
        // 37, which is 36 labels.
        switch (unit) {
            case IMPERIAL:
                MIN = 3;
                MAX = 59;
                break;
            case METRIC:
                MIN = 2;
                MAX = 37;
                break;
            default:
                throw new RuntimeException("Invalid unit " + unit);
        }

        List<String> ret = new ArrayList<>();
        for (int i = MIN; i <= MAX; i++) {
            ret.add(Integer.toString(i));
        }
        return ret;
    }

    @NonNull
    public static List<String> getMinorValues(RunSettings.UNIT_STANDARD unit) {
        final int MIN = 0;
        final int MAX = 59;
        final int INC = 1;

        List<String> ret = new ArrayList<>();

        // Produces 60 labels from "00" to "59". The expression 0 + Integer.toString(i) is string
        // concatenation, so 5 becomes "05".
        for (int i = MIN; i <= MAX; i += INC) {
            if (i < 10) {
                ret.add(0 + Integer.toString(i));
            } else {
                ret.add(Integer.toString(i));
            }
        }

        return ret;
    }

    /**
     * Returns the SI value of one second, the size of one minor (seconds) step.
     */
    public static double getMinorSiValue() {
        Second minute = new Second();
        return minute.getSIValue();
    }

    /**
     * Returns the SI value of one minute, the size of one major (minutes) step.
     */
    public static double getMajorSiValue() {
        Minute minute = new Minute();
        return minute.getSIValue();
    }

    /**
     * The incoming pace is scaled by the ratio of a mile's SI value to a kilometer's. For example,
     * 300 s per km times about 1.609 gives about 483 s, or roughly 8 min 3 s per mile. METRIC
     * leaves the pace unchanged.
     */
    public static Pair<Integer, Integer> getPaceIndices(double paceSi, RunSettings.UNIT_STANDARD unit) {
        double distanceFactor;
        switch (unit) {
            case IMPERIAL:
                Mile mile = new Mile();
                Kilometer kilometer = new Kilometer();
                distanceFactor = mile.getSIValue() / kilometer.getSIValue();
                break;
            case METRIC:
                distanceFactor = 1.0;
                break;
            default:
                throw new RuntimeException("invalid pace unit " + unit);
        }

        paceSi = paceSi * distanceFactor;

        return TriplePickerController.Companion.getClosestIndices(getMajorValues(unit), getMinorValues(unit),
                getMajorSiValue(), getMinorSiValue(), paceSi);
    }
}
