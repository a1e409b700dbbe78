/*
 * Builds chase events from the game state. A private generator watches the in-chase flag, combined
 * with the stopped flag through createObservableWithDefaultFallback with false as the default.
 * Each time the flag turns true, it records the start time. Each event resolution that arrives
 * after a recorded start then puts a snapshot into a source. The snapshot spans from that start to
 * now and carries the resolution's success, lost pickups and distance.
 */
package com.dalralix.zombiesrunclient.data.events;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.Box;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.Observer;
import com.dalralix.coreutils.observable.Source;
import com.dalralix.gameengine.data.events.Event;
import com.dalralix.gameengine.data.events.EventResolution;
import com.dalralix.gameengine.data.events.EventTime;
import com.dalralix.gameengine.data.events.PickupProvider;
import com.dalralix.gameengine.data.events.RunEventSnapshot;
import com.dalralix.gameengine.data.events.StateChange;
import com.dalralix.gameengine.gamestate.GameState;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ChaseRunEventSnapshot extends RunEventSnapshot implements ChaseEvent {
    /**
     * Each call builds a new generator with its own observers on the game state.
     */
    public static Observable<Event> createObservable(@NonNull final GameState gameState) {
        return new ChaseEventGenerator(gameState).getObservable();
    }

    private final boolean mDidEscape;
    private final List<PickupProvider> mSuppliesLost;
    private final double mDistanceTravelled;

    public ChaseRunEventSnapshot(EventTime startTime, EventTime endTime, boolean didEscape, @Nullable List<PickupProvider> suppliesLost, double distanceTravelled) {
        super(startTime, endTime);
        mDidEscape = didEscape;
        // A null list becomes an empty list, so getLostSupplies never returns null.
        mSuppliesLost = suppliesLost != null ? suppliesLost : Collections.<PickupProvider>emptyList();
        mDistanceTravelled = distanceTravelled;
    }

    @Override
    public boolean didEscape() {
        return mDidEscape;
    }

    @Override
    public double getDistanceTravelled() {
        return mDistanceTravelled;
    }

    @Override
    public List<PickupProvider> getLostSupplies() {
        return mSuppliesLost;
    }

    /**
     * Holds the shared start state between the two observers registered in its constructor: the
     * chase-flag observer writes it and the resolution observer reads it.
     */
    private static class ChaseEventGenerator {
        @NonNull
        private Source<Event> source = new Source<>(null);
        /**
         * Null until the first chase starts, and only replaced when a new chase starts.
         */
        private StateChange<Boolean> startState;

        public ChaseEventGenerator(final GameState gameState) {
            RunEventSnapshot.createObservableWithDefaultFallback(gameState.getIsInChase(), gameState.getIsStopped(), false)
                    .map(new Box.BoxMapper<Boolean>())
                    .map(new Mapper<Box<Boolean>, StateChange<Boolean>>() {
                        @Nullable
                        @Override
                        public StateChange<Boolean> map(@NonNull final Box<Boolean> change) {
                            // The Box may hold null, so only a non-null true value counts as a
                            // chase start.
                            if (change.valueNotNull() && change.getValue()) {
                                 return new StateChange<Boolean>(
                                         true,
                                         new EventTime(new Date(), gameState.getChronometer().getElapsedTime()));
                            }
                            // False and null map to null, which the observer below ignores, so the
                            // last recorded start is kept.
                            return null;
                        }
                    })
                    .addObserverImmediate(new Observer<StateChange<Boolean>>() {
                        @Override
                        public void observe(StateChange<Boolean> value) {
                            if (value != null) {
                                startState = value;
                            }
                        }
                    });

            gameState.getEventResolution().addObserverImmediate(new Observer<EventResolution>() {
                @Override
                public void observe(@NonNull EventResolution value) {
                    // Resolutions that arrive before any chase has started produce no event.
                    if (startState == null) {
                        return;
                    }
                    // The chase ends when its resolution arrives, so the end time is taken here.
                    EventTime chaseEndTime = new EventTime(
                             new Date(),
                             gameState.getChronometer().getElapsedTime());
                    source.put(new ChaseRunEventSnapshot(startState.time,
                     chaseEndTime, value.isSuccess(), value.getLostPickups(), value.getDistance()));
                }
            });
        }

        public Observable<Event> getObservable() {
            return source.getObservable();
        }
    }
}
