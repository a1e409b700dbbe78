/*
 * Immutable pair of a tracking mode and an optional location source. RunHandler reads both:
 * LOCATION mode throws on a null source, and MOVEMENT mode ignores the source.
 */
package com.dalralix.gameengine.tracking;

import androidx.annotation.Nullable;

public class TrackerConfiguration {

    public TrackerConfiguration(TRACKING_MODE trackingMode, @Nullable LOCATION_DATA_SOURCE locationSource){

        mLocationSource = locationSource;
        mTrackingMode = trackingMode;
    }

    private final LOCATION_DATA_SOURCE mLocationSource;
    private final TRACKING_MODE mTrackingMode;

    @Nullable
    public LOCATION_DATA_SOURCE getLocationSource() {
        return mLocationSource;
    }

    public TRACKING_MODE getTrackingMode() {
        return mTrackingMode;
    }

    public enum TRACKING_MODE{ LOCATION, MOVEMENT }
    public enum LOCATION_DATA_SOURCE{ DEBUG_GENERATOR, GPS_ONLY }
}
