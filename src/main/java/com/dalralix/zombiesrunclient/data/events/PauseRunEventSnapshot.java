/*
 * Emits a pause event each time the game goes from paused to unpaused. The event spans from the
 * pause to the resume. The paused flag is combined with the stopped flag through
 * createObservableWithDefaultFallback with false as the default, unboxed, and fed to
 * createLastTwoChangesObservable. Only a pair reading paused and then not paused yields an event.
 */
package com.dalralix.zombiesrunclient.data.events;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.Box;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.gameengine.data.events.Event;
import com.dalralix.gameengine.data.events.EventTime;
import com.dalralix.gameengine.data.events.RunEventSnapshot;
import com.dalralix.gameengine.data.events.StateChange;
import com.dalralix.gameengine.gamestate.GameState;

public class PauseRunEventSnapshot extends RunEventSnapshot implements PauseEvent {
    public static Observable<Event> createObservable(final GameState gameState) {
        Observable<Boolean> boxPausedValue = RunEventSnapshot.createObservableWithDefaultFallback(gameState.getIsPaused(), gameState.getIsStopped(), false);
        Observable<Pair<StateChange<Boolean>, StateChange<Boolean>>> lastTwoValues = RunEventSnapshot.createLastTwoChangesObservable(gameState, boxPausedValue.map(new Box.BoxMapper<Boolean>()));

        return lastTwoValues.map(new Mapper<Pair<StateChange<Boolean>, StateChange<Boolean>>, Event>() {
                    @Nullable
                    @Override
                    public Event map(@NonNull Pair<StateChange<Boolean>, StateChange<Boolean>> change) {
                        // Example: a false-to-true pair (pausing) yields nothing, while a
                        // true-to-false pair yields an event from the true change's time to the
                        // false change's time.
                        if (change.first != null && change.second != null && change.first.value && !change.second.value) {
                            return new PauseRunEventSnapshot(change.first.time, change.second.time);
                        }
                        return null;
                    }
                }
        );
    }

    public PauseRunEventSnapshot(EventTime startTime, EventTime endTime) {
        super(startTime, endTime);
    }
}
