/*
 * Describes one scene: its audio, timing and distance triggers, pickups, prerequisites, kill count
 * and titles, each returned by its getter unchanged. Boxed fields have no default, so null marks a
 * value that was never set, and callers must check before unboxing. The three title strings
 * default to empty and playAtTime to 0.0, so those getters start non-null.
 */
package com.dalralix.zombiesrunclient.content.mission.scripts;

import androidx.annotation.NonNull;

import com.dalralix.zombiesrunclient.content.common.PrerequisitesScript;

import java.util.List;

public class SceneScript {
    /**
     * Boxed types let null mean absent, which a primitive could not; unboxing a null one, such as
     * assigning getKillCount to an int, throws NullPointerException.
     */
    Double activityDuration;
    List<ScriptedArtefactPickupScript> artefactPickups;
    AudioAssetScript audio;
    Boolean completesMission;
    Double duration;
    String identifier;
    String kernel;
    Integer killCount;
    String pickupTable;
    Double playAtDistance;
    Double playAtDistanceInEncounter;
    String playerShortCode;
    PrerequisitesScript prerequisites;
    Integer seq;
    String slice;
    List<ScriptedSupplyPickupScript> supplyPickups;
    Double triggerChaseAfterDelay;

    @NonNull
    String preCompletionTitle = "";
    @NonNull
    String postCompletionTitle = "";
    @NonNull
    String postCompletionShortSummary = "";

    /**
     * Primitive, so an unset value reads as 0.0 and cannot be told apart from an explicit zero.
     */
    double playAtTime = 0.0;

    public Double getActivityDuration() {
        return activityDuration;
    }

    public List<ScriptedArtefactPickupScript> getArtefactPickups() {
        return artefactPickups;
    }

    public AudioAssetScript getAudio() { return audio; }

    public Boolean getCompletesMission() {
        return completesMission;
    }

    public Double getDuration() {
        return duration;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getKernel() {
        return kernel;
    }

    public Integer getKillCount() {
        return killCount;
    }

    public String getPickupTable() {
        return pickupTable;
    }

    public Double getPlayAtDistance() {
        return playAtDistance;
    }

    public Double getPlayAtDistanceInEncounter() {
        return playAtDistanceInEncounter;
    }

    public double getPlayAtTime() {
        return playAtTime;
    }

    public String getPlayerShortCode() {
        return playerShortCode;
    }

    @NonNull
    public String getPostCompletionShortSummary() {
        return postCompletionShortSummary;
    }

    @NonNull
    public String getPostCompletionTitle() {
        return postCompletionTitle;
    }

    @NonNull
    public String getPreCompletionTitle() {
        return preCompletionTitle;
    }

    public PrerequisitesScript getPrerequisites() {
        return prerequisites;
    }

    /**
     * Returns the seq field under a longer name; it is null when seq is unset.
     */
    public Integer getSequenceNumber() {
        return seq;
    }

    public String getSlice() {
        return slice;
    }

    public List<ScriptedSupplyPickupScript> getSupplyPickups() {
        return supplyPickups;
    }

    public Double getTriggerChaseAfterDelay() {
        return triggerChaseAfterDelay;
    }

    @Override
    @NonNull
    public String toString() {
        // Returns only the identifier, without any other field.
        return identifier;
    }
}
