/*
 * Receives GPS fixes from the Android LocationManager and publishes them through the Tracker
 * base's update. start and resume register this object for GPS updates, and pause and stop remove
 * it. Each fix is stamped with wall-clock time before it is published.
 */
package com.dalralix.gameengine.tracking.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.dalralix.gameengine.tracking.Tracker;

/**
 * A GPS tracker
 */
public class LocationTracker extends Tracker<Location> implements LocationListener {
    
    private LocationManager mLocationManager;

    public LocationTracker(Context context) {
        // getSystemService can return null, so both the start and stop helpers check the manager
        // before using it.
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    private void startUpdates() {

        // Use GPS_PROVIDER only
        if (mLocationManager != null) {
            try {
                // Asks for fixes from the GPS provider only, with at most one fix each 1000 ms and
                // a minimum movement of 10 m between fixes.
                mLocationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        1000,   // ms
                        10,     // m
                        this);
            } catch (SecurityException e) {
                // Without location permission the request throws; it is logged and the tracker
                // then simply delivers no fixes.
                Log.e("LocationTracker", "Failure when requestin location updates!", e);
            }
        }
    }

    @SuppressLint("MissingPermission")
    private void stopUpdates() {
        if (mLocationManager != null) {
            try {
                mLocationManager.removeUpdates(this);
            } catch (SecurityException e) {
                Log.w("LocationTracker", "Failure when stopping location updates!", e);
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {

        if (location == null) {
            return;
        }

        // Replaces the GPS fix time with System.currentTimeMillis, the same clock the step counter
        // and debug generator use for their timestamps.
        location.setTime(System.currentTimeMillis());
        update(location);
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void pause() {
        stopUpdates();
    }

    @Override
    public void resume() {
        startUpdates();
    }

    @Override
    public void start() {
        startUpdates();
    }

    @Override
    public void stop() {
        stopUpdates();
    }
}
