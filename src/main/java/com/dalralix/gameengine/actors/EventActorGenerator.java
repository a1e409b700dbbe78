package com.dalralix.gameengine.actors;

import com.dalralix.gameengine.commander.ActorController;

/**
 * Event actor generator, to return a new Actor for an Event
 */
public interface EventActorGenerator {
    /**
     * Returns a new Actor bound to the given data and controller.
     */
    public Actor create(ActorData actorData, ActorController actorController);
}
