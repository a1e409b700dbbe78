/*
 * Supplies the labels and SI step sizes for a two-column distance picker, whole units beside
 * hundredths, in kilometers or miles depending on the unit standard. getDistanceIndices feeds both
 * label lists and both step sizes to TriplePickerController's getClosestIndices together with a
 * distance, so the lists and step sizes must stay in step with each other for the chosen unit. Any
 * unit value other than METRIC or IMPERIAL throws a RuntimeException.
 */
package com.dalralix.zombiesrunclient.ui;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.dalralix.gameengine.dimensioned_number.units.Kilometer;
import com.dalralix.gameengine.dimensioned_number.units.Mile;
import com.dalralix.gameengine.transport.RunSettings;
import com.dalralix.zombiesrunclient.ui.fragments.controllers.TriplePickerController;

import java.util.ArrayList;
import java.util.List;

public class DistanceValueProvider {
    @NonNull
    public static List<String> getMajorValues(RunSettings.UNIT_STANDARD estimatedDistanceUnit) {
        // The upper bound differs by unit: METRIC gives 100 labels, "0" to "99", and IMPERIAL
        // gives 61 labels, "0" to "60".
        final int MAX_DISTANCE;
        switch (estimatedDistanceUnit) {
            case METRIC:
                MAX_DISTANCE = 99;
                break;
            case IMPERIAL:
                MAX_DISTANCE = 60;
                break;
            default:
                throw new RuntimeException("Invalid StrideLengthUnit " + estimatedDistanceUnit);
        }

        List<String> ret = new ArrayList<>();
        for (int i = 0; i <= MAX_DISTANCE; i++) {
            ret.add(Integer.toString(i));
        }

        return ret;
    }

    @NonNull
    public static List<String> getMinorValues(RunSettings.UNIT_STANDARD estimatedDistanceUnit) {
        List<String> ret = new ArrayList<>();
        // The labels are the same for every unit: 20 entries, "00", "05" and so on up to "95",
        // with values below ten zero-padded to two digits.
        for (int i = 0; i <= 95; i+=5) {
            if (i < 10) {
                ret.add("0" + i);
            } else {
                ret.add(Integer.toString(i));
            }
        }
        return ret;
    }

    /**
     * Returns one hundredth of the SI value of a kilometer or a mile, matching the two-digit minor
     * labels. For example, major "3" with minor "25" stands for 3.25 of the unit.
     */
    public static double getMinorSiValue(RunSettings.UNIT_STANDARD estimatedDistanceUnit) {
        double minorSiValue;
        switch (estimatedDistanceUnit) {
            case METRIC:
                minorSiValue = new Kilometer().getSIValue();
                break;
            case IMPERIAL:
                minorSiValue = new Mile().getSIValue();
                break;
            default:
                throw new RuntimeException("Invalid StrideLengthUnit " + estimatedDistanceUnit);
        }

        return minorSiValue / 100.0;
    }

    /**
     * Returns the SI value of a single kilometer or mile, which is the size of one major step.
     */
    public static double getMajorSiValue(RunSettings.UNIT_STANDARD estimatedDistanceUnit) {
        double majorSiValue;
        switch (estimatedDistanceUnit) {
            case METRIC:
                majorSiValue = new Kilometer().getSIValue();
                break;
            case IMPERIAL:
                majorSiValue = new Mile().getSIValue();
                break;
            default:
                throw new RuntimeException("Invalid StrideLengthUnit " + estimatedDistanceUnit);
        }
        return majorSiValue;
    }

    /**
     * The distance is passed in SI terms and matched against the same label lists and step sizes
     * that the getters above produce for this unit.
     */
    public static Pair<Integer, Integer> getDistanceIndices(double mPxDistanceFine, @NonNull RunSettings.UNIT_STANDARD mPxDistanceUnit) {
        return TriplePickerController.Companion.getClosestIndices(getMajorValues(mPxDistanceUnit), getMinorValues(mPxDistanceUnit),
                getMajorSiValue(mPxDistanceUnit), getMinorSiValue(mPxDistanceUnit), mPxDistanceFine);
    }
}
