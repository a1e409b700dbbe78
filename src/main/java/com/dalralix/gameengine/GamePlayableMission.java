/*
 * Bundles a mission moderator with that mission's queue marker and progress, so callers get the
 * mission, its place in the queue and its played scenes together. The mission identifier and
 * played scene identifiers are exposed through GamePlayableMissionSaveable for saving. All three
 * references are fixed at construction. toString builds a readable summary from the mission title,
 * the identifier and the sorted played scenes.
 */
package com.dalralix.gameengine;

import com.dalralix.gameengine.data.Mission;
import com.dalralix.gameengine.data.MissionProgress;
import com.dalralix.gameengine.mission_moderators.MissionModerator;

import java.util.Collections;
import java.util.List;

/**
 * Wrapper class for a playable mission and its progress
 */
public class GamePlayableMission
       implements GamePlayableMissionSaveable {

    private final MissionQueueMarker mMarker;
    private final MissionModerator mMissionModerator;
    private final MissionProgress mProgress;

    public GamePlayableMission(MissionModerator missionModerator, MissionQueueMarker marker,
                               MissionProgress progress) {
        mMissionModerator   = missionModerator;
        mProgress           = progress;
        mMarker = marker;
    }

    public MissionQueueMarker getMarker() {
        return mMarker;
    }

    public Mission getMission() {
        return mMissionModerator.getMission();
    }

    @Override
    public String getMissionIdentifier() {
        // Returns null when either the moderator or its mission is missing; the saveable interface
        // allows a null identifier.
        return mMissionModerator == null || mMissionModerator.getMission() == null
                ? null
                : mMissionModerator.getMission().getIdentifier();
    }

    public MissionProgress getMissionProgress() {
        return mProgress;
    }

    public MissionModerator getModerator() {
        return mMissionModerator;
    }

    @Override
    public List<String> getPlayedSceneIdentifiers() {
        // Missing progress yields null here, not an empty list.
        return mProgress == null ? null : mProgress.getPlayedSceneIdentifiers();
    }

    @Override
    public String toString() {
        List<String> playedSceneIdentifiers = mProgress == null ? Collections.<String>emptyList() : mProgress.getPlayedSceneIdentifiers();
        // Sorting gives the listing a stable order, independent of the order in which scenes were
        // played.
        Collections.sort(playedSceneIdentifiers);
        // The heading appears only when there are scenes. Each scene then gets its own
        // tab-indented line ending in a comma; for example, played scenes b and a give
        // "...\nPlayed Scenes:\n\ta,\n\tb,".
        String endLine  = playedSceneIdentifiers.isEmpty() ? "" : "\nPlayed Scenes:";
        String string   = "\"" + getMission().getTitle() + "\" (" + mMissionModerator.getMissionIdentifier() + ")" + endLine;
        for (String playedSceneIdentifier : playedSceneIdentifiers) string += "\n\t" + playedSceneIdentifier + ",";
        return string;
    }
}
