/*
 * Builds a run-tracking pipeline from either a location tracker or a step counter, chosen from the
 * configuration in the constructor, and exposes the results through a RunState. Each mode wires
 * observables for total distance, mission distance, step count, current location and location
 * history. Both modes also append DistanceUpdate records to one lock-guarded list, which
 * getAverageSpeed trims and integrates over a recent window. The lifecycle methods forward to
 * whichever tracker exists and drive the shared chronometer, and pause() pushes empty boxes into
 * reset sources so samples on either side of a pause are not paired.
 */
package com.dalralix.gameengine.tracking;

import android.content.Context;
import android.location.Location;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.dalralix.coreutils.Box;
import com.dalralix.coreutils.Dlog;
import com.dalralix.coreutils.TaskManager;
import com.dalralix.coreutils.observable.Disposable;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.Observer;
import com.dalralix.coreutils.observable.Source;
import com.dalralix.coreutils.reducers.PairCollector;
import com.dalralix.coreutils.reducers.Reducer;
import com.dalralix.coreutils.time.Chronometer;
import com.dalralix.gameengine.tracking.location.DebugLocationGenerator;
import com.dalralix.gameengine.tracking.location.DistanceUpdate;
import com.dalralix.gameengine.tracking.location.LocationDistanceUpdateMapper;
import com.dalralix.gameengine.tracking.location.LocationTracker;
import com.dalralix.gameengine.tracking.location.StepDistanceUpdateMapper;
import com.dalralix.gameengine.tracking.movement.Movement;
import com.dalralix.gameengine.tracking.movement.StepCounter;
import com.dalralix.gameengine.transport.MissionDistanceProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RunHandler implements ActivityTracker, Dlog.LogControllable{

    /**
     * Package-visible rather than private so DebugRunHandler can expose it; stays null in MOVEMENT
     * mode.
     */
    Tracker<Location> mLocationTracker;
    /**
     * Set only in MOVEMENT mode; the lifecycle methods null-check both trackers.
     */
    private Tracker<Movement> mStepTracker;

    private static boolean DLOG = false;
    /**
     * Window, in seconds, used by the speed runnable behind RunState.getMetersPerSecond.
     */
    private static final double PACE_SAMPLE_TIMEFRAME = 15; // seconds
    /**
     * getAverageSpeed trims DistanceUpdate entries that ended more than this many seconds ago, and
     * it also caps any requested window at this value.
     */
    private static final double MAX_LOCATION_DISTANCE_UPDATE_CACHE_SECONDS = 60;
    /**
     * A new fix must be more than this many meters from the previous accepted fix to form a pair.
     */
    private static final double cDistanceUpdateThreshold = 5.0; // in meters
    /**
     * Accuracy limit in meters for GPS_ONLY fixes; fixes that report a larger value, or no
     * accuracy, are dropped.
     */
    private static final double cGPSAccuracyUpdateThreshold = 50;
    private static final double cFUSEDAccuracyUpdateThreshold = 25;
    /**
     * The tracker observers append to this list and getAverageSpeed replaces it; every access
     * holds runSpeedUpdateLock.
     */
    private List<DistanceUpdate> mDistanceUpdateList = new ArrayList<>();
    /**
     * Refreshed by the speed runnable each time getMetersPerSecond is called.
     */
    private double mAverageSpeed = 0;
    private final Object runSpeedUpdateLock = new Object();
    private double mAccuracyUpdateThreshold;
    /**
     * Receives every mission distance value as its current value; performActionAfterDistance
     * schedules tasks on it.
     */
    private final TaskManager mDistanceTaskManager;
    /**
     * pause() pushes an empty box here to break the pairing of consecutive locations.
     */
    private Source<Box<Location>> mLocationResetSource = new Source<>(null);
    private Source<Box<Movement>> mMovementResetSource = new Source<>(null);
    /**
     * The start date is taken when the handler is constructed, not when start() is called.
     */
    private final RunStateImpl mRunState = new RunStateImpl(new Date(), new Chronometer());
    private TaskManager mStepsTaskManager;


    /**
     * Its observable fields are assigned by the initialise methods, and the RunHandler constructor
     * adds observers to them afterwards.
     */
    private class RunStateImpl implements RunState{
        private Date mStartDate;
        @Nullable private PersonalBestKeeper mPersonalBestKeeper = null;
        private Date mEndDate;
        private Observable<Location> mCurrentLocation;
        private Observable<List<Location>> mLocations;
        private Observable<Double> mTotalDistance;
        private Observable<Double> mMissionDistance;
        private Observable<Integer> mTotalSteps;
        private Chronometer mChronometer;
        private Runnable getSpeedRunnable;

        RunStateImpl(Date startDate, Chronometer chronometer){
            mStartDate = startDate;
            mChronometer = chronometer;
        }

        @Override
        public Chronometer getChronometer() { return mChronometer; }

        @Override
        public Observable<Location> getCurrentLocationObservable() { return mCurrentLocation; }

        @Override
        public Observable<Double> getDistanceTravelled() { return mTotalDistance; }

        @Override
        public Date getEndDate() { return mEndDate; }

        @Override
        public Observable<List<Location>> getLocations() { return mLocations; }

        @Override
        public double getMetersPerSecond() {
            // Speed is recomputed lazily on each call, using the runnable that the RunHandler
            // constructor installs.
            if (getSpeedRunnable != null) {
                getSpeedRunnable.run();
            }
            return mAverageSpeed;
        }

        @Override
        public Observable<Double> getMissionDistance() { return mMissionDistance; }

        @Override
        public @Nullable Long getPersonalBestFor(PersonalBestKeeper.PersonalBestType type) {
            // Null when there is no keeper or the window has no fastest time; otherwise the time
            // is truncated to a long, e.g. 123.9 becomes 123.
            Double time = mPersonalBestKeeper != null ? mPersonalBestKeeper.windowFor(type).getFastestTime() : null;
            return time != null ? (long) time.doubleValue() : null;
        }

        @Override
        public Date getStartDate() { return mStartDate; }

        @Override
        public Observable<Integer> getTotalSteps() { return mTotalSteps; }

        void setEndDate(Date date) { this.mEndDate = date; }

    }

    public RunHandler(Context context, TrackerConfiguration configuration, double strideLength){
        this(context, configuration, strideLength, null);
    }

    public RunHandler(Context context, TrackerConfiguration configuration, double strideLength, @Nullable MissionDistanceProvider missionDistanceProvider){
        // Keeps the chronometer stopped until start() resumes it.
        mRunState.getChronometer().pause();

        switch (configuration.getTrackingMode()){
            case LOCATION:
                TrackerConfiguration.LOCATION_DATA_SOURCE source = configuration.getLocationSource();

                if (source == null){
                    throw new NullPointerException("no location source set for location tracking mode");
                }

                switch (source){
                    case DEBUG_GENERATOR:
                        initialiseLocationTracker(new DebugLocationGenerator(), missionDistanceProvider);
                        break;
                    case GPS_ONLY:
                    default://only implementation supported
                        mAccuracyUpdateThreshold = cGPSAccuracyUpdateThreshold;
                        initialiseLocationTracker(new LocationTracker(context), missionDistanceProvider);
                        break;
                }
                break;
            // MOVEMENT is the last case, so it needs no break.
            case MOVEMENT: initialiseStepTracker(context, strideLength);
        }

        //initialise get Speed runnable to compute the speed
        mRunState.getSpeedRunnable = new Runnable() {
            @Override
            public void run() {
                mAverageSpeed = getAverageSpeed(PACE_SAMPLE_TIMEFRAME);
            }
        };

        // Must come after the switch, because the initialise methods assign the mMissionDistance
        // observable watched below.
        mDistanceTaskManager = new TaskManager();
        // Seeded with 0.0 before any distance has been observed.
        mDistanceTaskManager.setCurrentValue(0.0);
        mRunState.mMissionDistance.addObserver(new Observer<Double>() {
            @Override
            public void observe(Double distance) {
                mDistanceTaskManager.setCurrentValue(distance);
            }
        });



        final Observable<Double> distanceTravelled = mRunState.getDistanceTravelled();
        // Both initialise methods assign total distance, so the keeper is created in either mode
        // when that observable is set.
        if (distanceTravelled != null){
            mRunState.mPersonalBestKeeper = new PersonalBestKeeper(distanceTravelled, mRunState.mChronometer);
        }
    }

    /**
     * Wires the location pipeline: fixes are boxed and merged with reset markers, then paired and
     * filtered, turned into DistanceUpdates and summed into total distance; the same boxed stream
     * also feeds current location and history.
     */
    private void initialiseLocationTracker(Tracker<Location> tracker, @Nullable MissionDistanceProvider missionDistanceProvider) {

        Dlog.i(this, "initialiseLocationTracker()");

        mLocationTracker = tracker;

        // Boxing lets a null reset marker travel through the same stream as real fixes.
        Observable<Box<Location>> boxedLocationsObservable = mLocationTracker.getSignal()
                .map(new Box.BoxMapper<Location>())
                .merge(mLocationResetSource.getObservable());

        Observable<Pair<Location, Location>> locationPairObservable = boxedLocationsObservable
                .reduce(new Pair<Location, Location>(null, null), new Reducer<Pair<Location, Location>, Box<Location>>() {
                    @Override
                    public Pair<Location, Location> reduce(Pair<Location, Location> pair, Box<Location> next) {
                        // The accumulator's second element is the last accepted fix, which becomes
                        // the previous one here.
                        Location previous = pair.second, current = next.getValue();
                        //discard locations without accuracy or with accuracy worse than the threshold
                        if (current != null && (!current.hasAccuracy() || current.getAccuracy() > mAccuracyUpdateThreshold)) {
                            // Rejected fixes return null instead of a pair; e.g. with the GPS
                            // limit of 50, a fix that reports 60 m accuracy ends here.
                            return null;
                        }

                        // A reset marker yields (previous, null), so the next real fix meets a
                        // null previous and yields (null, fix); no distance is paired across a
                        // pause.
                        if (current == null || previous == null) {
                            return new Pair<>(previous, current);
                        } else {
                            // E.g. a fix 3 m from the last accepted one is rejected, while one 7 m
                            // away forms a pair.
                            if (previous.distanceTo(current) > cDistanceUpdateThreshold) {
                                return new Pair<>(previous, current);
                            } else {
                                return null;
                            }
                        }
                    }
                });

        Observable<DistanceUpdate> distanceUpdates = locationPairObservable
                .map(new LocationDistanceUpdateMapper());

        // Appends each update, under the same lock, to the list that getAverageSpeed reads.
        distanceUpdates.addObserver(new Observer<DistanceUpdate>() {
            @Override
            public void observe(DistanceUpdate distanceUpdate) {
                synchronized (runSpeedUpdateLock) {
                    mDistanceUpdateList.add(distanceUpdate);
                }
            }
        });

        // Sums every update's distance from 0.0; reset markers do not restart the sum.
        Observable<Double> runningDistanceTotal = distanceUpdates
                .reduce(0.0, new Reducer<Double, DistanceUpdate>() {
                    @Override
                    public Double reduce(Double accumulator, DistanceUpdate next) {
                        return accumulator + next.getDistance();
                    }
                });

        final Double zero = Double.valueOf(0.0);
        Observable<Double> defaultSourceObservable = new Source<>(zero).getObservable();
        // Merging with a source seeded with zero gives observers a 0.0 distance before the first
        // update.
        mRunState.mTotalDistance = defaultSourceObservable.merge(runningDistanceTotal);

        if (missionDistanceProvider == null){
            // Without a provider, mission distance is the same observable as total distance.
            mRunState.mMissionDistance = mRunState.mTotalDistance;
        } else{
            // The provider sees only the second element of accepted pairs, so filtered fixes never
            // reach it, while reset markers arrive as null.
            Observable<Location> currentLocation = locationPairObservable.map(new Mapper<Pair<Location, Location>, Location>() {
                @Override
                public Location map(Pair<Location, Location> pair) {
                    return pair.second;
                }
            });
            missionDistanceProvider.bindToLocationsSignal(currentLocation);
            mRunState.mMissionDistance = missionDistanceProvider.getMissionDistance();
        }

        // Unlike the provider's signal, this passes every fix, inaccurate ones included, and null
        // after a pause.
        mRunState.mCurrentLocation = boxedLocationsObservable.map(new Mapper<Box<Location>, Location>() {
            @Override
            public Location map(Box<Location> box) {
                return box.getValue();
            }
        });

        // Copies the list on each fix so lists already emitted are never changed; a reset marker
        // returns null instead of a list.
        mRunState.mLocations = boxedLocationsObservable.reduce(new ArrayList<Location>(), new Reducer<List<Location>, Box<Location>>() {
            @Override
            public List<Location> reduce(List<Location> accumulator, Box<Location> next) {
                if (next.valueNotNull()) {
                    List<Location> result = new ArrayList<>(accumulator);
                    result.add(next.getValue());
                    return result;
                } else {
                    return null;
                }
            }
        });

        // Location mode counts no steps; this observable is seeded with null and never updated
        // here.
        mRunState.mTotalSteps = new Source<Integer>(null).getObservable();

    }

    /**
     * Wires the step pipeline: movement step counts are summed, turned into distance by stride
     * length, and paired into DistanceUpdates for the speed list.
     */
    private void initialiseStepTracker(Context context, final double strideLength){
        Dlog.i(this, "initialiseStepTracker()");

        mStepTracker = new StepCounter(context);

        Integer zero = Integer.valueOf(0);

        Observable<Integer> defaultSourceObservable = new Source<>(zero).getObservable();
        Observable<Movement> movements = mStepTracker.getSignal();
        Observable<Integer> stepsObservable = movements.reduce(zero, new Reducer<Integer, Movement>() {
            @Override
            public Integer reduce(Integer accumulator, Movement next) {
                return accumulator + next.getSteps();
            }
        });
        // Seeding with zero gives a step count of 0 before the first movement.
        mRunState.mTotalSteps = defaultSourceObservable.merge(stepsObservable);

        mStepsTaskManager = new TaskManager();
        mStepsTaskManager.setCurrentValue(0.0);
        mRunState.mTotalSteps.addObserver(new Observer<Integer>() {
            @Override
            public void observe(Integer steps) {
                mStepsTaskManager.setCurrentValue(steps);
            }
        });

        // Distance is derived from steps, e.g. 120 steps with a 0.75 m stride give 90.0 m.
        mRunState.mTotalDistance = mRunState.getTotalSteps().map(new Mapper<Integer, Double>() {
            @Override
            public Double map(Integer steps) {
                return steps * strideLength;
            }
        });

        mRunState.mMissionDistance = mRunState.mTotalDistance; //movement tracking has no concept of a mission so just point to
        // the total distance

        mStepTracker.getSignal()
            .map(new Box.BoxMapper<Movement>())
            .merge(mMovementResetSource.getObservable())
            .reduce(new Pair<Box<Movement>,Box<Movement>>(null, null), new PairCollector<Box<Movement>>())
            .map(new Box.UnboxPair<Movement>())
            .map(new StepDistanceUpdateMapper(strideLength))
            .addObserver(new Observer<DistanceUpdate>() {
                // Consecutive movements become DistanceUpdates sized by stride length, with reset
                // markers from pause breaking the pair, and they join the same speed list as
                // location updates.
                @Override
                public void observe(DistanceUpdate distanceUpdate) {
                    Dlog.i(this, "distance update list added new values @ " + distanceUpdate.getStartTime());
                    synchronized (runSpeedUpdateLock) {
                        mDistanceUpdateList.add(distanceUpdate);
                    }
                }
            });

    }

    /**
     * Estimates meters per second over the last timeFrameSeconds, capped at 60. It drops entries
     * that ended over 60 s ago, then walks back from the newest entry adding speed times its
     * overlap with the window, and divides by the whole window. Times are compared with the clock
     * in epoch seconds, so DistanceUpdate times must use that unit; an empty list yields 0.
     */
    public double getAverageSpeed(double timeFrameSeconds) {

        double latestBoundary = System.currentTimeMillis() / 1000.0;
        double earliestBoundary = latestBoundary - MAX_LOCATION_DISTANCE_UPDATE_CACHE_SECONDS;
        synchronized (runSpeedUpdateLock) {
            for (int i = 0; i < mDistanceUpdateList.size(); i++) {
                // The first entry that ends inside the 60 s cache window marks where the kept tail
                // begins, and the list is replaced by a copy of that tail.
                if (mDistanceUpdateList.get(i).getEndTime() > earliestBoundary) {
                    mDistanceUpdateList = new ArrayList<>(mDistanceUpdateList.subList(i, mDistanceUpdateList.size()));
                    break;
                }
            }

            double interval = Math.min(timeFrameSeconds, MAX_LOCATION_DISTANCE_UPDATE_CACHE_SECONDS);
            earliestBoundary = latestBoundary - interval;
            double distanceAccumulator = 0;
            int listSize = mDistanceUpdateList.size();
            int lastIndex = listSize - 1;
            // Walks newest first and stops at the first entry that ended before the window,
            // relying on entries being appended in time order.
            for (int i = listSize - 1; i >= 0; i--) {
                DistanceUpdate update = mDistanceUpdateList.get(i);
                double end = update.getEndTime();
                if (end < earliestBoundary) {
                    break;
                }
                double start = Math.max(update.getStartTime(), earliestBoundary);
                double speed = update.getSpeed();
                // The newest entry is extended to now, on the assumption that its speed still
                // holds.
                double finish = i != lastIndex ? update.getEndTime() : latestBoundary;
                double duration = finish - start;

                distanceAccumulator += (speed * duration);
            }

            // Dividing by the full interval rather than the covered time counts gaps as standing
            // still. E.g. at now=100 s with a 15 s window, a single entry from 90 to 95 s at 3 m/s
            // counts from 90 to 100 s, which is 30 m and gives 2.0 m/s.
            double paceResult = distanceAccumulator / interval;
            return paceResult;
        }
    }

    public RunState getRunState() {
        return mRunState;
    }

    @Override
    public boolean isLoggingEnabled() {
        return DLOG;
    }

    @Override
    public void pause() {
        if (mStepTracker != null){
            mStepTracker.pause();
        }

        if (mLocationTracker != null){
            mLocationTracker.pause();
        }

        mRunState.getChronometer().pause();

        // Empty boxes break location and movement pairing, so distance between the pause point and
        // the resume point is not counted, and current location emits null.
        mLocationResetSource.getSink().put(new Box<Location>(null));
        mMovementResetSource.getSink().put(new Box<Movement>(null));

    }

    public Disposable performActionAfterDistance(double distanceMeter, TaskManager.Task task){

        Dlog.i(this, "performActionAfterDistance() " + distanceMeter + ", " + task);

        // Tasks are measured against mission distance, which is the provider's value when one was
        // given, not necessarily total distance.
        return mDistanceTaskManager.scheduleTask(distanceMeter, task);
    }

    @Override
    public void resume() {
        if (mStepTracker != null){
            mStepTracker.resume();
        }

        if (mLocationTracker != null){
            mLocationTracker.resume();
        }

        // No reset marker is sent here, because pause() already broke the pairing.
        mRunState.getChronometer().resume();
    }

    @Override
    public void start() {
        Dlog.i(this, "start()");

        if (mStepTracker != null){
            Dlog.i(this, "starting step tracker()");
            mStepTracker.start();
        }

        if (mLocationTracker != null){
            Dlog.i(this, "starting location tracker()");
            mLocationTracker.start();
        }

        mRunState.getChronometer().resume();

        if (mRunState.mPersonalBestKeeper != null) {
            mRunState.mPersonalBestKeeper.startUpdating();
        }
    }

    @Override
    public void stop() {
        if (mStepTracker != null){
            mStepTracker.stop();
        }

        if (mLocationTracker != null){
            mLocationTracker.stop();
        }

        mRunState.getChronometer().pause();

        if (mRunState.mPersonalBestKeeper != null) {
            mRunState.mPersonalBestKeeper.stopUpdating();
        }

        // The end date is overwritten if stop() is called again.
        mRunState.setEndDate(new Date());
    }
}
