/*
 * Supplies the AirdropLength pieces that generic game generation asks a dimension adapter for:
 * fixed scalar values in metres and two mappers. One mapper picks the airdrop clip provider out of
 * a MissionModerator; the other builds an AirdropDistanceBasedPromptManager from an actor's run
 * manager and game state. The class holds no state, so every getter builds a new Scalar or Mapper
 * on each call.
 */
package com.dalralix.gameengine.game_generation;

import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.gameengine.GameSetup;
import com.dalralix.gameengine.actors.ActorData;
import com.dalralix.gameengine.mission_moderators.ClipProviderGenerator;
import com.dalralix.gameengine.mission_moderators.MissionModerator;
import com.dalralix.gameengine.sceneprovider.scalar.AirdropLength;
import com.dalralix.gameengine.sceneprovider.scalar.Scalar;
import com.dalralix.gameengine.schedulers.AirdropDistanceBasedPromptManager;
import com.dalralix.gameengine.schedulers.PromptManager;

public class GameGeneratorAirdropLengthAdapter<S extends GameSetup> implements GameGeneratorDimensionAdapter<AirdropLength, S>{


    @Override
    public Scalar<AirdropLength> getEstimatedRateOfChange() {
        // Built fresh on each call as 2.0 in AirdropLength.metre, the same figure the Length
        // adapter gives.
        return new Scalar<>(2.0, AirdropLength.metre);
    }

    @Override
    public Scalar<AirdropLength> getIntermissionGap() {
        // Delegates to getZero, so the gap is always 0.0 metres here rather than a constructor
        // argument as in the Length and Time adapters.
        return getZero();
    }

    @Override
    public Mapper<MissionModerator, ClipProviderGenerator<AirdropLength, S>> getClipProviderMapper() { return new Mapper<MissionModerator, ClipProviderGenerator<AirdropLength, S>>() {
        @Override
        public ClipProviderGenerator<AirdropLength, S> map(MissionModerator mm) { return mm.getAirdropClipProvider(); }
    };}


    @Override
    public Mapper<ActorData, PromptManager<AirdropLength>> getPromptManagerMapper() {
        return new Mapper<ActorData, PromptManager<AirdropLength>>() {
            @Override
            public PromptManager<AirdropLength> map(ActorData actorData) {
                // A separate prompt manager is created for each ActorData mapped, wired to that
                // actor's own run manager and game state.
                return new AirdropDistanceBasedPromptManager(actorData.getRunManager(), actorData.getGameState());
            }
        };
    }

    @Override
    public Scalar<AirdropLength> getZero() {
        return new Scalar<>(0.0, AirdropLength.metre);
    }
}
