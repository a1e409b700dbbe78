/*
 * Contract for marking an event start and scheduling an action on the next event.
 */
package com.dalralix.gameengine.schedulers;

import com.dalralix.coreutils.observable.Disposable;

public interface EventScheduler {

    void didStartEvent();
    Disposable performActionOnNextEvent(final Runnable runnable);

}
