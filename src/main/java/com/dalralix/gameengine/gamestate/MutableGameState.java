/*
 * Holds the writable game state behind GameState. Setters push values into Source holders, and the
 * constructor wires derived observables from those holders, so the getters expose both raw inputs
 * and computed views. Tracking calls are forwarded to the wrapped GameRunState. Derived values
 * include the running supply total, the accumulated pickup list, the last completed mission, the
 * completed scene codes, the now-playing entry and whether a clip or music played last.
 * setMissionObservable must be called before getMission is used or a started clip reaches the
 * now-playing mapper, since mMission is null until then.
 */
package com.dalralix.gameengine.gamestate;

import android.location.Location;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.Box;
import com.dalralix.coreutils.observable.ComposedObservable;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.Observer;
import com.dalralix.coreutils.observable.Source;
import com.dalralix.coreutils.reducers.Reducer;
import com.dalralix.coreutils.time.Chronometer;
import com.dalralix.gameengine.content.ResourceProvider;
import com.dalralix.gameengine.data.AutoIncrementingDouble;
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

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Mutable game state, exposing sinks for places to update
 */

public class MutableGameState implements GameState {

    /**
     * Tracking source; every GameRunState method here forwards to it unchanged.
     */
    private final GameRunState mGameRunState;

    /**
     * Null until setMissionObservable; read by getMission and by the now-playing mapper.
     */
    private Observable<Mission> mMission;

    /**
     * Plain field with no observable, set by setClipPlaylist and returned as is.
     */
    private ClipPlaylist mClipPlaylist;

    private final Source<Boolean> mIsPaused                 = new Source<>(false);
    private final Source<Boolean> mIsStopped                = new Source<>(false);
    private final Source<Boolean> mIsInChase                = new Source<>(false);

    /**
     * Clip and music data start as an empty Box rather than null, so observers can call
     * valueNotNull without first checking the box itself.
     */
    private final Source<Box<ClipData>> mClipData           = new Source<>(new Box<ClipData>(null));
    private final Source<Boolean> mLastPlayedWasClip        = new Source<>(false);
    private final Source<Pair<Clip, Boolean>> mLastFinishedClip
                                                            = new Source<>(null);
    private final Source<Clip> mLastStartedClip             = new Source<>(null);
    private final Source<Box<MusicTrackData>> mMusicData    = new Source<>(new Box<MusicTrackData>(null));

    /**
     * setLastPickups should be given non-null lists, since both the supply reducer and the
     * pickup-list observer iterate each emitted list.
     */
    private final Source<List<Pickup>> mLastPickupContents  = new Source<>(null);
    /**
     * Each change publishes a new copy, so a list a reader already holds is not modified by this
     * class afterwards.
     */
    private final Source<List<PickupProvider>> mAllPickups  = new Source<>(new ArrayList<PickupProvider>());

    /**
     * Boxed so that a finished clip completing no mission is still published, as a Box holding
     * null.
     */
    private final Source<Box<Mission>> mLastCompletedMission= new Source<>(new Box<Mission>(null));
    private final Source<Mission> mLastStartedMission       = new Source<>(null);
    private final Source<EventResolution> mLastEventResolution
                                                            = new Source<>(null);
    private final Source<Run> mRunSummary                   = new Source<>(null);
    /**
     * Codes of finished clips in finishing order, derived from mLastFinishedClip in the
     * constructor.
     */
    private final Observable<List<String>> mCompletedScenes;

    /**
     * Sum of two running totals, one over pickup lists and one over event resolutions, wired in
     * the constructor.
     */
    private final Observable<Integer> mTotalSupplyCount;
    private Observable<NowPlayingInfo> mNowPlayingInfo;

    public MutableGameState(GameRunState gameRunState, ResourceProvider resourceProvider) {

        mGameRunState = gameRunState;
        // Captured by the anonymous now-playing mapper, which runs long after the constructor
        // returns.
        final ResourceProvider provider = resourceProvider;

        // Supplies gained from pickups plus the net change from event resolutions
        mTotalSupplyCount = getLastPickups()
            .reduce(0, new Reducer<Integer, List<Pickup>>() {
                @Override
                public Integer reduce(Integer integer, List<Pickup> pickups) {
                    // Collectable artefacts are skipped; e.g. pickups of quantity 3 and 2 plus an
                    // artefact of quantity 1 add 5 to the running total.
                    for(Pickup pickup : pickups) {
                        if(!pickup.isCollectableArtefact())
                            integer += pickup.getQuantity();
                    }
                    return integer;
                }
            })
            .combine(
                getEventResolution().reduce(0, new Reducer<Integer, EventResolution>() {
                    @Override
                    public Integer reduce(Integer integer, EventResolution eventResolution) {
                        // Either list may be null and is then skipped; lost quantities subtract
                        // and gained ones add, so losing 2 and gaining 1 moves this total by -1,
                        // and the total can go negative.
                        if(eventResolution.getLostPickups() != null) {
                            for(PickupProvider pickupProvider : eventResolution.getLostPickups()) {
                                integer -= pickupProvider.getQuantity();
                            }
                        }
                        if(eventResolution.getGainedPickups() != null) {
                            for(PickupProvider pickupProvider : eventResolution.getGainedPickups()) {
                                integer += pickupProvider.getQuantity();
                            }
                        }
                        return integer;
                    }
                }), new ComposedObservable.Combiner<Integer, Integer, Integer>() {
                    @Override
                    public Integer combine(Integer integer, Integer integer2) {
                        // Adds the pickup total and the event total; with 5 and -1 from the
                        // examples above, getTotalSupplyCount gives 4.
                        return integer + integer2;
                    }
                });
        // Appends every item of each new pickup list to a copy of the accumulated list and
        // publishes the copy; artefacts are kept here, unlike in the supply count.
        mLastPickupContents.getObservable().addObserver(new Observer<List<Pickup>>() {
            @Override
            public void observe(List<Pickup> pickups) {
                List<PickupProvider> allPickups = new ArrayList<>(mAllPickups.getObservable().getCurrent());
                allPickups.addAll(pickups);
                mAllPickups.put(allPickups);
            }
        });
        mLastEventResolution.getObservable().addObserver(new Observer<EventResolution>() {
            @Override
            public void observe(EventResolution eventResolution) {
                List<PickupProvider> allPickups = new ArrayList<>(mAllPickups.getObservable().getCurrent());
                // removeAll drops every element equal to any lost pickup, not one per loss, and it
                // runs before gains are added, so a pickup both lost and gained in one resolution
                // ends up present.
                if(eventResolution.getLostPickups() != null) allPickups.removeAll(eventResolution.getLostPickups());
                if(eventResolution.getGainedPickups() != null) allPickups.addAll(eventResolution.getGainedPickups());
                mAllPickups.put(allPickups);
            }
        });
        // Maps a finished clip to its mission only when it finished and is marked as completing
        // that mission; any other finished pair publishes a Box holding null, which replaces the
        // previous completed mission.
        mLastFinishedClip.getObservable()
            .map(new Mapper<Pair<Clip, Boolean>, Mission>() {
                @Override
                public Mission map(Pair<Clip, Boolean> pair) {
                    if(!pair.second) return null;
                    Clip clip = pair.first;
                    if(clip.doesCompleteMission()) return clip.getMission();
                    return null;
                }
            })
            .addObserverImmediate(new Observer<Mission>() {
                @Override
                public void observe(Mission object) {
                    mLastCompletedMission.put(new Box<>(object));
                }
            });
        mCompletedScenes = mLastFinishedClip.getObservable()
            .map(new Mapper<Pair<Clip, Boolean>, List<String>>() {
                @Override
                public List<String> map(Pair<Clip, Boolean> clipBooleanPair) {
                    // An unfinished clip keeps the list as it is. The next value is built from
                    // this observable's current value; e.g. finishing A then B gives [A, B].
                    if (!clipBooleanPair.second) return mCompletedScenes.getCurrent();
                    List<String> completedScenes = new ArrayList<>();
                    List<String> oldList = mCompletedScenes.getCurrent();
                    // oldList is null before the first finish, so the first finished clip yields a
                    // one-element list.
                    if (oldList != null) completedScenes.addAll(oldList);
                    completedScenes.add(clipBooleanPair.first.getClipCode());
                    return completedScenes;
                }
            });
        // Joins pause, chase, last started clip, last finished clip and music into one nested
        // Pair; the mapper below unpacks it by position, so the join order here must match the
        // field reads there.
        mNowPlayingInfo = mIsPaused.getObservable()
                .join(mIsInChase.getObservable())
                .join(
                        mLastStartedClip.getObservable().reduce(new Box<Clip>(null),
                                    new Reducer<Box<Clip>, Clip>() {
                                        @Override
                                        public Box<Clip> reduce(Box<Clip> clipBox, Clip clip) {
                                            // Each started clip replaces the box, starting from an
                                            // empty Box, so the join has a non-null holder even
                                            // before any clip starts.
                                            return new Box<>(clip);
                                        }
                                    }
                            )
                            .join(
                                    mLastFinishedClip.getObservable().reduce(new Box<Clip>(null),
                                            new Reducer<Box<Clip>, Pair<Clip, Boolean>>() {
                                                @Override
                                                public Box<Clip> reduce(Box<Clip> clipBox, Pair<Clip, Boolean> clipBooleanPair) {
                                                    // Keeps the clip of every finished pair, whether or
                                                    // not it finished, so an unfinished clip still
                                                    // counts as the last finished one for the comparison
                                                    // below.
                                                    return new Box<>(clipBooleanPair.first);
                                                }
                                            }
                                    )
                            )
                            .join(
                                    mMusicData.getObservable()
                            )
                )
                .map(new Mapper<Pair<Pair<Boolean, Boolean>, Pair<Pair<Box<Clip>, Box<Clip>>, Box<MusicTrackData>>>, NowPlayingInfo>() {
                    @Override
                    public NowPlayingInfo map(Pair<Pair<Boolean, Boolean>, Pair<Pair<Box<Clip>, Box<Clip>>, Box<MusicTrackData>>> pair) {
                        boolean isPaused = pair.first.first;
                        boolean isInChase = pair.first.second;
                        Box<Clip> lastStartedClip = pair.second.first.first;
                        Box<Clip> lastFinishedClip = pair.second.first.second;
                        Box<MusicTrackData> musicInfo = pair.second.second;
                        // Priority order is paused, then chase, then a clip in progress, then
                        // music, then an empty entry; the first match wins.
                        if(isPaused) return new NowPlayingInfo(NowPlayingInfo.ICON_ID.PAUSE,
                                "Paused",
                                "");
                        if(isInChase) return new NowPlayingInfo(NowPlayingInfo.ICON_ID.CHASE,
                                "Zombie Chase!",
                                "Run faster, zombies are after you!");
                        Clip lastStarted = lastStartedClip.getValue();
                        Clip lastFinished = lastFinishedClip.getValue();
                        boolean startedHasCode = (lastStarted != null && lastStarted.getClipCode() != null);
                        boolean endedHasCode = (lastFinished != null && lastFinished.getClipCode() != null);
                        // Clip codes decide whether the started clip has since finished; e.g.
                        // started "A" with finished "A" counts as no clip playing, while started
                        // "B" after finished "A" shows B.
                        boolean sameClip = startedHasCode && endedHasCode &&
                                lastStarted.getClipCode().equals(lastFinished.getClipCode());
                        // The first condition is contained in the second, since without an ended
                        // code sameClip is false; together they mean a started clip with a code
                        // that differs from the last finished one.
                        if((startedHasCode && !endedHasCode) ||
                            (startedHasCode && !sameClip)) {
                            Mission currentMission = mMission.getCurrent();
                            // With no current mission the mapper emits null instead of a
                            // NowPlayingInfo, so subscribers must accept null.
                            if(currentMission == null) return null;
                            String title = provider.getTitleForScene(
                                    currentMission.getMissionDetails(),
                                    lastStarted.getClipCode(),
                                    lastStarted.getTitle(),
                                    false);
                            return new NowPlayingInfo(NowPlayingInfo.ICON_ID.CLIP,
                                    title,
                                    getCaptionForClip(lastStarted),
                                    lastStarted.getArtwork());
                        }
                        // Reached when pause and chase are off and no started clip is pending,
                        // which includes a started clip without a code.
                        if(musicInfo.valueNotNull()) {
                            return new NowPlayingInfo(NowPlayingInfo.ICON_ID.MUSIC,
                                    musicInfo.getValue().getTrackName(),
                                    musicInfo.getValue().getArtistName());
                        }
                        // Nothing playing and no music data gives an EMPTY icon with blank title
                        // and subtitle.
                        return new NowPlayingInfo(NowPlayingInfo.ICON_ID.EMPTY,
                                "",
                                "");
                    }
                });

        // Things that set a bool based on whether clips or music was played last
        mClipData.getObservable().addWeakObserverImmediate(mLastPlayedWasClip, new Observer<Pair<Source<Boolean>, Box<ClipData>>>() {
            @Override
            public void observe(Pair<Source<Boolean>, Box<ClipData>> pair) {
                // mLastPlayedWasClip is passed in and handed back as pair.first, so the observer
                // writes the flag through the pair; an empty ClipData box leaves the flag as it
                // was.
                if(pair.second.valueNotNull()) pair.first.put(true);
            }
        });
        mMusicData.getObservable().addWeakObserverImmediate(mLastPlayedWasClip, new Observer<Pair<Source<Boolean>, Box<MusicTrackData>>>() {
            @Override
            public void observe(Pair<Source<Boolean>, Box<MusicTrackData>> pair) {
                // Non-empty music data sets the flag to false; clearing music with an empty box
                // does not set it back to true.
                if(pair.second.valueNotNull()) pair.first.put(false);
            }
        });

    }

    /**
     * Prefers the clip's own caption, otherwise builds one from its mission, e.g. prefix "Part 1:
     * " and title "Escape" give "Part 1: Escape", and a null prefix gives the title alone. The
     * clip's mission must be non-null when its caption is null.
     */
    private static String getCaptionForClip(@NonNull Clip clip) {
        if(clip.getCaption() != null) return clip.getCaption();
        Mission mission = clip.getMission();
        if(mission.getTitlePrefix() != null) return mission.getTitlePrefix() + mission.getTitle();
        return mission.getTitle();
    }

    @Override
    public Observable<List<PickupProvider>> getAllPickups() {
        return mAllPickups.getObservable();
    }

    @Override
    public Chronometer getChronometer() {
        return mGameRunState.getChronometer();
    }

    @Override
    public Observable<Box<ClipData>> getClipData() {
        return mClipData.getObservable();
    }

    @Override
    public ClipPlaylist getClipPlaylist() {
        return mClipPlaylist;
    }

    @Override
    public Observable<Location> getCurrentLocationObservable() {
        return mGameRunState.getCurrentLocationObservable();
    }

    /**
     * Wraps data in a Box, so passing null publishes an empty box and leaves mLastPlayedWasClip
     * unchanged.
     */
    public void setClipData(ClipData data) {
        mClipData.getSink().put(new Box<>(data));
    }

    @Override
    public Observable<AutoIncrementingDouble> getDistanceTravelled() {
        return mGameRunState.getDistanceTravelled();
    }

    @Override
    public Observable<EventResolution> getEventResolution() {
        return mLastEventResolution.getObservable();
    }

    @Override
    public Observable<Boolean> getIsInChase() {
        return mIsInChase.getObservable();
    }

    @Override
    public Observable<Boolean> getIsPaused() {
        return mIsPaused.getObservable();
    }

    @Override
    public Observable<Boolean> getIsStopped() {
        return mIsStopped.getObservable();
    }

    @Override
    public Observable<Box<Mission>> getLastCompletedMission() {
        return mLastCompletedMission.getObservable();
    }

    @Override
    public Observable<Pair<Clip, Boolean>> getLastFinishedClip() {
        return mLastFinishedClip.getObservable();
    }

    @Override
    public Observable<List<Pickup>> getLastPickups() {
        return mLastPickupContents.getObservable();
    }

    @Override
    public Observable<Boolean> getLastPlayedWasClip() {
        return mLastPlayedWasClip.getObservable();
    }

    @Override
    public Observable<Clip> getLastStartedClip() {
        return mLastStartedClip.getObservable();
    }

    @Override
    public Observable<Mission> getLastStartedMission() {
        return mLastStartedMission.getObservable();
    }

    @Override
    public Observable<List<Location>> getLocations() {
        return mGameRunState.getLocations();
    }

    @Override
    public double getMetersPerSecond() {
        return mGameRunState.getMetersPerSecond();
    }

    @Override
    public Observable<Mission> getMission() {
        return mMission;
    }

    @Override
    public Observable<AutoIncrementingDouble> getMissionDistance() {
        return mGameRunState.getMissionDistance();
    }

    @Override
    public Observable<Box<MusicTrackData>> getMusicData() {
        return mMusicData.getObservable();
    }

    @Override
    public Observable<NowPlayingInfo> getNowPlayingInfo() {
        return mNowPlayingInfo;
    }

    @Override
    public Date getStartDate() {
        return mGameRunState.getStartDate();
    }

    @Override
    public Observable<Run> getSummary() {
        return mRunSummary.getObservable();
    }

    @Override
    public Observable<Integer> getTotalSteps() {
        return mGameRunState.getTotalSteps();
    }

    @Override
    public Observable<Integer> getTotalSupplyCount() {
        return mTotalSupplyCount;
    }

    public void setClipPlaylist(ClipPlaylist clipPlaylist) {
        mClipPlaylist = clipPlaylist;
    }

    /**
     * Also feeds the supply total and the accumulated pickup list, which both read this
     * resolution's lost and gained pickups.
     */
    public void setEventResolution(EventResolution data) {
        mLastEventResolution.put(data);
    }

    public void setIsInChase(boolean isInChase) {
        mIsInChase.getSink().put(isInChase);
    }

    public void setIsPaused(boolean isPaused) {
        mIsPaused.getSink().put(isPaused);
    }

    public void setIsStopped(boolean isStopped) {
        mIsStopped.getSink().put(isStopped);
    }

    /**
     * pair.second true marks a finished clip; each call updates the completed mission, the
     * completed scene list and the now-playing entry.
     */
    public void setLastFinishedClip(Pair<Clip, Boolean> pair) {
        mLastFinishedClip.put(pair);
    }

    /**
     * Each list both extends the accumulated pickups and adds to the supply total, so putting the
     * same list twice counts it twice.
     */
    public void setLastPickups(List<Pickup> pickups) {
        mLastPickupContents.getSink().put(pickups);
    }

    public void setLastStartedClip(Clip clip) {
        mLastStartedClip.put(clip);
    }

    /**
     * Also derives mLastStartedMission. The reducer starts from the current mission and returns
     * null when a value equals the previous result. With current mission A, later emissions A then
     * B publish null then B. The accumulator is the last result rather than the last mission, so
     * after a repeat it is null and a third A in a row is published as A again.
     */
    public void setMissionObservable(Observable<Mission> missionObservable) {
        mMission = missionObservable;
        mMission.reduce(missionObservable.getCurrent(), new Reducer<Mission, Mission>() {
            @Override
            public Mission reduce(Mission mission1, Mission mission2) {
                if(mission1 != null && mission1.equals(mission2)) return null;
                return mission2;
            }
        }).addObserverImmediate(new Observer<Mission>() {
            @Override
            public void observe(Mission mission) {
                mLastStartedMission.put(mission);
            }
        });
    }

    /**
     * Wraps data in a Box; a non-null track marks music as the last thing played.
     */
    public void setMusicData(MusicTrackData data) {
        mMusicData.getSink().put(new Box<>(data));
    }

    /**
     * Published as is; nothing derived in this class depends on the run summary.
     */
    public void setRunSummary(Run run) {
        mRunSummary.put(run);
    }
}
