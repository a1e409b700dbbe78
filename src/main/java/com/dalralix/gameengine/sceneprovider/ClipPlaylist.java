/*
 * Tracks the position in a clip queue and publishes the active clip, the following clip and the
 * last completed clip as observables. It subscribes to the game state's clip data. A non-null
 * value counts as a clip start: the index advances, the following clip becomes active and the next
 * following clip is looked up. A null value counts as a clip end: the active clip moves to the
 * last-completed slot and the active slot is cleared. A UI index is derived from the active clip
 * and the last started mission, and the UI count comes straight from the provider.
 */
package com.dalralix.gameengine.sceneprovider;

import android.util.Log;
import android.util.Pair;

import com.dalralix.coreutils.Box;
import com.dalralix.coreutils.Dlog;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.Observer;
import com.dalralix.coreutils.observable.Source;
import com.dalralix.coreutils.reducers.Reducer;
import com.dalralix.gameengine.data.ClipData;
import com.dalralix.gameengine.data.ClipType;
import com.dalralix.gameengine.data.Mission;
import com.dalralix.gameengine.datasource.ClipProvider;
import com.dalralix.gameengine.datasource.ClipQueue;
import com.dalralix.gameengine.datasource.ClipQueueItem;
import com.dalralix.gameengine.gamestate.MutableGameState;
import com.dalralix.gameengine.sceneprovider.scalar.Dimension;

public class ClipPlaylist <T extends Dimension> implements Dlog.LogControllable {


    private final String TAG = ClipPlaylist.class.getSimpleName();
    private static boolean DLOG;

    private final ClipProvider<T> mClipProvider;
    /**
     * Queue position of the following clip; it starts at 0 and gains one on each clip start, so it
     * always points just past the active clip.
     */
    private int mClipIndex = 0;
    private final Source<Box<ClipQueueItem<T>>> mActiveClip = new Source<>(new Box<ClipQueueItem<T>>(null));
    private final Source<Box<ClipQueueItem<T>>> mLastCompletedClip = new Source<>(new Box<ClipQueueItem<T>>(null));
    private final Source<Box<ClipQueueItem<T>>> mFollowingClip;

    private final Observable<Integer> uiClipCount;
    private final Observable<Integer> uiClipIndex;

    public ClipPlaylist(final ClipProvider<T> clipProvider, MutableGameState gameState) {
        mClipProvider = clipProvider;
        ClipQueue<T> clipQueue = clipProvider.getClipQueue();
        // Seeds the following clip with the first queue item, or null for an empty queue, so the
        // first start has something to promote.
        ClipQueueItem<T> followingClip = clipQueue.getClipQueue().size() > mClipIndex ? clipQueue.getClipQueue().get(mClipIndex) : null;
        mFollowingClip = new Source<Box<ClipQueueItem<T>>>(new Box<>(followingClip));

        gameState.getClipData().addObserver(new Observer<Box<ClipData>>() {

            @Override
            public void observe(Box<ClipData> clipDataBox) {
                // Any non-empty value is treated as a start, so two starts in a row would advance
                // the index twice.
                if (clipDataBox.getValue() == null) {
                    onClipEnded();
                } else {
                    onClipStarted();
                }
            }

        });

        // Seeded one below the queue's initial UI index because the first clip end raises it. With
        // an initial index of 3 the seed is 2. A normal clip start leaves it at 2 and its end
        // lifts it to 3. A previously-on or ad clip starting then drops it to 2, and its end
        // returns it to 3, so such clips do not advance the count.
        uiClipIndex = gameState.getLastStartedMission().join(mActiveClip.getObservable()).reduce(new Pair<>((Mission) null, clipQueue.getUiInitialClipIndex() - 1),
                new Reducer<Pair<Mission, Integer>, Pair<Mission, Box<ClipQueueItem<T>>>>() {

                    @Override
                    public Pair<Mission, Integer> reduce(Pair<Mission, Integer> prevIndexAndMissionIdentifier, Pair<Mission, Box<ClipQueueItem<T>>> missionIdentifierAndClip) {
                        Dlog.d(ClipPlaylist.this, "updating ui clip index");
                        Mission missionIdentifier = prevIndexAndMissionIdentifier.first;
                        Mission newMissionIdentifier = missionIdentifierAndClip.first;
                        // A new mission identifier restarts the count at 0; the check is skipped
                        // while no mission has been recorded.
                        if (missionIdentifier != null && !missionIdentifier.getIdentifier().equals(newMissionIdentifier.getIdentifier())) {
                            Dlog.d(ClipPlaylist.this, "> new mission: resetting index");
                            return new Pair<>(newMissionIdentifier, 0);
                        }

                        Box<ClipQueueItem<T>> activeClip = missionIdentifierAndClip.second;

                        if (activeClip.valueNotNull()) {
                            ClipType clipType = activeClip.getValue().getClip().getClipType();
                            if (clipType == ClipType.PREVIOUSLY_ON || clipType == ClipType.AD) {
                                Dlog.d(ClipPlaylist.this, "> previously on clip; moving index back by 1");
                                return new Pair<>(newMissionIdentifier, prevIndexAndMissionIdentifier.second - 1);
                            } else {
                                Dlog.d(ClipPlaylist.this, "> clip started; index unchanged awaiting clip end");
                                // Returns null rather than a pair for a normal start; this clip is
                                // counted by the empty-clip branch when it ends.
                                return null;
                            }
                        } else {
                            Dlog.d(ClipPlaylist.this, "> null clip; indicates clip has ended, so increasing index");
                            return new Pair<>(newMissionIdentifier, prevIndexAndMissionIdentifier.second + 1);
                        }
                    }

                })
                .map(new Mapper<Pair<Mission, Integer>, Integer>() {

                    @Override
                    public Integer map(Pair<Mission, Integer> missionIdentifierAndIndex) {
                        return missionIdentifierAndIndex.second;
                    }

                });

        uiClipCount = clipProvider.getUiClipCount();
    }

    private void onClipEnded() {
        // The active clip must be read before the next line clears it, or the last completed clip
        // would always be empty.
        mLastCompletedClip.getSink().put(mActiveClip.getObservable().getCurrent());
        mActiveClip.getSink().put(new Box<ClipQueueItem<T>>(null));
    }

    private void onClipStarted() {
        // The index is advanced first so that setFollowingClip looks up the item after the one
        // being promoted.
        mClipIndex++;
        mActiveClip.getSink().put(mFollowingClip.getObservable().getCurrent());
        setFollowingClip();
    }

    private void setFollowingClip() {
        if (DLOG) {
            Log.i(TAG, "setFollowingClip()");
        }
        ClipQueue<T> clipQueue = mClipProvider.getClipQueue();
        // Past the end of the queue the following clip becomes an empty box instead of an
        // out-of-range lookup.
        if (mClipIndex < clipQueue.getSize()) {
            mFollowingClip.getSink().put(new Box<>(clipQueue.getClipAtIndex(mClipIndex)));
        } else {
            mFollowingClip.getSink().put(new Box<>((ClipQueueItem<T>) null));
        }
    }

    public static void setLogging(boolean logging) {
        DLOG = logging;
    }

    /**
     * Adds more clips from the clip provider if available.
     * Returns true if more clips were added
     */
    public boolean addMoreClipsIfPossible() {
        boolean added = mClipProvider.addMoreClipsIfPossible();
        if (added) {
            // Items may now exist at mClipIndex, so a following clip that was empty at the queue's
            // end can be filled.
            setFollowingClip();
        }
        // if more clips were added, need to reset FollowingClip
        return added;
    }

    public ClipProvider<T> debugGetClipProvider() {
        return mClipProvider;
    }

    public Observable<Box<ClipQueueItem<T>>> getActiveClip() {
        return mActiveClip.getObservable();
    }

    public ClipQueueItem<T> getClip() {
        if (DLOG) {
            Log.i(TAG, "getClip()");
        }
        // Reads the queue at the current index, which after a start is the following clip's item,
        // not the active one.
        return mClipProvider.getClipQueue().getClipAtIndex(mClipIndex);
    }

    public Observable<Box<ClipQueueItem<T>>> getFollowingClip() {
        return mFollowingClip.getObservable();
    }

    public Observable<Box<ClipQueueItem<T>>> getLastCompletedClip() {
        return mLastCompletedClip.getObservable();
    }

    public Observable<Integer> getUIClipCount() {
        return this.uiClipCount;
    }

    public Observable<Integer> getUIClipIndex() {
        return this.uiClipIndex;
    }

    @Override
    public boolean isLoggingEnabled() {
        // Always reports false, independent of the static DLOG flag.
        return false;
    }

}
