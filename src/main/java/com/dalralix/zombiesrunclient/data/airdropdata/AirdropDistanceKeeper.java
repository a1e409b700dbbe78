package com.dalralix.zombiesrunclient.data.airdropdata;

import android.location.Location;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.Observer;
import com.dalralix.coreutils.observable.Source;
import com.dalralix.gameengine.transport.MissionDistanceProvider;
import com.dalralix.zombiesrunclient.utils.number.GlobalPositionUtils;

import java.lang.ref.WeakReference;

/**
 * Turns location fixes into mission distance: start to drop point and, on round trips, back again.
 * Published through getMissionDistance, starting at 0.0.
 */
public class AirdropDistanceKeeper implements MissionDistanceProvider {
    private final Source<Double> mDistanceSource = new Source<>(0.0);
    private final LatLng mBasePoint;
    private final LatLng mDropPoint;
    private final double mMissionLegDistance;
    private final boolean mIsRoundTrip;
    private boolean mIsReturning;
    private double mPreviousLegDistance;
    private double mPassedDistanceInLeg;
    private Location mLastLocation;

    private static final double kStepLengthMethodWeight = 0.7;
    private static final double kStepLengthMultiplier = 0.8;

    public AirdropDistanceKeeper(AirdropSettings settings) {
        mBasePoint = settings.getStartPoint();
        mDropPoint = settings.getDropPoint();
        mMissionLegDistance = GlobalPositionUtils.getDistanceBetweenPositions(mBasePoint, mDropPoint);
        mIsRoundTrip = settings.isRoundTrip();
    }


    @Override
    public void bindToLocationsSignal(@NonNull Observable<Location> locationObservable) {
        // Only a weak reference is held, so this keeper can be collected while the observable
        // lives on; later fixes are then ignored.
        final WeakReference<AirdropDistanceKeeper> thisRef = new WeakReference<>(this);
        locationObservable.addObserverImmediate(new Observer<Location>() {
            @Override
            public void observe(@NonNull Location object) {
                AirdropDistanceKeeper keeper = thisRef.get();
                if (keeper != null) {
                    keeper.update(object);
                }
            }
        });
    }

    @Override
    public Observable<Double> getMissionDistance() {
        return mDistanceSource.getObservable();
    }

    private void update(@NonNull Location location) {
        if (mLastLocation != null) {
            //only update if the user has gone at somehow significant distance to reduce errors
            double newDistance = GlobalPositionUtils.getDistanceBetweenPositions(location, mLastLocation);
            // mLastLocation stays put on short steps, so small moves add up until a fix is 10 m
            // from the last accepted one. The first fix only sets that point.
            if(newDistance < 10.0){ return; }
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            update(latLng, newDistance);
        }
        mLastLocation = location;
    }

    private void update(@NonNull LatLng location, double potentialAdditionalDistance){
        LatLng endpoint = mIsReturning ? mBasePoint : mDropPoint;
        // If the direct path to the end point would be shorter, it's likely that user won't actually walk
        // that long to reach the end point. So in that case, better count the whole distance to the
        // target only. Also this helps if geo location jumps around a bit.
        double totalDistanceToLegEndpoint = GlobalPositionUtils.getDistanceBetweenPositions(location, endpoint) + potentialAdditionalDistance;
        double distanceLeftInLeg = mMissionLegDistance - mPassedDistanceInLeg;
        //get speed estimate from smallest distance (closest geolocation)
        double estimatedDistancePassed = totalDistanceToLegEndpoint > 0.0 ? (potentialAdditionalDistance / totalDistanceToLegEndpoint) * distanceLeftInLeg : 0.0;
        //then weigh this estimate by different methods for more stability
        double distancePassed = potentialAdditionalDistance * kStepLengthMultiplier * (1.0 - kStepLengthMethodWeight) +
                estimatedDistancePassed * kStepLengthMethodWeight;
        mPassedDistanceInLeg += distancePassed;
        // Check if we reached the drop point
        if(!mIsReturning && mPassedDistanceInLeg >= mMissionLegDistance && mIsRoundTrip){
            mIsReturning = true;
            mPreviousLegDistance = mPassedDistanceInLeg;
            mPassedDistanceInLeg = 0.0;
        }
        double totalDistance = mPreviousLegDistance + mPassedDistanceInLeg;
        mDistanceSource.put(totalDistance);
    }
}
