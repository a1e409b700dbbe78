/*
 * Turns seconds, meters and dimensioned numbers into display strings. The static helpers format
 * time, distance and pace with fixed patterns. The instance methods look up a NumberFormatterStyle
 * per dimension, registered through defineStyle and keyed by the dimension's toString, and a
 * format string from the NumberFormatterData fetched at construction. stringFromNumber sends NaN
 * or infinite values to "-", primitive dimensions straight to stringFromValue, and compound ones
 * through stringFromCompositeNumber, which rescales by the denominator's single unit first.
 * defineStyle must be called for every primitive dimension before it is formatted, because each
 * style lookup is used directly.
 */
package com.dalralix.zombiesrunclient.utils.number;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.MapperUtils;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.gameengine.dimensioned_number.CompoundDimension;
import com.dalralix.gameengine.dimensioned_number.Dimension;
import com.dalralix.gameengine.dimensioned_number.DimensionedNumber;
import com.dalralix.gameengine.dimensioned_number.PrimitiveDimension;
import com.dalralix.gameengine.dimensioned_number.Unit;
import com.dalralix.gameengine.dimensioned_number.units.CountUnit;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Number formatting that can format in different styles (short, long), and supports
 * dimensioned numbers with units.  Format strings come from a NumberFormatterData.
 */

public class NumberFormatter {
    private static final boolean DLOG = false;
    private static final String TAG = "NumberFormatter";

    final public static String kmSuffix = "km";
    final public static String miSuffix = "mi";
    final public static String minSuffix = "min";

    /**
     * One shared pattern instance per precision; DecimalFormat built from a pattern alone takes
     * its decimal separator from the default locale.
     */
    private static final DecimalFormat cAppoxDistanceFormat = new DecimalFormat("0.0");
    private static final DecimalFormat cDistanceFormat = new DecimalFormat("0.00");

    /** Format a length in seconds as "Xh Ym Zs", "Ym Zs" or "Zs". */
    public static String abbreviatedHourMinSec(int length) {
        // 3725 seconds gives hr 1, min 2, sec 5, so "1h 2m 5s"; 65 gives "1m 5s".
        int hr = length / 3600;
        int min = (length / 60) % 60;
        int sec = length % 60;

        if(hr > 0) {
            return String.format(Locale.UK, "%dh %dm %ds", hr, min, sec);
        }
        else if(min > 0) {
            return String.format(Locale.UK, "%dm %ds", min, sec);
        }
        else {
            return String.format(Locale.UK, "%ds", sec);
        }
    }

    /** Format a number of meters as a distance to 1dp, either in km or in miles. */

    public static String metersAsApproximateMajorUnit(double meters, boolean metric) {
        if(metric) {
            // Rounds to the nearest 100 m before dividing, so 1234 m becomes round(12.34) = 12,
            // then 1.2.
            return cAppoxDistanceFormat.format(Math.round(meters / 100.) / 10.);
        }
        else {
            // 0.621370 converts km to miles: 1609 m gives 999.78 / 100, which rounds to 10, so
            // "1.0".
            return cAppoxDistanceFormat.format(Math.round(meters * 0.621370 / 100.) / 10.);
        }
    }

    /** Format a number of meters as a distance to 2 dp, either in km or in miles. */
    public static String metersAsMajorUnit(double meters, boolean metric) {
        if(metric) {
            // DecimalFormat rounds half-even by default, so 1234 m gives "1.23".
            return cDistanceFormat.format(meters / 1000.);
        }
        else {
            return cDistanceFormat.format(meters / 1000. * 0.621370);
        }
    }

    /** Format a length of time in seconds as X minutes, rounded down to whole minutes. */
    public static String secondsToDisplayMinutes(double timeSeconds) {
        int roundedSeconds = (int)Math.round(timeSeconds);
        // Integer division floors after rounding to whole seconds: 119.6 s gives 120, so 2 min,
        // but 119.4 s gives 1 min.
        int displayMinutes = roundedSeconds / 60;
        return displayMinutes + " " + minSuffix;
    }

    /** Format a length of time in seconds as X min below an hour, else as H h M min, minutes rounded down. */
    public static String secondsToDisplayMinutesHours(double timeSeconds) {
        int minutes = (int)Math.round(timeSeconds) / 60;
        // 3725 s gives 62 minutes, so "1 h 2 min"; below 60 minutes it falls back to the
        // minutes-only form.
        return minutes < 60 ? secondsToDisplayMinutes(timeSeconds) : (minutes / 60) + " h " + (minutes % 60) + " " + minSuffix;
    }

    /** Format a time in seconds to one of H:MM:SS or MM:SS.  */
    public static String secondsToFormattedTime(double timeSeconds) {
        int roundedSeconds = (int)Math.round(timeSeconds);
        int hours = roundedSeconds / 60 / 60;
        // Minutes are what is left after whole hours: 3725 s gives 1 hour, then (3725 - 3600) / 60
        // = 2, so "1:02:05"; 125 s gives "02:05".
        int minutes = (roundedSeconds - hours * 60 * 60) / 60;
        int seconds = roundedSeconds % 60;
        String result;

        if(hours > 0) {
            result = String.format(Locale.UK, "%d:%02d:%02d", hours, minutes, seconds);
        }
        else {
            result = String.format(Locale.UK, "%02d:%02d", minutes, seconds);
        }

        return result;
    }


    /**
     * Shows only whole minutes, rounded to nearest, with the seconds field always written as 00.
     */
    public static String secondsToFormattedTimeRoundingSeconds(double timeSeconds) {
        int roundedSeconds = (int)Math.round(timeSeconds);
        int hours = roundedSeconds / 60 / 60;
        int minutes = (roundedSeconds - hours * 60 * 60) / 60;
        int seconds = roundedSeconds % 60;
        String result;

        // 30 s or more rounds the minute up; 3570 s is 59 min 30 s, so minutes reach 60 and roll
        // over into the hour, giving "1:00:00".
        if(seconds >= 30) {
            minutes++;
            if(minutes == 60) {
                minutes = 0;
                hours++;
            }
        }

        if(hours > 0) {
            result = String.format(Locale.UK, "%d:%02d:00", hours, minutes);
        }
        else {
            // Minutes are not zero-padded here, so 5 min 10 s gives "5:00".
            result = String.format(Locale.UK, "%d:00", minutes);
        }

        return result;
    }

    public static String secondsToPaceTime(double paceSecondsPerKm) {
        int roundedSeconds = (int)Math.round(paceSecondsPerKm);
        int minutes = (roundedSeconds) / 60;
        int seconds = roundedSeconds % 60;
        String result;

        // Minutes, then zero-padded seconds, each followed by prime marks; 330 s gives minutes 5
        // and seconds 30.
        result = String.format(Locale.UK, "%d\u2032 %02d\u2032\u2032", minutes, seconds);
        return result;
    }

    /**
     * Seconds per distance unit as M'SS", with an hour prefix once hr is nonzero: 3725 gives
     * "1h02'05\"".
     */
    public static String zr7Pace(int secondsPer) {
        int hr = secondsPer / 3600;
        int min = (secondsPer / 60) % 60;
        int sec = secondsPer % 60;

         if(hr > 0){
            return String.format(Locale.UK, "%dh%02d'%02d\"", hr, min, sec);
        }
        else {
            return String.format(Locale.UK, "%d'%02d\"", min, sec);
        }
    }

    public static String stringForZR7PaceMetric(double timeSec, double distanceMeters, boolean metric) {
        String result = "-";

        // Zero distance would divide by zero, so "-" is kept.
        if(distanceMeters != 0) {
            double fudge = 1;
            if(!metric) {
                fudge = 0.62137;
            }
            // Dividing by distance in km, or in miles when fudge is 0.62137, gives seconds per
            // unit: 1800 s over 5000 m is 360, "6'00\"", metric, or about 579, "9'39\"", in miles.
            double pace = timeSec / (distanceMeters / 1000.0 * fudge);

            // A pace of an hour or more per unit stays "-".
            if(pace / 3600 < 1) {
                result = zr7Pace((int)pace);
            }
        }

        return result;
    }

    public static final String StyleShort = "short";
    public static final String StyleLong = "long";

    public static final String StyleUnitless = "unitless";

    public static final String StyleWholeNumber = "whole";

    public static final String StyleSymbolic = "symbolic";

    // Sorts units from largest to smallest.
    private class UnitComparator implements Comparator<Unit> {
        public int compare(@NonNull Unit u1, @NonNull Unit u2) {
            // The argument order is reversed on a nonzero result, so larger SI values sort first;
            // equal units compare as 0.
            int result = Double.compare(u1.getSIValue(), u2.getSIValue());

            if (result == 0) {
                return result;
            } else {
                return result * -1;
            }
        }
    }

    /**
     * Keyed by Dimension.toString, so distinct Dimension objects with equal strings share one
     * style.
     */
    private HashMap<String, NumberFormatterStyle> mStyles;
    private NumberFormatterData mStrings;

    public NumberFormatter() {
        mStrings = NumberFormatProvider.INSTANCE.getFormatData();
        mStyles = new HashMap<>();
    }

    public void defineStyle(NumberFormatterStyle style, @NonNull Dimension dimension) {
        // Replaces any style already stored under the same dimension string.
        mStyles.put(dimension.toString(), style);
    }

    /** Returns the largest unit (and its display factor) that can represent a number in the given dimension space.
     * Returns null if no units are available for that dimension. For compound dimensions the factor accounts for
     * the smallest units of the primitive dimensions that are not of order 1. */
    @Nullable
    public Pair<Unit, Integer> getLargestUnit(double number, Dimension dimension) {
        // For a compound dimension, the order-1 primitive supplies the candidate units (if
        // several, the last one iterated wins). Every other primitive folds its smallest unit's SI
        // value into displayFactor, multiplied for negative orders and divided for positive ones,
        // and each compound assignment narrows the result back to int.
        List<Unit> units;
        int displayFactor;

        if (dimension instanceof CompoundDimension) {
            units = null;
            displayFactor = 1;
            for (Map.Entry<Dimension, Integer> entry : dimension.getPrimitiveDimensions().entrySet()) {
                if (entry.getValue() == 1) {
                    units = unitsForPrimitiveDimension(entry.getKey());
                } else {
                    List<Unit> unitsList = unitsForPrimitiveDimension(entry.getKey());


                    // Units come back sorted largest first, so the last entry is the smallest.
                    Unit smallestUnit = unitsList.get(unitsList.size() - 1);
                    if (entry.getValue() < 0) {
                        displayFactor *= smallestUnit.getSIValue();
                    } else {
                        displayFactor /= smallestUnit.getSIValue();
                    }
                }
            }

            if (units == null) {
                throw new RuntimeException("No order 1 units found for CompoundDimension " + dimension);
            }
        } else {
            units = unitsForPrimitiveDimension(dimension);
            displayFactor = 1;
        }

        if(units.size() == 0) {
            return null;
        }

        // the units have already been sorted by size.

        for(Unit iUnit : units) {
            // Picks the first, largest, unit that holds at least one whole unit: with hours,
            // minutes and seconds and 90 s, hours give 0 and minutes give 1, so minutes is
            // returned.
            double partsOfUnit = Math.floor(number / (iUnit.getSIValue() * displayFactor));

            // The smallest unit is always accepted, so a non-empty list always returns inside the
            // loop.
            if(iUnit == units.get(units.size()-1) || (partsOfUnit >= 1.0))  {
                // want to use this unit - it's either the smallest or it represents a
                // number > 1 in that unit.
                return new Pair<>(iUnit, displayFactor);
            }
        }

        return null;
    }

    @Nullable
    public NumberFormatterStyle getStyle(@NonNull Dimension dimension) {
        // Null when defineStyle was never called for this dimension string.
        return mStyles.get(dimension.toString());
    }

    public String stringFromNumber(@NonNull DimensionedNumber dn) {
        String result;

        if(dn.getSIValue().isNaN() || dn.getSIValue().isInfinite()) {
            result = "-";
        }
        else {
            if(dn.getDimension().isPrimitive()) {
                result = stringFromPrimitiveNumber(dn);
            } else {
                result = stringFromCompositeNumber(dn);
            }
        }
        return result;
    }

    /**
     * Each primitive dimension must be the only positive-order one or the only negative-order one;
     * a second of either sign, or order zero, throws. The order is written onto the primitive
     * dimension object itself.
     */
    private String stringFromCompositeNumber(@NonNull DimensionedNumber dn) {
        Dimension numerator = null;
        Dimension denominator = null;
        Dimension startingDimension = dn.getDimension();
        HashMap<Dimension, Integer> primitiveDimensions = startingDimension.getPrimitiveDimensions();
        for(Dimension iDimension : primitiveDimensions.keySet()) {
            int order = primitiveDimensions.get(iDimension);

            if(numerator == null && order > 0) {
                ((PrimitiveDimension)iDimension).setOrder(order);
                numerator = iDimension;
            }
            else if(denominator == null && order < 0) {
                ((PrimitiveDimension)iDimension).setOrder(order);
                denominator = iDimension;
            }
            else {
                throw new RuntimeException("NumberFormatter stringFromCompositeNumber() \n\tunable to process " + dn.toString());
            }
        }

        if(numerator != null && denominator != null) {
            double denominatorApparentValue;
            List<Unit> denominatorUnits = unitsForPrimitiveDimension(denominator);
            // The denominator must resolve to exactly one unit; if that unit's SI value is 1000
            // and the number's SI value is 0.36, the numerator is formatted from 360.
            if(denominatorUnits.size() == 1) {
                denominatorApparentValue = denominatorUnits.get(0).getSIValue();
            }
            else {
                throw new RuntimeException("NumberFormatter stringFromCompositeNumber() \n\tdenominator has " + denominatorUnits.size() + " units, expected 1");
            }

            return stringFromValue(dn.getSIValue() * denominatorApparentValue, numerator);
        }
        else {
            throw new RuntimeException("NumberFormatter stringFromCompositeNumber() \n\tdenominator or numerator unassigned " + dn.toString());
        }
    }

    private String stringFromPrimitiveNumber(DimensionedNumber dn) {
        return stringFromValue(dn.getSIValue(), dn.getDimension());
    }

    private String stringFromValue(@NonNull Double value, @NonNull Dimension dimension) {
        // Units listed as required are shown even when their count is zero.
        List<Unit> requiredUnits = mStyles.get(dimension.toString()).getRequiredUnits();

        List<Unit> units = unitsForPrimitiveDimension(dimension);
        if (units.size() == 0) {
            CountUnit countUnit = new CountUnit();
            // With no units, the count format for this style is used, and the value is truncated
            // to an int.
            return String.format(mStrings.getString(mStyles.get(dimension.toString()).getStyle(), countUnit), value.intValue());
        }

        List<Double> numbers = new ArrayList<>();
        List<Unit> unitsUsed = new ArrayList<>();

        double remainder = value;

        for(Unit iUnit : units) {
            double nUnits = remainder / iUnit.getSIValue();
            boolean isLast = iUnit == units.get(units.size() - 1);

            // A unit is used if at least one whole unit fits, if it is required, or if it is the
            // smallest and nothing was used yet. With hours, minutes and seconds, 3725 s gives 1,
            // 2 and 5.0; 120 s gives only 2 minutes, because zero seconds is skipped.
            if( (isLast && numbers.isEmpty()) || nUnits >= 1.0 ||
                    requiredUnits.contains(iUnit)
                    ) {
                // want to use this unit - it's either the smallest or it represents a
                // number > 1 in that unit.
                if(isLast) {
                    // the Math.floor() operation chops off any digits after decimal place, so
                    // if we never used the floor() function, we lose the decimal remainder.
                    remainder = 0;
                    numbers.add(nUnits);
                }
                else {
                    // only whole units are used here; the rest carries over to smaller units.
                    double integerUnits = Math.floor(nUnits);
                    remainder -= iUnit.getSIValue() * integerUnits;
                    // integerUnits is already whole; rounding only converts it to a whole-valued
                    // Double.
                    numbers.add((double) Math.round(integerUnits));
                }
                unitsUsed.add(iUnit);
            }
        }

        // The key is the style name plus each used unit's symbol in order, so the data needs a key
        // for every unit combination the values can produce.
        String stringFormat = mStrings.getString(mStyles.get(dimension.toString()).getStyle(), unitsUsed);
        String formattedNumber = "";

        if (stringFormat.contains("%d")) {
            //integers
            formattedNumber = String.format(stringFormat, MapperUtils.map(numbers, new Mapper<Double, Long>() {
                @Override
                public Long map(Double doubleVal) {
                    return Math.round(doubleVal);
                }
            }).toArray());
        } else {
            //decimals
            formattedNumber = String.format(stringFormat, numbers.toArray());
        }
        return formattedNumber;
    }

    @NonNull
    public List<Unit> unitsForPrimitiveDimension(@NonNull Dimension dimension) {
        // Required units missing from the possible list, matched by toString, are appended to the
        // style's own list, so later calls find them already present.
        List<Unit> requiredUnits = mStyles.get(dimension.toString()).getRequiredUnits();
        List<Unit> availableUnits = mStyles.get(dimension.toString()).getPossibleUnits();
        for(Unit iRequired : requiredUnits) {
            String symbol = iRequired.toString();
            boolean contains = false;
            for (Unit iAvailable : availableUnits) {
                if (iAvailable.toString().equals(symbol)) {
                    contains = true;
                    break;
                }
            }
            if(!contains) {
                availableUnits.add(iRequired);
            }
        }

        // Sorting a copy leaves the style's list in its given order.
        List<Unit> units = new ArrayList<>(availableUnits);
        Collections.sort(units, new UnitComparator());
        return units;
    }
}
