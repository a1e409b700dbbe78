package com.dalralix.gameengine;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Interface with the saveable information of a {@link GamePlayableMission}. Ensures that all
 * information needed for saving can be provided
 */
public interface GamePlayableMissionSaveable {
    /**
     * Either value may be null; savers must cope with a missing mission or progress.
     */
    public @Nullable String getMissionIdentifier();
    public @Nullable List<String> getPlayedSceneIdentifiers();
}
