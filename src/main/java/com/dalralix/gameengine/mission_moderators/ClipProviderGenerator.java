/*
 * Builds a clip provider for a mission from a game setup and a scalar already adjusted for
 * dimension T. This lets a moderator supply separate generators for time, distance or airdrop
 * length.
 */
package com.dalralix.gameengine.mission_moderators;

import com.dalralix.gameengine.GamePlayableMission;
import com.dalralix.gameengine.GameSetup;
import com.dalralix.gameengine.datasource.ClipProvider;
import com.dalralix.gameengine.sceneprovider.scalar.Dimension;
import com.dalralix.gameengine.sceneprovider.scalar.Scalar;

public interface ClipProviderGenerator<T extends Dimension, S extends GameSetup> {
    ClipProvider<T> generate(GamePlayableMission mission, S setup, Scalar<T> adjustedScalar);
}
