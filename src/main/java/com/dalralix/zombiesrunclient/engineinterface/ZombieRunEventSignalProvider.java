/*
 * Builds one observable stream of run events from the game state for the engine. Pause, clip,
 * music track, chase and mission-play snapshots each emit single events. Each is wrapped into a
 * one-element list and merged into one stream. Supply and artefact collection events form a second
 * stream. That stream is merged with the first, so subscribers receive all event kinds as lists.
 */
package com.dalralix.zombiesrunclient.engineinterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.gameengine.data.events.Event;
import com.dalralix.gameengine.data.events.RunEventSignalProvider;
import com.dalralix.gameengine.datasource.ProgressProvider;
import com.dalralix.gameengine.gamestate.GameState;
import com.dalralix.zombiesrunclient.data.events.ArtefactCollectionRunEventSnapshot;
import com.dalralix.zombiesrunclient.data.events.ChaseRunEventSnapshot;
import com.dalralix.zombiesrunclient.data.events.ClipRunEventSnapshot;
import com.dalralix.zombiesrunclient.data.events.MissionPlayRunEventSnapshot;
import com.dalralix.zombiesrunclient.data.events.MusicTrackRunEventSnapshot;
import com.dalralix.zombiesrunclient.data.events.PauseRunEventSnapshot;
import com.dalralix.zombiesrunclient.data.events.SupplyCollectionRunEventSnapshot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ZombieRunEventSignalProvider implements RunEventSignalProvider {
    @Override
    public Observable<List<Event>> getRunEventSignal(@NonNull GameState gamestate, @NonNull ProgressProvider progressProvider) {

        // Built fresh on every call, so each call gives new merged observables.
        Observable<List<Event>> mainEventObservable = createObservableForAllEvents(gamestate, progressProvider);
        Observable<List<Event>> pickupObservable = createCollectionEventObservable(gamestate);

        // The combined stream is null only if no individual streams were created, and then only
        // collection events are emitted.
        if (mainEventObservable == null) {
            return pickupObservable;
        }

        return pickupObservable.merge(mainEventObservable);
    }


    /**
     * Folds the streams left to right. The first becomes the start, and each later one is merged
     * into the result, so five streams take four merges.
     */
    private static @Nullable Observable<List<Event>> createObservableForAllEvents(@NonNull GameState gameState, @NonNull ProgressProvider progressProvider) {
        Observable<List<Event>> observable = null;

        for (Observable<List<Event>> individualEventStream : createEventObservables(gameState, progressProvider)) {
            if (observable == null) {
                observable = individualEventStream;
                continue;
            }

            observable = observable.merge(individualEventStream);
        }

        return observable;
    }

    /**
     * The singleton-list mapping lets single-event streams share the List<Event> element type of
     * the collection stream.
     */
    private static @NonNull List<Observable<List<Event>>> createEventObservables(@NonNull GameState gameState, @NonNull ProgressProvider progressProvider) {
        List<Observable<List<Event>>> list = new ArrayList<>();

        list.add(PauseRunEventSnapshot.createObservable(gameState).map(new SingletonListMapper<Event>()));
        list.add(ClipRunEventSnapshot.createObservable(gameState).map(new SingletonListMapper<Event>()));
        list.add(MusicTrackRunEventSnapshot.createObservable(gameState).map(new SingletonListMapper<Event>()));
        list.add(ChaseRunEventSnapshot.createObservable(gameState).map(new SingletonListMapper<Event>()));
        // Only the mission-play stream also uses the progress provider.
        list.add(MissionPlayRunEventSnapshot.Companion.createObservable(gameState, progressProvider).map(new SingletonListMapper<Event>()));

        return list;
    }

    /**
     * Merges the supply and artefact collection streams directly, with no wrapping.
     */
    private static Observable<List<Event>> createCollectionEventObservable(@NonNull GameState gameState) {
        return SupplyCollectionRunEventSnapshot.createObservable(gameState)
                .merge(ArtefactCollectionRunEventSnapshot.createObservable(gameState));
    }

    /**
     * Turns one element into an immutable one-element list.
     */
    private static class SingletonListMapper<T> implements Mapper<T, List<T>> {
        @Override
        public List<T> map(T element) {
            return Collections.singletonList(element);
        }
    }
}
