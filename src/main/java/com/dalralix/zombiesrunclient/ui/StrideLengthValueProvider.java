package com.dalralix.zombiesrunclient.ui;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.dalralix.gameengine.dimensioned_number.units.Centimeter;
import com.dalralix.gameengine.dimensioned_number.units.Foot;
import com.dalralix.gameengine.dimensioned_number.units.Inch;
import com.dalralix.gameengine.dimensioned_number.units.Meter;
import com.dalralix.gameengine.transport.RunSettings;
import com.dalralix.zombiesrunclient.ui.fragments.controllers.TriplePickerController;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies labels and step sizes for a stride picker: metres and centimetres, or feet and inches.
 */
public class StrideLengthValueProvider {

    @NonNull
    public static List<String> getMajorValues(RunSettings.UNIT_STANDARD estimatedStrideLengthUnit) {
        final int MAX_FEET;
        switch (estimatedStrideLengthUnit) {
            case METRIC:
                MAX_FEET = 4;
                break;
            case IMPERIAL:
                MAX_FEET = 16;
                break;
            default:
                throw new RuntimeException("Invalid StrideLengthUnit " + estimatedStrideLengthUnit);
        }

        List<String> ret = new ArrayList<>();
        // Index i is the label for i whole major units. This is 0–4 for metric and 0–16 for
        // imperial.
        for (int i = 0; i <= MAX_FEET; i++) {
            ret.add(Integer.toString(i));
        }

        return ret;
    }

    @NonNull
    public static List<String> getMinorValues(RunSettings.UNIT_STANDARD estimatedStrideLengthUnit) {
        final int MAX_VALUE;
        final int INC;
        switch (estimatedStrideLengthUnit) {
            case METRIC:
                // Metric centimetres run "00" to "98" in steps of 2, so index k stands for 2·k cm.
                // For example, "30" is index 15.
                MAX_VALUE = 98;
                INC = 2;
                break;
            case IMPERIAL:
                // Inches stop at 11 because twelve inches make the next foot.
                MAX_VALUE = 11;
                INC = 1;
                break;
            default:
                throw new RuntimeException("Invalid StrideLengthUnit " + estimatedStrideLengthUnit);
        }

        List<String> ret = new ArrayList<>();
        for (int i = 0; i <= MAX_VALUE; i+=INC) {
            if (i < 10) {
                // An int plus a String concatenates, giving labels such as "04".
                ret.add(0 + Integer.toString(i));
            } else {
                ret.add(Integer.toString(i));
            }
        }

        return ret;
    }

    public static double getMinorSiValue(RunSettings.UNIT_STANDARD estimatedStrideLengthUnit) {
        double minorSiValue;
        switch (estimatedStrideLengthUnit) {
            case METRIC:
                minorSiValue = new Centimeter().getSIValue();
                break;
            case IMPERIAL:
                minorSiValue = new Inch().getSIValue();
                break;
            default:
                throw new RuntimeException("Invalid StrideLengthUnit " + estimatedStrideLengthUnit);
        }

        // Unlike the distance picker, each minor step here is one whole centimetre or inch. Its
        // value is not divided by 100.
        return minorSiValue;
    }

    public static double getMajorSiValue(RunSettings.UNIT_STANDARD estimatedStrideLengthUnit) {
        double majorSiValue;
        switch (estimatedStrideLengthUnit) {
            case METRIC:
                majorSiValue = new Meter().getSIValue();
                break;
            case IMPERIAL:
                majorSiValue = new Foot().getSIValue();
                break;
            default:
                throw new RuntimeException("Invalid StrideLengthUnit " + estimatedStrideLengthUnit);
        }
        return majorSiValue;
    }

    /**
     * For example, 1.30 m gives the labels "1" and "30".
     */
    public static Pair<Integer, Integer> getStrideLengthIndices(double mPxDisplayStrideLength, @NonNull RunSettings.UNIT_STANDARD mPxStrideLengthUnit) {
        return TriplePickerController.Companion.getClosestIndices(getMajorValues(mPxStrideLengthUnit), getMinorValues(mPxStrideLengthUnit),
                getMajorSiValue(mPxStrideLengthUnit), getMinorSiValue(mPxStrideLengthUnit),
                mPxDisplayStrideLength);
    }
}
