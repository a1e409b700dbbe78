/*
 * Supplies the Time pieces for generic game generation: a configurable intermission gap, a zero
 * and an estimated rate of change in seconds, and two mappers. One mapper takes the time-based
 * clip provider from a MissionModerator; the other builds a TimeBasedPromptManager from an actor's
 * game state alone. Only the intermission gap is state, fixed at construction; the other getters
 * create new objects on each call.
 */
package com.dalralix.gameengine.game_generation;

import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.gameengine.GameSetup;
import com.dalralix.gameengine.actors.ActorData;
import com.dalralix.gameengine.mission_moderators.ClipProviderGenerator;
import com.dalralix.gameengine.mission_moderators.MissionModerator;
import com.dalralix.gameengine.sceneprovider.scalar.Scalar;
import com.dalralix.gameengine.sceneprovider.scalar.Time;
import com.dalralix.gameengine.schedulers.PromptManager;
import com.dalralix.gameengine.schedulers.TimeBasedPromptManager;

public class GameGeneratorTimeAdapter<S extends GameSetup> implements GameGeneratorDimensionAdapter<Time, S> {
    /**
     * Set once by the constructor as given, without any check, and returned as the same instance
     * each time.
     */
    private final Scalar<Time> intermissionGap;

    public GameGeneratorTimeAdapter(Scalar<Time> intermissionGap) {
        this.intermissionGap = intermissionGap;
    }

    @Override
    public Scalar<Time> getIntermissionGap() {
        return intermissionGap;
    }

    @Override
    public Scalar<Time> getEstimatedRateOfChange() {
        // 1.0 second, against the 2.0 metres the length adapters return; a fresh Scalar on every
        // call.
        return new Scalar<>(1.0, Time.second);
    }

    @Override
    public Scalar<Time> getZero() {
        return new Scalar<>(0.0, Time.second);
    }

    @Override
    public Mapper<MissionModerator, ClipProviderGenerator<Time, S>> getClipProviderMapper() {
        return new Mapper<MissionModerator, ClipProviderGenerator<Time, S>>() {
            @Override
            public ClipProviderGenerator<Time, S> map(MissionModerator mm) {
                return mm.getTimeBasedClipProvider();
            }
        };
    }

    @Override
    public Mapper<ActorData, PromptManager<Time>> getPromptManagerMapper() {
        return new Mapper<ActorData, PromptManager<Time>>() {
            @Override
            public PromptManager<Time> map(ActorData o) {
                // Unlike the distance-based managers, only the game state is passed; the actor's
                // run manager is not used.
                return new TimeBasedPromptManager(o.getGameState());
            }
        };
    }
}
