/*
 * Maps a set of run options to nullable database columns, covering music, countdown, stride,
 * tracking, pace and chase settings. It has no accessors beyond the no-argument constructor that
 * ORMLite uses.
 */
package com.dalralix.zombiesrunclient.playerdata.records;

import com.j256.ormlite.field.DatabaseField;
import com.dalralix.database.BaseModel;

public class RunSettingsRecord extends BaseModel {
    /**
     * All columns are boxed types, so each can be null for a row that never had that option set.
     */
    @DatabaseField private Boolean musicEnabled;
    @DatabaseField private Float musicVolume;
    @DatabaseField private String musicSource;
    @DatabaseField private Integer playlist;
    @DatabaseField private Boolean musicShuffle;
    @DatabaseField private Integer countdownSeconds;
    @DatabaseField private Double strideLength;
    @DatabaseField private String strideLengthUnit;
    @DatabaseField private String trackingMode;
    @DatabaseField private Boolean trackingEnabled;
    @DatabaseField private Double pace;
    @DatabaseField @Deprecated private String paceUnit;
    @DatabaseField private Double chaseFrequency;
    @DatabaseField @Deprecated private String chaseDifficulty;
    @DatabaseField private Double chaseDifficultyPercentage;
    @DatabaseField @Deprecated private String missionLength;
    @DatabaseField private Boolean countdownEnabled;
    @DatabaseField private Boolean chasesEnabled;
    @DatabaseField private Boolean distanceTimeNotificationEnabled;
    @DatabaseField private Boolean itemPickupSpeechEnabled;

    public RunSettingsRecord() { }
}
