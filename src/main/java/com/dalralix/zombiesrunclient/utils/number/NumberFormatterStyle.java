package com.dalralix.zombiesrunclient.utils.number;

import androidx.annotation.NonNull;

import com.dalralix.gameengine.dimensioned_number.Unit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Specifies an ordered list of units that are either required to be part of a number string under
 * this style (requiredUnits), and a list of potentially cross-referenced units for this style
 * (possibleUnits). FormatData will be consulted with these possibleUnits if necessary.  Note that
 * the order of the units in each list is not necessarily the order of the units in the displayed
 * string.
 *
 * For example, this allows styles such as "1h 10m 23s", or "1h 10", or "1 39 1" without
 * specific coding for each specific string style.
 *
 */

public class NumberFormatterStyle {
    public static final boolean DLOG = false;
    public static final String TAG = "NumberFormatterStyle";

    /**
     * The style name is used as the prefix of format-data keys and stays null until setStyle is
     * called.
     */
    String mStyle;
    List<Unit> mPossibleUnits;
    List<Unit> mRequiredUnits;

    public NumberFormatterStyle() {
        mPossibleUnits = new ArrayList<>();
        mRequiredUnits = new ArrayList<>();
    }

    /**
     * This returns the live list, and NumberFormatter.unitsForPrimitiveDimension appends required
     * units to it.
     */
    public List<Unit> getPossibleUnits ()   {
        return mPossibleUnits;
    }

    public List<Unit> getRequiredUnits ()   {
        return mRequiredUnits;
    }

    public String getStyle ()   {
        return mStyle;
    }

    /**
     * Keeps the caller's list itself, so later changes are shared. The array overload below copies
     * into a new ArrayList.
     */
    public void setPossibleUnits ( @NonNull List<Unit> unitCollection)   {
        mPossibleUnits = unitCollection;
    }

    public void setPossibleUnits ( Unit[] unitList) {
        mPossibleUnits = new ArrayList<>();
        Collections.addAll(mPossibleUnits, unitList);
    }

    public void setRequiredUnits ( @NonNull List<Unit> unitCollection)   {
        mRequiredUnits = unitCollection;
    }

    public void setRequiredUnits ( Unit[] unitList)   {
        mRequiredUnits = new ArrayList<>();
        Collections.addAll(mRequiredUnits, unitList);
    }

    public void setStyle ( String style)   {
        mStyle = style;
    }

    @Override
    @NonNull
    public String toString() {
        // mStyle is not included.
        return "\t<<<"+"PossibleUnits: "+mPossibleUnits.toString()+">>>\n\n"+
                "\t<<<"+"RequiredUnits: "+mRequiredUnits.toString()+">>>";
    }
}
