/*
 * Aggregates a whole mission: its metadata, type info, audio assets, decisions, title groups and
 * many separate scene lists, each exposed by a getter that returns the stored reference unchanged.
 * Only typeInfo, metadata and kernel have defaults; every other field is null until assigned, so
 * callers must null-check the lists and title groups. Fields are package-private with no setters,
 * so values come from initializers unless code in this package or reflection assigns them.
 * toString reads metadata, so this class's display text follows MissionMetadataScript.
 */
package com.dalralix.zombiesrunclient.content.mission.scripts;

import androidx.annotation.NonNull;

import com.dalralix.zombiepress.client.documents.Script;
import com.dalralix.zombiesrunclient.content.missionlistsections.ExtendedAssetScript;

import java.util.List;

public class MissionScript extends Script {
    /**
     * Unannotated lists have no default and may be null; getters hand back the list itself, so
     * changes a caller makes show up in this mission.
     */
    List<ExtendedAssetScript> assets;
    StoryMissionAuxilaryScenesScript auxilaryScenes;
    List<SceneScript> breakScenes;
    List<SceneScript> briefingScenes;
    List<SceneScript> continueScenes;
    List<StoryDecisionScript> decisions;
    List<SceneScript> departScenes;
    List<SceneScript> durationLeftUpdates;
    List<SceneScript> fastPrepScenes;
    List<SceneScript> halfWayThereUpdates;
    IntervalTrainingSceneTitlesScript intervalTrainingSceneTitles;
    List<SceneScript> jogInstructions;
    List<SceneScript> jonesIntroScenes;
    List<SceneScript> jonesOutroScenes;
    List<SceneScript> killCountScenes;
    List<SceneScript> killScenes;
    MissionPickupTableScript pickupInfo;
    List<SceneScript> randomChatScenes;
    List<SceneScript> runInstructions;
    List<SceneScript> scenes;
    List<SceneScript> slowPrepScenes;
    List<SceneScript> storyIntroScenes;
    List<SceneScript> storyOutroScenes;
    List<SceneScript> successScenes;
    SupplyMissionSceneTitlesScript supplySceneTitles;
    List<SceneScript> updateScenes;
    List<SceneScript> walkInstructions;

    /**
     * These non-null defaults let getTypeInfo, getMetadata and toString work before any assignment
     * without a null check.
     */
    @NonNull
    MissionTypeInfoScript typeInfo = new MissionTypeInfoScript();
    @NonNull
    MissionMetadataScript metadata = new MissionMetadataScript();
    /**
     * kernel has a non-empty default string, unlike SceneScript.kernel, which has none.
     */
    @NonNull
    String kernel = "B,A,C";

    /**
     * May be null; StoryMissionAuxilaryScenesScript only defaults its own two fields, not this
     * reference.
     */
    public StoryMissionAuxilaryScenesScript getAuxilaryScenes() { return auxilaryScenes; }

    public List<SceneScript> getBreakScenes() {
        return breakScenes;
    }

    public List<SceneScript> getBriefingScenes() {
        return briefingScenes;
    }

    /**
     * Returns fixed text that reads no field, so it is the same for every mission.
     */
    public String getNextOnTitle() {
        return "Next On Zombies, Run!";
    }

    public List<SceneScript> getContinueScenes() {
        return continueScenes;
    }

    public List<StoryDecisionScript> getDecisions() {
        return decisions;
    }

    public List<SceneScript> getDepartScenes() {
        return departScenes;
    }

    public List<SceneScript> getDurationLeftUpdates() {
        return durationLeftUpdates;
    }

    public List<SceneScript> getFastPrepScenes() {
        return fastPrepScenes;
    }

    public List<SceneScript> getHalfWayThereUpdates() {
        return halfWayThereUpdates;
    }

    public IntervalTrainingSceneTitlesScript getIntervalTrainingSceneTitles() {
        return intervalTrainingSceneTitles;
    }

    public List<SceneScript> getJogInstructions() {
        return jogInstructions;
    }

    public List<SceneScript> getJonesIntroScenes() {
        return jonesIntroScenes;
    }

    public List<SceneScript> getJonesOutroScenes() {
        return jonesOutroScenes;
    }

    @NonNull
    public String getKernel() {
        return kernel;
    }

    public List<SceneScript> getKillCountScenes() {
        return killCountScenes;
    }

    public List<SceneScript> getKillScenes() {
        return killScenes;
    }

    @NonNull
    public MissionMetadataScript getMetadata() {
        return metadata;
    }

    /**
     * Like getNextOnTitle, a constant that reads no field.
     */
    public String getPreviouslyOnTitle() {
        return "Previously On Zombies, Run!";
    }

    /**
     * pickupInfo may be null; its pickupTable string defaults to empty only once the object
     * exists.
     */
    public MissionPickupTableScript getPickupInfo() {
        return pickupInfo;
    }

    public List<SceneScript> getRandomChatScenes() {
        return randomChatScenes;
    }

    public List<SceneScript> getRunInstructions() {
        return runInstructions;
    }

    public List<SceneScript> getScenes() {
        return scenes;
    }

    public List<SceneScript> getSlowPrepScenes() {
        return slowPrepScenes;
    }

    public List<SceneScript> getStoryIntroScenes() {
        return storyIntroScenes;
    }

    public List<SceneScript> getStoryOutroScenes() {
        return storyOutroScenes;
    }

    public List<SceneScript> getSuccessScenes() {
        return successScenes;
    }

    public SupplyMissionSceneTitlesScript getSupplySceneTitles() {
        return supplySceneTitles;
    }

    @NonNull
    public MissionTypeInfoScript getTypeInfo() {
        return typeInfo;
    }

    public List<SceneScript> getUpdateScenes() {
        return updateScenes;
    }

    public List<SceneScript> getWalkInstructions() {
        return walkInstructions;
    }

    @Override
    @NonNull
    public String toString() {
        // Delegates to metadata, giving the same "code title" text as
        // MissionMetadataScript.toString.
        return metadata.getPlayerCode() + " " + metadata.getTitle();
    }
}
