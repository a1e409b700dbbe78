package com.dalralix.gameengine.game_generation;

import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.gameengine.GameSetup;
import com.dalralix.gameengine.actors.ActorData;
import com.dalralix.gameengine.mission_moderators.ClipProviderGenerator;
import com.dalralix.gameengine.mission_moderators.MissionModerator;
import com.dalralix.gameengine.sceneprovider.scalar.Dimension;
import com.dalralix.gameengine.sceneprovider.scalar.Scalar;
import com.dalralix.gameengine.schedulers.PromptManager;

/**
 * An adapter that allows for dynamic creation of game classes using pipelines so long as they are
 * generic enough to be reused for different Dimensions (ie. Time, Distance etc..).
 */
public interface GameGeneratorDimensionAdapter<T extends Dimension, S extends GameSetup> {

    Scalar<T> getIntermissionGap();
    /**
     * Estimated rate: the length adapters give 2 metres and the time adapter 1 second.
     */
    Scalar<T> getEstimatedRateOfChange();
    Scalar<T> getZero();
    /**
     * Picks which of the moderator's clip providers serves this dimension.
     */
    Mapper<MissionModerator, ClipProviderGenerator<T,S>> getClipProviderMapper();
    /**
     * Builds one prompt manager per actor from that actor's data.
     */
    Mapper<ActorData, PromptManager<T>> getPromptManagerMapper();
}
