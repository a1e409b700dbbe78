/*
 * Simulates a location fix that moves due east at an adjustable speed. Once started or resumed, a
 * Handler-posted task runs about once a second, shifts the current location east by the current
 * speed in meters, and puts the result into a location Source. An observer registered in the
 * constructor passes each value put there to onLocationChanged, which stamps it with wall-clock
 * time and publishes it through update. Speed lives in its own observable Source and changes in
 * 0.5 m/s steps; pause and stop cancel pending ticks and clear the tick schedule.
 */
package com.dalralix.gameengine.tracking.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.Observer;
import com.dalralix.coreutils.observable.Source;
import com.dalralix.gameengine.tracking.Tracker;

/**
 * Debug implementation that generates a straight line GPS location eastwards
 */
public class DebugLocationGenerator extends Tracker<Location> implements LocationListener {

    private static final long TICK_MILLISECONDS = 1000;

    private static final double DalraLixLat = 51.556125;
    private static final double DalraLixLng = -0.148390;

    private static final double cSpeedStep = 0.5;

    /**
     * Absolute tick schedule on the elapsed-realtime clock, or -1 when none is set. It advances by
     * exactly one tick each run, so late runs do not add drift: first tick at 5000 sets it to
     * 6000, and a post at 5003 then waits 997 ms.
     */
    private long mTargetTickTime = -1;
    private Source<Double> mMetersPerSecond = new Source<Double>(3.0);
    private Runnable generateLocations = new Runnable() {
        @Override
        public void run() {

            long actualTickTime = SystemClock.elapsedRealtime();
            Location location = mLocationSource.getObservable().getCurrent();

            // Example: at the initial 3.0 m/s each tick moves 3 m east, which is
            // 3 / (111111 * cos(latitude)) degrees of longitude.
            location = generateLocationWithDisplacement(location, mMetersPerSecond.getObservable().getCurrent() * 1d);
            mLocationSource.put(location);

            // The first tick after start, resume or pause anchors the schedule to the current
            // time.
            if (mTargetTickTime < 0) {
                mTargetTickTime = actualTickTime;
            }

            mTargetTickTime += TICK_MILLISECONDS;

            long postTime = SystemClock.elapsedRealtime();

            // When behind schedule the target is already past, so the delay is clamped to 1 ms and
            // the next tick runs almost at once to catch up.
            long delay = Math.max(1, mTargetTickTime - postTime);
            mHandler.postDelayed(this, delay);

        }
    };
    private final Handler mHandler = new Handler();

    private final Source<Location> mLocationSource;

    private static final double METERS_PER_DEGREE_LATITUDE = 111111;
    /**
     * Divides eastward meters by the meters per degree of longitude at this latitude, which shrink
     * with its cosine; latitude is unchanged. At 51.556° the cosine is about 0.62, so 3 m is about
     * 4.3e-5 degrees, and negative meters move west.
     */
    private static Location generateLocationWithDisplacement(Location oldLocation, double metersToTheEast) {
        double lat = oldLocation.getLatitude();
        double lng = oldLocation.getLongitude()
                + metersToTheEast / (METERS_PER_DEGREE_LATITUDE * Math.cos(Math.toRadians(lat)));

        // The copy carries no time, and its accuracy is set to zero; onLocationChanged adds the
        // time once the value is put into the source.
        Location location = new Location("");
        location.setAccuracy(0);
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }

    public DebugLocationGenerator () {
        Location location = new Location("");
        location.setAccuracy(0);
        location.setLongitude(DalraLixLng);
        location.setLatitude(DalraLixLat);

        mLocationSource = new Source<Location>(location);
        mLocationSource.getObservable().addObserverImmediate(new Observer<Location>() {
            @Override
            public void observe(Location value) {
                onLocationChanged(value);
            }
        });
    }

    /**
     * A null current speed counts as 0, giving -0.5. There is no lower bound: 3.0 drops to 2.5,
     * and below zero each tick moves west.
     */
    public void decreaseSpeed() {
        double speed = 0;
        if (mMetersPerSecond.getObservable().getCurrent() != null) {
            speed = mMetersPerSecond.getObservable().getCurrent();
        }

        mMetersPerSecond.put(speed - cSpeedStep);
    }

    public Observable<Double> getMetersPerSecond() {
        return mMetersPerSecond.getObservable();
    }

    public void increaseSpeed() {
        double speed = 0;
        if (mMetersPerSecond.getObservable().getCurrent() != null) {
            speed = mMetersPerSecond.getObservable().getCurrent();
        }

        mMetersPerSecond.put(speed + cSpeedStep);
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location == null) {
            return;
        }

        // Overwrites the fix time with wall-clock time, which DistanceUpdate later turns into
        // durations.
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
        // Clears every pending tick, and resets the schedule so the next resume re-anchors it
        // instead of trying to catch up on the paused time.
        mHandler.removeCallbacksAndMessages(null);
        mTargetTickTime = -1;
    }

    @Override
    public void resume() {
        // Removing pending posts first keeps two tick chains from running at once if resume or
        // start is called twice.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.post(generateLocations);
    }

    @Override
    public void start() {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.post(generateLocations);
    }

    @Override
    public void stop() {
        mHandler.removeCallbacksAndMessages(null);
        mTargetTickTime = -1;
    }
}
