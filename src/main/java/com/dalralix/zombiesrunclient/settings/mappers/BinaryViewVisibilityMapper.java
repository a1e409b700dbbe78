/*
 * Turns a boolean into an Android view visibility, with an optional inversion chosen at
 * construction.
 */
package com.dalralix.zombiesrunclient.settings.mappers;

import android.view.View;

import com.dalralix.coreutils.observable.Mapper;

public class BinaryViewVisibilityMapper implements Mapper<Boolean, Integer> {

    private boolean mInvert;

    public BinaryViewVisibilityMapper(boolean invert) {
        mInvert = invert;
    }

    @Override
    public Integer map(Boolean value) {
        // With invert false, true gives VISIBLE and false gives GONE; with invert true the two
        // results swap.
        return value != mInvert ? View.VISIBLE : View.GONE;
    }
}
