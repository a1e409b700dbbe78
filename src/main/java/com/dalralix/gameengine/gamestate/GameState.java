/*
 * Read-only contract for a running game. It adds to the tracking state the pause, stop and chase
 * flags, clip and music playback, pickups, supplies, missions, event outcomes, a now-playing
 * summary and the run summary. Nearly all of it is observable, so readers subscribe rather than
 * poll; getClipPlaylist is the one plain value. Values that may be absent come wrapped in Box.
 */
package com.dalralix.gameengine.gamestate;

import android.util.Pair;

import com.dalralix.coreutils.Box;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.gameengine.data.ClipData;
import com.dalralix.gameengine.data.Mission;
import com.dalralix.gameengine.data.MusicTrackData;
import com.dalralix.gameengine.data.NowPlayingInfo;
import com.dalralix.gameengine.data.Pickup;
import com.dalralix.gameengine.data.Run;
import com.dalralix.gameengine.data.events.EventResolution;
import com.dalralix.gameengine.data.events.PickupProvider;
import com.dalralix.gameengine.datasource.Clip;
import com.dalralix.gameengine.sceneprovider.ClipPlaylist;

import java.util.List;

/**
 * Publicly available game state
 */
public interface GameState extends GameRunState {

    Observable<Boolean>             getIsInChase();
    Observable<Boolean>             getIsPaused();
    Observable<Box<ClipData>>       getClipData();
    ClipPlaylist                    getClipPlaylist();
    Observable<List<PickupProvider>>
                                    getAllPickups();
    Observable<Box<MusicTrackData>> getMusicData();
    Observable<EventResolution>     getEventResolution();
    Observable<Boolean>             getLastPlayedWasClip();
    Observable<Clip>                getLastStartedClip();
    /**
     * In the implementation the Boolean marks whether the clip finished; only true counts towards
     * completed missions and completed scenes.
     */
    Observable<Pair<Clip, Boolean>> getLastFinishedClip();
    Observable<List<Pickup>>        getLastPickups();
    Observable<NowPlayingInfo>      getNowPlayingInfo();
    Observable<Mission>             getLastStartedMission();
    Observable<Box<Mission>>        getLastCompletedMission();
    Observable<Mission>             getMission();
    Observable<Integer>             getTotalSupplyCount();
    Observable<Run>                 getSummary();
    Observable<Boolean>             getIsStopped();

}
