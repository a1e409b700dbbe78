/*
 * Holds the rules for one mission. It wraps a Mission, forwards its identifier and prerequisites,
 * and supplies defaults that subclasses override. By default it offers no clip providers,
 * estimator or post-completion scene; it cannot resume, needs no decision and allows flexible
 * prompts. getTrackingRequirement works out the tracking mode from which clip providers a subclass
 * returns.
 */
package com.dalralix.gameengine.mission_moderators;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.prerequisites.Prerequisites;
import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluator;
import com.dalralix.gameengine.GameSetup;
import com.dalralix.gameengine.content.Scene;
import com.dalralix.gameengine.data.Mission;
import com.dalralix.gameengine.datasource.Estimator;
import com.dalralix.gameengine.datasource.ProgressProvider;
import com.dalralix.gameengine.sceneprovider.scalar.AirdropLength;
import com.dalralix.gameengine.sceneprovider.scalar.Length;
import com.dalralix.gameengine.sceneprovider.scalar.Time;
import com.dalralix.gameengine.transport.ClipSpacingSettings;
import com.dalralix.gameengine.transport.GameSettings;

public abstract class MissionModerator<T extends GameSetup> {
    protected final Mission mission;

    protected MissionModerator(Mission mission) {
        this.mission = mission;
    }

    public Mission getMission() {
        return mission;
    }

    @NonNull
    public String getMissionIdentifier() {
        return mission.getIdentifier();
    }

    @Nullable
    public Prerequisites getPrerequisites() {
        return mission.getPrerequisites();
    }

    /**
     * Checks run in order and the first match wins. An airdrop provider gives LOCATION. Otherwise,
     * no time-based provider gives ENABLED, which is what the defaults produce. A time-based
     * provider together with a distance-based one gives ENABLED_IF_DISTANCE_BASED, and a
     * time-based provider alone gives NONE.
     */
    public TRACKING_REQUIREMENT getTrackingRequirement() {
        if (getAirdropClipProvider() != null) {
            return TRACKING_REQUIREMENT.LOCATION;
        }

        if (getTimeBasedClipProvider() == null) {
            return TRACKING_REQUIREMENT.ENABLED;
        }

        if (getDistanceBasedClipProvider() != null) {
            return TRACKING_REQUIREMENT.ENABLED_IF_DISTANCE_BASED;
        }

        return TRACKING_REQUIREMENT.NONE;
    }

    public boolean canResume() {
        return false;
    }

    @Nullable
    public ClipProviderGenerator<AirdropLength, T> getAirdropClipProvider() {
        return null;
    }

    @Nullable
    public ClipProviderGenerator<Length, T> getDistanceBasedClipProvider() {
        return null;
    }

    @Nullable
    public Estimator getEstimator(
            GameSettings setup,
            ProgressProvider progressProvider,
            PrerequisitesEvaluator prerequisitesEvaluator,
            ClipSpacingSettings clipSpacingSettings
    ) {
        return null;
    }

    @Nullable
    public Scene getPostCompletionScene() {
        return null;
    }

    @Nullable
    public ClipProviderGenerator<Time, T> getTimeBasedClipProvider() {
        return null;
    }

    public boolean hasFlexiblePrompts() {
        return true;
    }

    public boolean requiresDecision() {
        return false;
    }

    public enum TRACKING_REQUIREMENT {
        NONE, ENABLED, ENABLED_IF_DISTANCE_BASED, LOCATION
    }
}
