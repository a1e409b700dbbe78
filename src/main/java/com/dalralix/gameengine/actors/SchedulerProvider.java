/*
 * Supplies the clip, event and pickup schedulers, each built from scheduler data that is generic
 * over its dimension type. Only the event scheduler also takes an observable of missions as its
 * event sources.
 */
package com.dalralix.gameengine.actors;

import com.dalralix.coreutils.observable.Observable;
import com.dalralix.gameengine.data.Mission;
import com.dalralix.gameengine.data.SchedulerData;
import com.dalralix.gameengine.sceneprovider.scalar.Dimension;
import com.dalralix.gameengine.schedulers.ClipScheduler;
import com.dalralix.gameengine.schedulers.EventScheduler;
import com.dalralix.gameengine.schedulers.PickupScheduler;

/**
 * Provider for {@link ClipScheduler}s, {@link EventScheduler}s
 * and {@link PickupScheduler}s
 */
public interface SchedulerProvider {
    public <T extends Dimension> ClipScheduler
    getClipScheduler(SchedulerData<T> schedulerData);

    public <T extends Dimension> EventScheduler
    getEventScheduler(SchedulerData<T> schedulerData, Observable<Mission> eventSources);

    public <T extends Dimension> PickupScheduler
    getPickupScheduler(SchedulerData<T> schedulerData);
}
