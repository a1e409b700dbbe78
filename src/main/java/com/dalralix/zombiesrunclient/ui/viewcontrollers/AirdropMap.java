/*
 * Runs the map screen for picking an airdrop target from a Google map hosted in a
 * SupportMapFragment. Device location fixes become the origin, which is written to the settings
 * controller as the start point and drawn as a 1 km inner and 30 km outer circle. A long press
 * writes the drop point. The controller's distance stream redraws the target marker and feeds a
 * validity flag. Callers construct it, call initiateMap with the hosting fragment, and call
 * onDestroyView once at teardown.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers;

import android.content.Context;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dalralix.coreutils.Box;
import com.dalralix.coreutils.observable.Disposable;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.Observer;
import com.dalralix.coreutils.observable.Source;
import com.dalralix.coreutils.reducers.Reducer;
import com.dalralix.gameengine.transport.RunSettings;
import com.dalralix.zombiesrunclient.Environment;
import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.settings.AirdropSettingsController;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AirdropMap implements LocationListener
{
    private static final String TAG = AirdropMap.class.getSimpleName();
    private static final boolean DLOG = false;
    private static final boolean DLOG_TOAST = false;

    @Nullable private FragmentActivity mActivity;
    /**
     * Latest device position from location fixes; the constructor observes it to update the start
     * point and redraw the circles.
     */
    @Nullable private final Source<LatLng> mOrigin = new Source<>(null);
    private final int                   mFragmentID;
    @Nullable private       GoogleMap   mMap;
    private final Observable<Double>    mTargetDistance;
    private final boolean               mDistanceUnitsAreKm;
    @Nullable private       Circle      mInnerCircle;
    @Nullable private       Circle      mOuterCircle;
    @NonNull private final  AirdropSettingsController mSettingsController;
    @Nullable private       Marker      mMapMarker;
    private final Observable<Boolean> mValidTarget;

    private static final float cDefaultCameraZoom = 12.5F;

    @NonNull private List<Disposable> disposables = new ArrayList<>();
    /**
     * Set after the first camera move so later fixes leave the camera where the user has panned.
     */
    private boolean mCameraUpdated;

    /**
     * The airdropTarget may be null; it is written straight to the settings controller as the drop
     * point.
     */
    public AirdropMap(
            FragmentActivity activity,
            int fragment_id,
            @NonNull Environment env,
            @Nullable LatLng airdropTarget) {

        mActivity = activity;
        mFragmentID = fragment_id;
        mCameraUpdated = false;

        mSettingsController = env.getPlayerManager().getAirdropSettingsController();
        mTargetDistance = mSettingsController.getDistance();
        // Any unit other than METRIC makes distances show in miles.
        mDistanceUnitsAreKm = env.getPlayerManager().getRunSettings().getDistanceUnit().equals
                (RunSettings.UNIT_STANDARD.METRIC);

        mSettingsController.setDropPoint(airdropTarget);

        // Redraws the target marker on each distance value; the distance is in metres, the same
        // unit as the circle radii.
        disposables.add(mTargetDistance.addObserverImmediate(new Observer<Double>() {
            @Override
            public void observe(Double distance) {
                // Before the map is ready nothing is drawn, and this observer is the only place
                // markers are added.
                if (null == mMap) return;

                // The old marker is removed before the drop-point check, so a missing drop point
                // leaves no marker at all.
                if (null != mMapMarker) mMapMarker.remove();

                Box<LatLng> target = mSettingsController.getDropPoint().getCurrent();

                if (null == target || null == target.getValue()) return;

                LatLng target_pos = target.getValue();

                if (null == target_pos) return;

                // Example: 800 gives a "too close" marker, 45000 gives "too far", and 5000 gives a
                // green marker with no snippet.
                if (distance < 1000.0) {
                    mMapMarker = mMap.addMarker(new MarkerOptions()
                            .position(target_pos)
                            .title(createDistanceString(distance))
                            .snippet("too close")
                            .draggable(true));
                }
                else if (distance > 30000.0) {
                    mMapMarker = mMap.addMarker(new MarkerOptions()
                            .position(target_pos)
                            .title(createDistanceString(distance))
                            .snippet("too far")
                            .draggable(true));
                }
                else {
                    mMapMarker = mMap.addMarker(new MarkerOptions()
                            .position(target_pos)
                            .title(createDistanceString(distance))
                            .draggable(true)
                            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
                }

                // Shows the title and snippet at once, without waiting for a tap.
                mMapMarker.showInfoWindow();
            }
        }));
        // The accumulator is ignored, so validity depends only on the latest distance: 1000 and
        // 30000 are valid, 999 and 30001 are not, which matches the green-marker range.
        mValidTarget = mTargetDistance.reduce(false, new Reducer<Boolean, Double>() {
            @NonNull
            @Override
            public Boolean reduce(Boolean acc, Double input) {
                return input < 1000.0 ? false : input <= 30000.0;
            }
        });
        // Each new origin becomes the start point and moves the circles to be centred on it.
        disposables.add(mOrigin.getObservable().addObserverImmediate(new Observer<LatLng>() {
            @Override
            public void observe(LatLng input) {
                mSettingsController.setStartPoint(input);
                addCircles(input);
            }
        }));
    }

    /**
     * Draws the exclusion zone (filled, 1000 m radius) and the maximum range (outline, 30000 m
     * radius) around the origin; it does nothing until the map is ready.
     */
    private void addCircles(LatLng target_pos) {
        if (mMap == null) return;

        CircleOptions inner = new CircleOptions()
                .center(target_pos)
                .radius(1000.0)
                .strokeColor(Color.TRANSPARENT)
                .fillColor(ContextCompat.getColor(mActivity, R.color.color_airdrop_fill));

        CircleOptions outer = new CircleOptions()
                .center(target_pos)
                .radius(30000.0)
                .strokeColor(ContextCompat.getColor(mActivity, R.color.color_airdrop_stroke))
                .fillColor(Color.TRANSPARENT);

        // Old circles are removed first, so only one pair is on the map at a time.
        if (mInnerCircle != null) mInnerCircle.remove();
        mInnerCircle = mMap.addCircle(inner);

        if (mOuterCircle != null) mOuterCircle.remove();
        mOuterCircle = mMap.addCircle(outer);
    }

    /**
     * Converts metres to km or miles and rounds to two places: 2500 m gives "2.5 km" or 2500 ×
     * 0.00062137 = 1.553… which gives "1.55 mi"; doubleValue drops trailing zeros.
     */
    private String createDistanceString(double distance) {
        if (mDistanceUnitsAreKm) {
            distance /= 1000;
        } else {
            distance *= 0.00062137;
        }

        BigDecimal bd = new BigDecimal(distance);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue() + (mDistanceUnitsAreKm ? " km" : " mi");
    }

    /**
     * Needs mMap set; both callers run only after onMapReady, since location updates are requested
     * only there.
     */
    private void moveCameraToPosition(LatLng latLng, boolean smooth) {
        CameraPosition cameraPosition = new CameraPosition
                .Builder()
                .target(latLng)
                .zoom(cDefaultCameraZoom)
                .build();

        if (smooth) {
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } else {
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    // Recursively go through all child views and make every SurfaceView transparent.
    private void setMapTransparent(@Nullable ViewGroup group) {
        if (group != null) {
            int childCount = group.getChildCount();
            for (int i=0; i < childCount; i++) {
                View child = group.getChildAt(i);

                if (child instanceof ViewGroup) {
                    setMapTransparent((ViewGroup)child);
                } else if (child instanceof SurfaceView) {
                    ((SurfaceView) child).setBackgroundColor(Color.TRANSPARENT);
                }
            }
        }
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        // Centres the camera on the first fix only, unless the last known location already did so.
        if (!mCameraUpdated) {
            moveCameraToPosition(new LatLng(location.getLatitude(), location.getLongitude()),
                    true);
            mCameraUpdated = true;
        }
        // Every fix updates the origin, even after the camera has stopped following.
        mOrigin.put(new LatLng(location.getLatitude(), location.getLongitude()));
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

    /**
     * Clears every marker and circle from the map; the fields still point at the removed objects.
     */
    public void clear() {
        if (null != mMap) mMap.clear();
    }

    public Observable<Boolean> getValidTargetObservable() {
        return mValidTarget;
    }

    /**
     * The map fragment is looked up by ID in the given fragment's child manager; if it is absent,
     * only a toast is shown.
     */
    public void initiateMap(@NonNull Fragment fragment) {
        SupportMapFragment map_fragment = (SupportMapFragment)
                fragment.getChildFragmentManager().findFragmentById(mFragmentID);
        if(map_fragment != null)
        {
            final AirdropMap self = this;
            map_fragment.getMapAsync(new OnMapReadyCallback()
            {
                @Override
                public void onMapReady(GoogleMap googleMap)
                {
                    mMap = googleMap;

                    // getMapAsync can hand back null here; the toast is then the only outcome.
                    if (mMap == null) {
                        Toast.makeText(mActivity, "Map not available", Toast.LENGTH_LONG).show();
                    } else {

                        mMap.getUiSettings().setZoomControlsEnabled(false);
                        mMap.getUiSettings().setMyLocationButtonEnabled(true);
                        // Needs location permission to have been granted already, or the Maps API
                        // throws a SecurityException.
                        mMap.setMyLocationEnabled(true);

                        LocationManager locationManager = (LocationManager)
                                mActivity.getSystemService(Context.LOCATION_SERVICE);
                        // getBestProvider with true returns only an enabled provider, or null, so
                        // the last location is skipped when none is enabled.
                        String provider = locationManager.getBestProvider(new Criteria(), true);

                        Location lastLocation = provider == null ? null :
                                locationManager.getLastKnownLocation(provider);

                        if (lastLocation != null) {
                            moveCameraToPosition(new LatLng(lastLocation.getLatitude(),
                                    lastLocation.getLongitude()), true);
                            mCameraUpdated = true;
                        }

                        // Providers that are not available are skipped.
                        try {
                            // GPS sends fixes as often as it can but only after 10 m of movement;
                            // the network provider below is limited to one fix per second.
                            locationManager.requestLocationUpdates(
                                    LocationManager.GPS_PROVIDER, 0L, 10F, self);
                        } catch (IllegalArgumentException e) {
                        }
                        try {
                            locationManager.requestLocationUpdates(
                                    LocationManager.NETWORK_PROVIDER, 1000L, 10F, self);
                        } catch (IllegalArgumentException e) {
                        }

                        // A long press writes the drop point to the controller, which the marker
                        // observer reads from.
                        mMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
                            @Override
                            public void onMapLongClick(LatLng latLng) {
                                mSettingsController.setDropPoint(latLng);
                            }
                        });
                    }
                }
            });
        }
        else
            Toast.makeText(mActivity, "Map not available", Toast.LENGTH_LONG).show();
    }

    /**
     * Call once: it removes the map fragment through the activity's manager, disposes the
     * observers, stops location updates and nulls mActivity.
     */
    public void onDestroyView() {
        Fragment f = mActivity.getSupportFragmentManager().findFragmentById(mFragmentID);
        if (f != null) {
            try {
                // commit throws IllegalStateException once the activity state is saved; the error
                // is printed and teardown goes on.
                mActivity.getSupportFragmentManager().beginTransaction().remove(f).commit();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        for(Disposable d : disposables)
        {
            d.dispose();
        }
        ((LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE))
                .removeUpdates(this);
        // Drops the activity reference; any later call that uses mActivity will fail.
        mActivity = null;
    }
}
