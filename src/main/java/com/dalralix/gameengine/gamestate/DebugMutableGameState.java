/*
 * Extends the mutable game state with a clip scheduler data value and an event scheduler. Each is
 * held in a plain field that stays null until its setter is called, and the getters return
 * whatever was last set without any observable notification.
 */
package com.dalralix.gameengine.gamestate;

import com.dalralix.gameengine.content.ResourceProvider;
import com.dalralix.gameengine.data.SchedulerData;
import com.dalralix.gameengine.schedulers.EventScheduler;

/**
 * Publicly available mutable game state, beyond the minimum
 */

public class DebugMutableGameState extends MutableGameState implements DebugGameState {

    private SchedulerData clipSchedulerData;
    private EventScheduler eventScheduler;

    public DebugMutableGameState(GameRunState gameRunState, ResourceProvider resourceProvider) {
        super(gameRunState, resourceProvider);
    }
    public SchedulerData getClipSchedulerData() { return clipSchedulerData; }
    public EventScheduler getEventScheduler() { return eventScheduler; }
    public void setClipSchedulerData(SchedulerData clipSchedulerData) {
        this.clipSchedulerData = clipSchedulerData;
    }
    public void setEventScheduler(EventScheduler eventScheduler) {
        this.eventScheduler = eventScheduler;
    }

}
