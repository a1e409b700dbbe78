/*
 * Contract for running actions at a clip prompt's end or optimum and for finding the next unplayed
 * clip.
 */
package com.dalralix.gameengine.schedulers;

import com.dalralix.coreutils.observable.Disposable;
import com.dalralix.gameengine.datasource.ClipQueueItem;

public interface ClipScheduler {

    Disposable performActionAtPromptEnd(Runnable runnable);
    Disposable performActionAtPromptOptimum(Runnable runnable);
    boolean hasReachedNextClipPrompt();
    ClipQueueItem getNextUnplayedClip();

}
