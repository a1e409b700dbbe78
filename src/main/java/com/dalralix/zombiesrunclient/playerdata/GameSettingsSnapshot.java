/*
 * Freezes the player's game options at construction and hands them to the game engine through the
 * GameSettings interface. The constructor reads each option's current value from the controller
 * once and asks the membership manager whether a subscription is active. The getters only return
 * the stored fields, and toString builds a short readable summary of two of the flags.
 */
package com.dalralix.zombiesrunclient.playerdata;

import androidx.annotation.NonNull;

import com.dalralix.gameengine.transport.GameSettings;
import com.dalralix.zombiesrunclient.MainApplication;
import com.dalralix.zombiesrunclient.settings.GameSettingsController;

public class GameSettingsSnapshot implements GameSettings {

    private final boolean mShouldContinueToNextMission;
    private final boolean mShouldPlayPreviouslyNextOnClip;
    private final double mClipSpacingMinutes;
    private final double mClipSpacingMeters;
    private final boolean mPreferDistanceBasedRuns;
    private final boolean mNeverInterruptMusic;

    public GameSettingsSnapshot(GameSettingsController settingsController) {
        boolean isPremium = MainApplication.Companion.getEnvironment().getMembershipManager().getHasSubscriptionCurrent();
        // Continuing to the next mission is kept only when a subscription is active; for example,
        // a stored true with no subscription yields false here, whatever the controller says.
        mShouldContinueToNextMission = settingsController.shouldContinueToNextMission().getCurrent() && isPremium;
        mShouldPlayPreviouslyNextOnClip = settingsController.shouldPlayPreviouslyNextOnClip().getCurrent();
        mClipSpacingMinutes = settingsController.getClipSpacingMinutes().getCurrent();
        mClipSpacingMeters = settingsController.getClipSpacingMeters().getCurrent();
        mPreferDistanceBasedRuns = settingsController.getPrefersDistanceBasedRuns().getCurrent();
        mNeverInterruptMusic = settingsController.getNeverInterruptMusic().getCurrent();
    }

    @Override
    public double getClipSpacingMetres() {
        return mClipSpacingMeters;
    }

    @Override
    public double getClipSpacingMinutes() {
        return mClipSpacingMinutes;
    }

    @Override
    public boolean neverInterruptMusic() {
        return mNeverInterruptMusic;
    }

    @Override
    public boolean preferDistanceBasedRuns() {
        return mPreferDistanceBasedRuns;
    }

    @Override
    public boolean shouldContinueToNextMission() {
        return mShouldContinueToNextMission;
    }

    @Override
    public boolean shouldPlayPreviouslyNextOnClips() {
        return mShouldPlayPreviouslyNextOnClip;
    }

    @Override
    @NonNull
    public String toString() {
        // Lists the enabled flags, with a newline only when both apply; with neither set the
        // result is an empty string. The spacing, music and distance options are not included.
        StringBuilder description = new StringBuilder();
        if (mShouldContinueToNextMission) {
            description.append("Continue to next mission");
        }
        if (mShouldPlayPreviouslyNextOnClip) {
            description.append(description.length() > 0 ? "\n" : "");
            description.append("Play \"previously on\"");
        }
        return description.toString();
    }
}
