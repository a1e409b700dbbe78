/*
 * Hands the game engine its clip, event and pickup schedulers, building a new one per call with
 * the given scheduler data. The event scheduler also receives the mission observable.
 */
package com.dalralix.zombiesrunclient.engineinterface;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.observable.Observable;
import com.dalralix.gameengine.actors.SchedulerProvider;
import com.dalralix.gameengine.data.Mission;
import com.dalralix.gameengine.data.SchedulerData;
import com.dalralix.gameengine.sceneprovider.scalar.Dimension;
import com.dalralix.gameengine.schedulers.ClipScheduler;
import com.dalralix.gameengine.schedulers.EventScheduler;
import com.dalralix.gameengine.schedulers.PickupScheduler;

public class ZombieSchedulerProvider implements SchedulerProvider {
    @Override
    public @NonNull
    <T extends Dimension> ClipScheduler getClipScheduler(SchedulerData<T> schedulerData) {
        // A new scheduler on every call, so any state it holds is not shared between callers.
        return new ZombieClipScheduler<T>(schedulerData);
    }

    @Override
    public @NonNull
    <T extends Dimension> EventScheduler getEventScheduler(SchedulerData<T> schedulerData, Observable<Mission> missionObservable) {
        // The only scheduler given the mission observable along with the scheduler data.
        return new ZombieChaseScheduler<>(schedulerData, missionObservable);
    }

    @Override
    public @NonNull
    <T extends Dimension> PickupScheduler getPickupScheduler(@NonNull SchedulerData<T> schedulerData) {
        // Built from the scheduler data alone.
        return new ZombiePickupScheduler<>(schedulerData);
    }
}
