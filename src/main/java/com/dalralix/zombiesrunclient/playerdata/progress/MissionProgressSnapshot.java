/*
 * Immutable `MissionProgress` value recording one mission's play state at a single moment. It can
 * be built as a fresh, never-played state for a mission id, or by copying the current values out
 * of a `MissionProgressController`. The snapshot holds its own scene lists, so later changes in
 * the controller do not show up in it.
 */
package com.dalralix.zombiesrunclient.playerdata.progress;

import androidx.annotation.Nullable;

import com.dalralix.gameengine.data.MissionProgress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MissionProgressSnapshot implements MissionProgress {
    public static final String TAG = "MissionProgressSnapshot";
    @Nullable
    private final List<String> mCompletedSceneIds;
    private final boolean mHasEverCompleted;
    private final boolean mHasEverPlayed;
    private final String mMissionId;
    @Nullable
    private final List<String> mPlayedSceneIds;
    @Nullable
    private final String mStartingDecision;
    private final int mTimesCompleted;

    /**
     * Fresh state for a mission: no scenes played or completed, zero completions and no starting
     * decision. The empty lists from `Collections.emptyList()` throw if a caller tries to modify
     * them.
     */
    public MissionProgressSnapshot(String mMissionId) {
        this.mMissionId = mMissionId;
        this.mPlayedSceneIds = Collections.emptyList();
        this.mCompletedSceneIds = Collections.emptyList();
        this.mHasEverCompleted = false;
        this.mHasEverPlayed = false;
        this.mTimesCompleted = 0;
        this.mStartingDecision = null;
    }

    public MissionProgressSnapshot(MissionProgressController missionProgressController) {
        this.mMissionId = missionProgressController.getMissionIdentifier();
        // Copies the controller's current collections into new ArrayLists, so the snapshot keeps
        // those contents even if the controller's lists change later.
        this.mPlayedSceneIds = new ArrayList(missionProgressController.getSceneProgressCurrent());
        this.mCompletedSceneIds = new ArrayList(missionProgressController.getCompletedScenesCurrent());
        this.mHasEverCompleted = missionProgressController.getHasEverCompletedCurrent();
        this.mHasEverPlayed = missionProgressController.getHasEverPlayedCurrent();
        this.mTimesCompleted = missionProgressController.getTimesCompletedCurrent();
        // Unwraps the controller's current starting-decision holder and casts its value to String.
        this.mStartingDecision = (String) missionProgressController.getStartingDecisionCurrent().getValue();
    }

    @Nullable
    public List<String> getCompletedSceneIdentifiers() {
        // Returns the stored list itself, so a caller that modifies it changes this snapshot.
        return this.mCompletedSceneIds;
    }

    public String getMissionIdentifier() {
        return this.mMissionId;
    }

    @Nullable
    public List<String> getPlayedSceneIdentifiers() {
        return this.mPlayedSceneIds;
    }

    @Nullable
    public String getStartDecision() {
        return this.mStartingDecision;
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
