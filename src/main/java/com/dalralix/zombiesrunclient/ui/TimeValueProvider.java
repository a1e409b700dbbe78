/*
 * Supplies the hour, minute and second labels for a three-column time picker. getTimeIndices
 * matches a number of seconds to the closest label in each column through TriplePickerController's
 * getClosestIndices, using 3600, 60 and 1 seconds as the step sizes.
 */
package com.dalralix.zombiesrunclient.ui;

import androidx.annotation.NonNull;

import com.dalralix.zombiesrunclient.ui.fragments.controllers.TriplePickerController;
import com.dalralix.zombiesrunclient.ui.fragments.controllers.TriplePickerIndices;

import java.util.ArrayList;
import java.util.List;

public class TimeValueProvider {

    @NonNull
    public static List<String> getHourValues() {
        final int MIN = 0;
        final int MAX = 48;
        final int INC = 1;

        List<String> ret = new ArrayList<>();

        for (int i = MIN; i <= MAX; i += INC) {
            ret.add(Integer.toString(i));
        }

        return ret;
    }

    @NonNull
    public static List<String> getMinuteValues() {
        final int MIN = 0;
        final int MAX = 59;
        final int INC = 1;

        List<String> ret = new ArrayList<>();

        for (int i = MIN; i <= MAX; i += INC) {
            if (i < 10) {
                ret.add(0 + Integer.toString(i));
            } else {
                ret.add(Integer.toString(i));
            }
        }

        return ret;
    }

    @NonNull
    public static List<String> getSecondValues() {
        final int MIN = 0;
        final int MAX = 59;
        final int INC = 1;

        List<String> ret = new ArrayList<>();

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
     * The step sizes line up with the columns. For example, 3725 seconds is 1×3600 + 2×60 + 5×1,
     * which corresponds to the labels "1", "02" and "05".
     */
    public static TriplePickerIndices getTimeIndices(double remainingSeconds) {
        return TriplePickerController.Companion.getClosestIndices(getHourValues(), getMinuteValues(), getSecondValues(),
                3600D, 60D, 1D,
                remainingSeconds);
    }
}
