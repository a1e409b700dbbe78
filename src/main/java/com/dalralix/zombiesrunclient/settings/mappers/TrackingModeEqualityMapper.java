/*
 * Reports whether a tracking mode is the one fixed at construction, giving one boolean per checked
 * mode.
 */
package com.dalralix.zombiesrunclient.settings.mappers;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.gameengine.transport.RunSettings;

public class TrackingModeEqualityMapper implements Mapper<RunSettings.TRACKING_MODE, Boolean> {
    /**
     * Held as Object, so the comparison in map is by reference; this works because each enum
     * constant is a single instance.
     */
    Object mExpectation;

    public TrackingModeEqualityMapper(RunSettings.TRACKING_MODE expectation) {
        mExpectation = expectation;
    }

    @NonNull
    @Override
    public Boolean map(RunSettings.TRACKING_MODE value) {
        return value == mExpectation;
    }
}
