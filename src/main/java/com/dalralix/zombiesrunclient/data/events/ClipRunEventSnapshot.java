/*
 * Builds clip events by pairing the most recent clip start with each clip finish. A private
 * generator records a start time whenever the game state reports a started clip. It maps each
 * finished clip to a snapshot spanning from that start to now. The mapping yields null when the
 * finished clip's code differs from the started one's or when its clip type has no scene type.
 */
package com.dalralix.zombiesrunclient.data.events;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.Observer;
import com.dalralix.gameengine.data.SceneIdentifier;
import com.dalralix.gameengine.data.events.Event;
import com.dalralix.gameengine.data.events.EventTime;
import com.dalralix.gameengine.data.events.RunEventSnapshot;
import com.dalralix.gameengine.data.events.StateChange;
import com.dalralix.gameengine.datasource.Clip;
import com.dalralix.gameengine.gamestate.GameState;

import java.util.Date;

public class ClipRunEventSnapshot extends RunEventSnapshot implements ClipEvent {
    /**
     * Each call builds a new generator with its own observer on the game state.
     */
    public static Observable<Event> createObservable(@NonNull final GameState gameState) {
        return new ClipEventGenerator(gameState).getObservable();
    }

    private final String missionCode;
    private final String sceneCode;
    private final boolean completed;
    private final String clipTypeIdentifier;

    public ClipRunEventSnapshot(EventTime startTime, EventTime endTime, String missionCode, String sceneCode, boolean completed, String clipTypeIdentifier) {
        super(startTime, endTime);
        this.completed = completed;
        this.missionCode = missionCode;
        this.sceneCode = sceneCode;
        this.clipTypeIdentifier = clipTypeIdentifier;
    }

    @Override
    public String getClipTypeIdentifier() {
        return clipTypeIdentifier;
    }

    @Override
    public boolean getCompleted() {
        return completed;
    }

    @Override
    public String getMissionCode() {
        return missionCode;
    }

    @Override
    public String getSceneCode() {
        return sceneCode;
    }

    /**
     * Links the started-clip observer, which writes startState, to the finished-clip mapper, which
     * reads it.
     */
    private static class ClipEventGenerator {
        private final Observable<Event> observable;
        /**
         * Overwritten on every clip start, so only the latest started clip can be matched with a
         * finish.
         */
        private StateChange<Clip> startState;

        public ClipEventGenerator(final GameState gameState) {
            gameState.getLastStartedClip().addObserverImmediate(new Observer<Clip>() {
                @Override
                public void observe(Clip value) {
                    startState = new StateChange<Clip>(value, new EventTime(new Date(), gameState.getChronometer().getElapsedTime()));
                }
            });

            observable = gameState.getLastFinishedClip().map(new Mapper<Pair<Clip, Boolean>, Event>() {
                @Nullable
                @Override
                public Event map(@NonNull Pair<Clip, Boolean> pair) {
                    Clip finishedClip = pair.first;
                    // The Boolean in the pair is the completed flag stored in the event.
                    boolean completed = pair.second;
                    EventTime endTime = new EventTime(new Date(), gameState.getChronometer().getElapsedTime());

                    // A finish for a clip other than the latest started one produces no event.
                    if (!startState.value.getClipCode().equals(finishedClip.getClipCode()))
                        return null;

                    // Clips whose type has no scene type produce no event.
                    SceneIdentifier sceneType = finishedClip.getClipType().getSceneType();
                    if (sceneType == null)
                        return null;

                    String clipType = sceneType.getValue();
                    // The finished clip's code is passed in the scene code position, and the scene
                    // type's value becomes the clip type identifier.
                    return new ClipRunEventSnapshot(startState.time,
                            endTime,
                            finishedClip.getMission().getIdentifier(), finishedClip.getClipCode(),
                            completed, clipType);
                }
            });
        }
        public Observable<Event> getObservable() {
            return observable;
        }
    }
}
