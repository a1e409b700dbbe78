package com.dalralix.gameengine.actors;

import com.dalralix.gameengine.GameService;

/**
 * Actors in the GameService are the forces that the Game progresses and acts with.
 */
public interface Actor {
    /**
     * Implementations may leave these hooks empty, as ClipActor does for interrupt, pause and
     * resume.
     */
    public void systemInterrupt();
    public void start();
    public void pause();
    public void resume();

    /**
     * Cleanup of your actor data - note, the ActorData is still available
     */
    public void cleanup();

    public boolean allowsAnnouncements();

    public void onDebugInstruction(GameService.DEBUG_INSTRUCTIONS instruction);
}
