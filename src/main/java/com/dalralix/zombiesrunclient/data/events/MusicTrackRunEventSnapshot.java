/*
 * Emits an event each time the playing track changes, covering the time the previous track played.
 * The music data is combined with the stopped flag, defaulting to an empty Box, and fed to
 * createLastTwoChangesObservable. The pairs of state changes it yields are read as previous and
 * current. When the previous change holds a track that is not equal to the current one, a snapshot
 * spans from the previous time to the current time and carries the previous track's artist and
 * name.
 */
package com.dalralix.zombiesrunclient.data.events;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.Box;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.gameengine.data.MusicTrackData;
import com.dalralix.gameengine.data.events.Event;
import com.dalralix.gameengine.data.events.EventTime;
import com.dalralix.gameengine.data.events.RunEventSnapshot;
import com.dalralix.gameengine.data.events.StateChange;
import com.dalralix.gameengine.gamestate.GameState;

public class MusicTrackRunEventSnapshot extends RunEventSnapshot implements MusicTrackEvent {
    public static Observable<Event> createObservable(GameState gameState) {
        Observable<Box<MusicTrackData>> currentTrackData = RunEventSnapshot.createObservableWithDefaultFallback(gameState.getMusicData(), gameState.getIsStopped(), new Box<MusicTrackData>(null));
        Observable<Pair<StateChange<MusicTrackData>, StateChange<MusicTrackData>>> lastTwoStateChanges = createLastTwoChangesObservable(gameState, currentTrackData);

        return lastTwoStateChanges.map(
            new Mapper<Pair<StateChange<MusicTrackData>, StateChange<MusicTrackData>>, Event>() {
                @Nullable
                @Override
                public Event map(@NonNull Pair<StateChange<MusicTrackData>, StateChange<MusicTrackData>> pair) {
                    // No event until two state changes have been seen.
                    if (pair.first == null || pair.second == null)
                        return null;

                    MusicTrackData track1 = pair.first.value;
                    // Nothing was playing before this change, so there is no finished track to
                    // report.
                    if (track1 == null)
                        return null;

                    // May be null when playback stops; with a standard equals the previous track
                    // still differs from null and gets its event.
                    MusicTrackData track2 = pair.second.value;

                    // A repeated report of the same track is not a track change.
                    if (track1.equals(track2))
                        return null;
                    return new MusicTrackRunEventSnapshot(pair.first.time, pair.second.time, pair.first.value);
                }
            }
        );
    }

    @Nullable
    private final String mArtist;

    @Nullable
    private final String mTrackName;

    public MusicTrackRunEventSnapshot(EventTime startTime, EventTime endTime, MusicTrackData trackData) {
        // trackData is the previous change's value, already checked for null in the mapper.
        this(startTime, endTime, trackData.getArtistName(), trackData.getTrackName());
    }
    @Nullable
    @Override
    public String getArtist() {
        return mArtist;
    }

    @Nullable
    @Override
    public String getTrackName() {
        return mTrackName;
    }

    public MusicTrackRunEventSnapshot(EventTime startTime, EventTime endTime, @Nullable String artist, @Nullable String trackName) {
        super(startTime, endTime);
        mArtist = artist;
        mTrackName = trackName;
    }
}
