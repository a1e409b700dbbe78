/*
 * Turns each batch of pickups reported by the game state into one collection event per supply,
 * meaning every pickup that is not a collectable artefact. createObservable maps the last-pickups
 * observable: an empty batch maps to null. Any other batch is filtered to non-artefact pickups,
 * and each becomes a snapshot whose start and end are one shared timestamp taken at mapping time.
 */
package com.dalralix.zombiesrunclient.data.events;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.MapperUtils;
import com.dalralix.coreutils.observable.Filter;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.gameengine.data.Pickup;
import com.dalralix.gameengine.data.events.Event;
import com.dalralix.gameengine.data.events.EventTime;
import com.dalralix.gameengine.gamestate.GameState;

import java.util.Date;
import java.util.List;

public class SupplyCollectionRunEventSnapshot extends CollectionRunEventSnapshot
{
    public static Observable<List<Event>> createObservable(final GameState gameState) {
        return gameState.getLastPickups().map(
                new Mapper<List<Pickup>, List<Event>>() {
                    @Nullable
                    @Override
                    public List<Event> map(@NonNull List<Pickup> pickups) {
                        // Null rather than an empty list, so an empty batch produces no event list
                        // at all.
                        if (pickups.isEmpty())
                            return null;

                        // Captured once per batch, as wall-clock time plus chronometer elapsed
                        // time, so every supply in the batch gets the same time.
                        final EventTime eventTime = new EventTime(new Date(), gameState.getChronometer().getElapsedTime());
                        return MapperUtils.filterAndMap(pickups, new Filter<Pickup>() {
                            @Override
                            public boolean passes(@NonNull Pickup pickup) {
                                // The complement of the artefact filter, so each pickup in a batch
                                // becomes either a supply event or an artefact event.
                                return !pickup.isCollectableArtefact();
                            }
                        }, new Mapper<Pickup, Event>() {
                            @NonNull
                            @Override
                            public Event map(Pickup pickup) {
                                return new SupplyCollectionRunEventSnapshot(eventTime, pickup);
                            }
                        });
                    }
                }
        );
    }

    /**
     * A zero-length event: the pickup happens at a single moment, so the start and end are the
     * same time.
     */
    public SupplyCollectionRunEventSnapshot(EventTime time, Pickup pickup) {
        super(time, time);
        setPickup(pickup);
    }
}
