/*
 * Supplies the Length pieces for generic game generation: a configurable intermission gap, a zero
 * and an estimated rate of change in metres, and two mappers. One mapper takes the distance-based
 * clip provider from a MissionModerator; the other builds a DistanceBasedPromptManager from an
 * actor's run manager and game state. Only the intermission gap is state, fixed at construction;
 * zero and rate are new Scalars on every call.
 */
package com.dalralix.gameengine.game_generation;

import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.gameengine.GameSetup;
import com.dalralix.gameengine.actors.ActorData;
import com.dalralix.gameengine.mission_moderators.ClipProviderGenerator;
import com.dalralix.gameengine.mission_moderators.MissionModerator;
import com.dalralix.gameengine.sceneprovider.scalar.Length;
import com.dalralix.gameengine.sceneprovider.scalar.Scalar;
import com.dalralix.gameengine.schedulers.DistanceBasedPromptManager;
import com.dalralix.gameengine.schedulers.PromptManager;

public class GameGeneratorLengthAdapter<S extends GameSetup> implements GameGeneratorDimensionAdapter<Length, S> {
    /**
     * Set once by the constructor as given, without any check, and handed out as the same instance
     * by getIntermissionGap.
     */
    private final Scalar<Length> intermissionGap;

    public GameGeneratorLengthAdapter(Scalar<Length> intermissionGap) {
        this.intermissionGap = intermissionGap;
    }

    @Override
    public Scalar<Length> getIntermissionGap() {
        return intermissionGap;
    }

    @Override
    public Scalar<Length> getEstimatedRateOfChange() {
        // 2.0 metres, against 1.0 second in the Time adapter; a new Scalar per call, so callers
        // never share it.
        return new Scalar<>(2.0, Length.metre);
    }

    @Override
    public Scalar<Length> getZero() {
        return new Scalar<>(0.0, Length.metre);
    }

    @Override
    public Mapper<MissionModerator, ClipProviderGenerator<Length, S>> getClipProviderMapper() {
        return new Mapper<MissionModerator, ClipProviderGenerator<Length, S>>() {
            @Override
            public ClipProviderGenerator<Length, S> map(MissionModerator mm) {
                // Selects the distance-based clip provider, not the airdrop or time-based one the
                // sibling adapters choose.
                return mm.getDistanceBasedClipProvider();
            }
        };
    }

    @Override
    public Mapper<ActorData, PromptManager<Length>> getPromptManagerMapper() {
        return new Mapper<ActorData, PromptManager<Length>>() {
            @Override
            public PromptManager<Length> map(ActorData o) {
                // Each mapped ActorData gets its own manager, built from that actor's run manager
                // and game state.
                return new DistanceBasedPromptManager(o.getRunManager(), o.getGameState());
            }
        };
    }
}
