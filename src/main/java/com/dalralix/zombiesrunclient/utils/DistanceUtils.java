/*
 * Distance helpers: great-circle distance in metres, conversion between metres and kilometres or
 * miles, and mapping the run unit setting to a unit object.
 */
package com.dalralix.zombiesrunclient.utils;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.dalralix.gameengine.dimensioned_number.Unit;
import com.dalralix.gameengine.dimensioned_number.units.Kilometer;
import com.dalralix.gameengine.dimensioned_number.units.Mile;
import com.dalralix.gameengine.transport.RunSettings;

public class DistanceUtils {

    /**
     * Uses the haversine formula
     *------------------------------------------------------
     * | This uses the ‘haversine’ formula to calculate the |
     * | great-circle distance between two points – that is |
     * | the shortest distance over the earth’s surface –   |
     * | giving an ‘as-the-crow-flies’ distance between the |
     * | points (ignoring any hills they fly over, of       |
     * | course!).                                          |
     * ------------------------------------------------------
     */
    public static double distanceBetweenLocations(Location A, Location B) {

        // Converts both locations to LatLng so that both entry points share one distance
        // calculation.
        LatLng latLngA = new LatLng(A.getLatitude(), A.getLongitude());
        LatLng latLngB = new LatLng(B.getLatitude(), B.getLongitude());

        return distanceBetweenPoints(latLngA, latLngB);
    }

    public static double distanceBetweenPoints(LatLng latLngA, LatLng latLngB) {
        // Earth radius in miles. The result is converted to metres at the end using 1609 metres
        // per mile. One degree of latitude gives c ≈ 0.017453, which is 69.09 miles, or about
        // 111,170 m.
        double radius = 3958.75;

        double deltaLat = Math.toRadians(latLngB.latitude - latLngA.latitude);
        double deltaLng = Math.toRadians(latLngB.longitude - latLngA.longitude);

        double a = Math.sin(deltaLat / 2) * Math.sin(deltaLat / 2) + Math.cos(Math.toRadians(latLngA.latitude)) * Math.cos(Math.toRadians(latLngB.latitude)) * Math.sin(deltaLng / 2) * Math.sin(deltaLng / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

        float meterConversion = 1609;
        return (radius * c) * meterConversion;
    }

    public static double metersToMajorUnit(double distanceMeters, boolean isMetric) {
        double distance;

        // Always converts to kilometres first, then to miles for imperial. 5000 m is 5 km, or
        // about 3.107 miles.
        distance = distanceMeters / 1000;

        if (!isMetric) {
            distance *= 0.62137;
        }

        return distance;
    }

    public static double majorUnitToMeters(double distance, boolean isMetric) {

        // The inverse of metersToMajorUnit. Miles are divided by 0.62137 to get kilometres before
        // multiplying by 1000, so 1 mile gives about 1609.3 m.
        if (!isMetric) {
            distance /= 0.62137;
        }

        double distanceInMeters = distance * 1000;

        return distanceInMeters;
    }

    public static Unit convertRunDistanceSettingToUnit(RunSettings.UNIT_STANDARD unitStandard) {
        switch (unitStandard) {
            case METRIC:
                return new Kilometer();
            case IMPERIAL:
                return new Mile();
            // Any setting other than METRIC or IMPERIAL throws a RuntimeException instead of
            // choosing a default unit.
            default:
                throw new RuntimeException("unrecognised unit setting " + unitStandard);
        }
    }
}
