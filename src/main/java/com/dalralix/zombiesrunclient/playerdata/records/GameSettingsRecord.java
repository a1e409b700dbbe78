/*
 * Persists game settings as nullable columns: clip spacing in meters and minutes, kept separately
 * for endless runs, plus flags for playback, music and moving on to the next mission.
 */
package com.dalralix.zombiesrunclient.playerdata.records;

import com.j256.ormlite.field.DatabaseField;
import com.dalralix.database.BaseModel;

public class GameSettingsRecord extends BaseModel {

    @DatabaseField
    private Double clipSpacingMeters;

    @DatabaseField
    private Double clipSpacingMinutes;

    @DatabaseField
    private Boolean shouldPlayNextOnClip;

    @DatabaseField
    private Boolean shouldPlayPreviouslyNextOnClip;

    @DatabaseField
    private Boolean shouldContinueToNextMission;

    @DatabaseField
    private Boolean preferDistanceBasedRuns;

    @DatabaseField
    private Boolean neverInterruptMusic;

    @DatabaseField
    private Double clipSpacingEndlessMeters;

    @DatabaseField
    private Double clipSpacingEndlessMinutes;
}
