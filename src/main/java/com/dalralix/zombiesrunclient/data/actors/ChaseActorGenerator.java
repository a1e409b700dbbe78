/*
 * Factory the game engine calls to build a new ChaseActor for a chase event, passing in the actor
 * data and controller it supplies.
 */
package com.dalralix.zombiesrunclient.data.actors;

import androidx.annotation.NonNull;

import com.dalralix.gameengine.actors.Actor;
import com.dalralix.gameengine.actors.ActorData;
import com.dalralix.gameengine.actors.EventActorGenerator;
import com.dalralix.gameengine.commander.ActorController;

public class ChaseActorGenerator implements EventActorGenerator {
    @Override @NonNull
    public Actor create(ActorData data, ActorController controller) {
        return new ChaseActor(data, controller);
    }
}
