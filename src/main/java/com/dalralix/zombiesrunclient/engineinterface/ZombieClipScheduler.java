/*
 * Adapts the game engine's clip scheduling to a SchedulerData source. Each call reads the next
 * unplayed clip from the data's clip playlist and uses that clip's prompt. The prompt's min, value
 * and max are positions compared with, or scheduled against, the prompt manager's current
 * progression. When no clip or prompt is available, the scheduler reports not reached and returns
 * a VoidDisposable instead of scheduling anything.
 */
package com.dalralix.zombiesrunclient.engineinterface;

import androidx.annotation.Nullable;

import com.dalralix.coreutils.Box;
import com.dalralix.coreutils.observable.Disposable;
import com.dalralix.gameengine.data.SchedulerData;
import com.dalralix.gameengine.datasource.ClipQueueItem;
import com.dalralix.gameengine.sceneprovider.ClipPlaylist;
import com.dalralix.gameengine.sceneprovider.Prompt;
import com.dalralix.gameengine.sceneprovider.scalar.Dimension;
import com.dalralix.gameengine.sceneprovider.scalar.Scalar;
import com.dalralix.gameengine.schedulers.ClipScheduler;
import com.dalralix.gameengine.schedulers.PromptManager;

public class ZombieClipScheduler<T extends Dimension> implements ClipScheduler {
    private final String TAG = ZombieClipScheduler.class.getSimpleName();
    /**
     * Provides both the clip playlist and the prompt manager, so prompt positions and progression
     * come from the same source.
     */
    private final SchedulerData<T> mData;
    private static final boolean DLOG = false;

    public ZombieClipScheduler(SchedulerData<T> data) {
        mData = data;
    }

    /**
     * If the playlist has no following clip, it asks the playlist to add more once and reads the
     * clip again. It gives null if nothing could be added or the refill still left no clip.
     */
    public @Nullable Prompt<T> getFollowingClipPrompt() {
        ClipPlaylist<T> clipPlaylist = mData.getClipPlaylist();
        ClipQueueItem clipQueueItem = clipPlaylist.getFollowingClip().getCurrent().getValue();

        if (clipQueueItem == null) {
            if(clipPlaylist.addMoreClipsIfPossible()){
                clipQueueItem = clipPlaylist.getFollowingClip().getCurrent().getValue();
                if (clipQueueItem == null)
                    return null;
            }else{
                return null;
            }
        }
        return clipQueueItem.getPrompt();
    }

    @Override
    @Nullable
    public ClipQueueItem getNextUnplayedClip() {
        // Reads the current following clip without the refill attempt that getFollowingClipPrompt
        // makes, so it can be null where that method would find a clip.
        return mData.getClipPlaylist().getFollowingClip().getCurrent().getValue();
    }

    @Override
    public boolean hasReachedNextClipPrompt() {
        Prompt<T> prompt = getFollowingClipPrompt();

        if (prompt == null) {
            return false;
        }

        Scalar<T> progression = mData.getPromptManager().getCurrentProgression();

        // A strict comparison, so progression exactly equal to the prompt's min does not count as
        // reached.
        return Scalar.isGreaterThan(progression, prompt.getMin());
    }

    @Override
    public Disposable performActionAtPromptEnd(Runnable action) {
        Prompt<T> prompt = getFollowingClipPrompt();

        // Returns a placeholder disposable so callers can always dispose the result, even when no
        // action was scheduled.
        if (prompt == null)
            return new PromptManager.VoidDisposable();

        // Schedules the action for when progression reaches the prompt's max, the end of its
        // window.
        return mData.getPromptManager().performAction(prompt.getMax(), action);
    }

    @Override
    public Disposable performActionAtPromptOptimum(Runnable action) {
        Prompt<T> prompt = getFollowingClipPrompt();

        if (prompt == null)
            return new PromptManager.VoidDisposable();

        // Schedules the action at the prompt's value, its optimum point, not its min or max.
        return mData.getPromptManager().performAction(prompt.getValue(), action);
    }
}
