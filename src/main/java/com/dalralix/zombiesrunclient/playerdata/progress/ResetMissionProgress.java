/*
 * `MissionProgress` that copies a mission's state from another progress object and clears only the
 * played scenes. Completed scenes, completion flags, completion count and starting decision carry
 * over unchanged.
 */
package com.dalralix.zombiesrunclient.playerdata.progress;

import androidx.annotation.NonNull;

import com.dalralix.gameengine.data.MissionProgress;

import java.util.ArrayList;
import java.util.List;

public class ResetMissionProgress implements MissionProgress {
    private final List<String> mCompletedSceneIds;
    private final boolean mHasEverCompleted;
    private final boolean mHasEverPlayed;
    private final String mMissionId;
    /**
     * A new empty ArrayList for each instance, regardless of what the source had played. It is the
     * only field not taken from the source.
     */
    private final List<String> mPlayedSceneIds = new ArrayList();
    private final String mStartDecision;
    private final int mTimesCompleted;

    public ResetMissionProgress(MissionProgress missionProgress) {
        this.mMissionId = missionProgress.getMissionIdentifier();
        // Keeps the list the source returns without copying it, so any later change to that list
        // shows through here.
        this.mCompletedSceneIds = missionProgress.getCompletedSceneIdentifiers();
        this.mHasEverCompleted = missionProgress.hasEverCompleted();
        this.mHasEverPlayed = missionProgress.hasEverPlayed();
        this.mTimesCompleted = missionProgress.getTimesCompleted();
        this.mStartDecision = missionProgress.getStartDecision();
    }

    public List<String> getCompletedSceneIdentifiers() {
        return this.mCompletedSceneIds;
    }

    public String getMissionIdentifier() {
        return this.mMissionId;
    }

    @NonNull
    public List<String> getPlayedSceneIdentifiers() {
        // Never null, since it is always the list created at construction.
        return this.mPlayedSceneIds;
    }

    public String getStartDecision() {
        return this.mStartDecision;
    }

    public int getTimesCompleted() {
        return this.mTimesCompleted;
    }

    public boolean hasEverCompleted() {
        return this.mHasEverCompleted;
    }

    public boolean hasEverPlayed() {
        return this.mHasEverPlayed;
    }
}
