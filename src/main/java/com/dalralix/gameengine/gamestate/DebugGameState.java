package com.dalralix.gameengine.gamestate;

import com.dalralix.gameengine.data.SchedulerData;
import com.dalralix.gameengine.schedulers.EventScheduler;

/**
 * Publicly available game state, beyond the minimum
 */

public interface DebugGameState extends GameState {

    /**
     * Extra accessors for inspection; the base GameState stays the minimum contract.
     */
    SchedulerData getClipSchedulerData();
    EventScheduler getEventScheduler();

}
