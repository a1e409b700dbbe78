/*
 * Turns GPS location updates on and off from one combined condition. The condition needs a preheat
 * flag set by requestPreheat and endPreheat, the app-active observable, tracking being enabled in
 * GPS mode, and a fine-location permission check. The constructor joins these observables and
 * reduces them to a single boolean, and an observer starts or stops updates on each change of that
 * result. The listener's callbacks are empty, so the only effect of a request is that the GPS
 * provider is kept running.
 */
package com.dalralix.zombiesrunclient.managers;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Pair;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.Observer;
import com.dalralix.coreutils.observable.Source;
import com.dalralix.coreutils.reducers.Reducer;
import com.dalralix.gameengine.transport.RunSettings;
import com.dalralix.zombiesrunclient.ActivityLifecycleMonitor;
import com.dalralix.zombiesrunclient.settings.RunSettingsController;

import java.util.List;

/**
 * Starts/stops GPS location updates ahead of a run ("preheat").
 *
 * Updates are only requested while all of the following hold:
 *
 * A preheat has been requested
 * The app is active
 * Tracking is enabled and TRACKING_MODE = GPS
 * Fine location permission is granted
 *
 */
public class GpsPreheatManager {

    private final String TAG = GpsPreheatManager.class.getSimpleName();
    private static final boolean DLOG = false;

    @NonNull private final Context mContext;
    @NonNull private final LocationManager mLocationManager;

    /**
     * Starts false, so no updates are requested until requestPreheat is called, whatever the other
     * conditions are.
     */
    private final Source<Boolean> mShouldPreheatSource = new Source<>(false);
    /**
     * One listener instance is used for both the request and the removal, since removeUpdates only
     * drops registrations made with that same listener.
     */
    private final LocationListener locationListener = new InnerLocationListener();


    public GpsPreheatManager(final Context context,
                             final ActivityLifecycleMonitor activityLifecycleMonitor,
                             RunSettingsController controller) {

        mContext = context;

        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        Observable<Boolean> trackingConditionsObservable =  controller.getTrackingEnabled().join(controller.getTrackingMode())
                .map(new Mapper<Pair<Boolean, RunSettings.TRACKING_MODE>, Boolean>() {
                    @Override
                    public Boolean map(@NonNull Pair<Boolean, RunSettings.TRACKING_MODE> input) {
                        // True only when tracking is enabled and the mode is GPS; tracking enabled
                        // with any other mode maps to false.
                        return input.first && input.second.equals(RunSettings.TRACKING_MODE.GPS);
                    }

                });



        // combine all the conditions to see if we should start the preheat.
        mShouldPreheatSource.getObservable()
                .join(activityLifecycleMonitor.getIsActiveObservable().join(trackingConditionsObservable))
                .reduce(false, new Reducer<Boolean, Pair<Boolean, Pair<Boolean, Boolean>>>() {
                    @Nullable
                    @Override
                    public Boolean reduce(@Nullable Boolean current, @NonNull Pair<Boolean, Pair<Boolean, Boolean>> next) {
                        // Permission is read here rather than observed, so it is only rechecked
                        // when one of the joined inputs emits; granting permission alone does not
                        // start updates.
                        boolean hasPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

                        // All four must hold; for example, preheat requested, app active and GPS
                        // tracking on but permission denied gives false.
                        boolean out = hasPermission && next.first && next.second.first && next.second.second;

                        // Null marks a result equal to the current value, so start and stop are
                        // driven by a change of the combined result, not by every emission.
                        return current == out ? null : out;

                    }
                })
                .addObserverImmediate(new Observer<Boolean>() {
                    @Override
                    public void observe(Boolean input) {
                        if (input) {
                            startRequestingUpdates();
                        } else {
                            stopRequestingUpdates();
                        }
                    }
        });
    }

    private void startRequestingUpdates() {
        // getSystemService can return null, in which case start and stop both do nothing.
        if (mLocationManager == null) {
            return;
        }

        List<String> providers = mLocationManager.getAllProviders();

        // Checks both that the device has a GPS provider and that it is enabled, since requesting
        // updates from an absent provider throws.
        if (providers.contains(LocationManager.GPS_PROVIDER) && mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // Asks for at most one update every 5000 ms with no minimum distance, so fixes keep
            // coming even when the device is still.
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000,
                    0, locationListener);
        } else {
            // Only a toast follows; nothing in this class retries the request later.
            Toast.makeText(mContext, "unable to connect to GPS provider!", Toast.LENGTH_SHORT).show();
        }
    }

    private void stopRequestingUpdates() {
        if (mLocationManager != null) {
            // Drops every registration made with this listener and has no effect if none is
            // active.
            mLocationManager.removeUpdates(locationListener);
        }
    }

    /**
     * Both this and requestPreheat only write the flag; the reducer in the constructor decides
     * whether updates actually start or stop, so a request has no effect while any other condition
     * is false.
     */
    public void endPreheat() {
        mShouldPreheatSource.put(false);
    }

    public void requestPreheat() {
        mShouldPreheatSource.put(true);
    }


    /**
     * Registered for GPS fixes but ignores every callback; the registration itself is what keeps
     * the provider active.
     */
    private class InnerLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    }

}
