/*
 * Event scheduler for when events are off: starting an event throws, and scheduled actions never
 * run.
 */
package com.dalralix.gameengine.schedulers;

import com.dalralix.coreutils.observable.Disposable;

public class DisabledEventScheduler implements EventScheduler {

    @Override
    public void didStartEvent() {
        throw new RuntimeException("cannot have started chase when chases are disabled");
    }

    @Override
    public Disposable performActionOnNextEvent(final Runnable runnable) {
        // The returned handle's dispose does nothing.
        return new PromptManager.VoidDisposable();
    }

}
