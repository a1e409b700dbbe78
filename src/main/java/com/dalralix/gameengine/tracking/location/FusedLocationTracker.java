/*
 * Wraps a Google Play services GoogleApiClient with the fused location API and passes each
 * reported Location to the Tracker base through update(). The constructor builds the client and
 * starts connecting right away. start and resume set mStartCalled and request updates. While the
 * connection is not up, they only make sure a connect is under way, and onConnected requests
 * updates later if the flag is still set. pause and stop clear the flag and remove updates, and
 * stop also disconnects the client.
 */
package com.dalralix.gameengine.tracking.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.dalralix.gameengine.tracking.ConnectionFailureListener;
import com.dalralix.gameengine.tracking.Tracker;

public class FusedLocationTracker
    extends Tracker<Location>
    implements LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
    private final ConnectionFailureListener mConnectionFailureListener;
    // Location Stuff
    private GoogleApiClient mGoogleApiClient;
    /**
     * Records whether the caller currently wants updates, so that onConnected knows whether to
     * request them once a pending connection comes up.
     */
    private boolean         mStartCalled      = false;
    /**
     * Set only after requestLocationUpdates succeeds and cleared on removal or stop; it keeps
     * start, resume and onConnected from registering this listener twice.
     */
    private boolean         mIsGettingUpdates = false;

    public FusedLocationTracker(Context context, @Nullable ConnectionFailureListener listener)
    {
        super();

        buildGoogleApiClient(context);
        mConnectionFailureListener = listener;
    }

    private synchronized void buildGoogleApiClient(Context context)
    {
        mGoogleApiClient = new GoogleApiClient.Builder(context)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .addApi(LocationServices.API)
            .build();

        mGoogleApiClient.connect();
    }

    private void startUpdates()
    {
        // Before the connection is up this only records intent and makes sure a connection is
        // under way. onConnected calls it again later.
        if(!mGoogleApiClient.isConnected())
        {
            if(!mGoogleApiClient.isConnecting())
                mGoogleApiClient.connect();
            return;
        }

        if(mIsGettingUpdates)
            return;

        // Asks for a fix about every 1000 ms, accepts them as often as every 500 ms, delivers only
        // after a move of at least 10 metres, and uses high-accuracy priority.
        LocationRequest locationRequest = new LocationRequest();

        // Set the update interval
        locationRequest.setInterval(1000);

        // Set the fastest update interval
        locationRequest.setFastestInterval(500);

        //Small Movements
        locationRequest.setSmallestDisplacement(10f);

        // Set the priority
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, this);

        mIsGettingUpdates = true;
    }

    @Nullable
    public Location getLastKnownLocation()
    {
        // Returns null while disconnected; getLastLocation can also return null when no fix is
        // known yet.
        if(mGoogleApiClient.isConnected())
            return LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        return null;
    }

    @Override
    public void onConnected(Bundle bundle)
    {
        if(mStartCalled)
            startUpdates();
    }

    @Override
    public void onConnectionSuspended(int i)
    {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {
        if(mConnectionFailureListener != null)
            mConnectionFailureListener.onConnectionFailure();
    }

    @Override
    public void onLocationChanged(Location location)
    {
        if(location == null)
            return;

        // Replaces the provider timestamp with the device clock, so downstream code sees the time
        // of receipt.
        location.setTime(System.currentTimeMillis());
        update(location);
    }

    @Override
    public void pause()
    {
        mStartCalled = false;

        stopUpdates();
    }

    @Override
    public void resume()
    {
        mStartCalled = true;

        startUpdates();
    }

    @Override
    public void start()
    {
        mStartCalled = true;

        startUpdates();
    }

    @Override
    public void stop()
    {
        mStartCalled = false;

        stopUpdates();
        // After this, a later start or resume reconnects, because startUpdates calls connect when
        // the client is neither connected nor connecting.
        mGoogleApiClient.disconnect();
        // Cleared here as well because stopUpdates leaves the flag untouched when the client was
        // not connected.
        mIsGettingUpdates = false;
    }

    private void stopUpdates()
    {
        if(mGoogleApiClient.isConnected())
        {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mIsGettingUpdates = false;
        }
    }
}
