package com.dalralix.zombiesrunclient.playerdata.records;

import androidx.annotation.Nullable;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.dalralix.database.BaseModel;
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.ArtefactPickupEventRecord;
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.ChaseEventRecord;
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.ClipEventRecord;
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.MissionEventRecord;
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.MusicEventRecord;
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.PauseEventRecord;
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.SupplyPickupEventRecord;

/**
 * This record encompasses all recorded data for a single run.
 */
public class RunRecord extends BaseModel {
    /**
     * ORMLite needs the no-argument constructor to build rows it reads back.
     */
    public RunRecord() { }

    /**
     * Nullable and not a foreign key, so nothing in this class requires it to be unique or
     * present.
     */
    @DatabaseField(canBeNull = true) @Nullable private String localId;

    /**
     * The identifier used for the run on the server.
     */
    @DatabaseField(canBeNull = true) @Nullable private Long serverId;

    /**
     * Denotes whether or not the run has been modified locally.
     */
    @DatabaseField(canBeNull = true) @Nullable private Boolean hasLocalChanges;
    /**
     * Only ORMLite assigns these, by reflection, when the record is read through a DAO. On a
     * record built with new they stay null.
     */
    @SuppressWarnings("unused")
    @ForeignCollectionField ForeignCollection<ArtefactPickupEventRecord> artefactPickupEvents;
    @SuppressWarnings("unused")
    @ForeignCollectionField ForeignCollection<ChaseEventRecord> chaseEvents;
    @SuppressWarnings("unused")
    @ForeignCollectionField ForeignCollection<ClipEventRecord> clipEvents;
    @SuppressWarnings("unused")
    @ForeignCollectionField ForeignCollection<MissionEventRecord> missionEvents;
    @SuppressWarnings("unused")
    @ForeignCollectionField ForeignCollection<MusicEventRecord> musicEvents;
    @SuppressWarnings("unused")
    @ForeignCollectionField ForeignCollection<SupplyPickupEventRecord> supplyPickupEvents;
    @SuppressWarnings("unused")
    @ForeignCollectionField ForeignCollection<PauseEventRecord> pauseEvents;
    @Nullable @DatabaseField(canBeNull = true) private String version;
    /**
     * Foreign fields store only the referenced row's id. A referenced record must already be
     * created, or the stored id will not point at a row.
     */
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true) PlayerRecord playerRecord;
    @Nullable @DatabaseField(canBeNull = true, foreign = true, foreignAutoRefresh = true) RunRouteRecord runRouteRecord;
    /**
     * Metrics and summary are required. Route and race preferences may be absent, and their
     * getters can return null.
     */
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true) RunMetricRecord metricsRecord;
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true) RunSummaryRecord summaryRecord;
    @DatabaseField(canBeNull = true, foreign = true, foreignAutoRefresh = true) @Nullable RunRacePreferenceRecord runRacePreferencesRecord;

    /**
     * The route record for this particular run. If null, no run route information was recorded for this particular run.
     *
     * @return The location encoded route, or null if no such route information exists.
     */
    @Nullable public RunRouteRecord getRunRouteRecord() {
        return runRouteRecord;
    }

    @Nullable public RunRacePreferenceRecord getRunRacePreferencesRecord() {
        return runRacePreferencesRecord;
    }

    public RunSummaryRecord getSummaryRecord() {
        return summaryRecord;
    }

    public RunMetricRecord getMetricsRecord() {
        return metricsRecord;
    }

    /**
     * With the default lazy setting, iterating this collection queries the database. That needs
     * the DAO connection still open.
     */
    public ForeignCollection<ArtefactPickupEventRecord> getArtefactPickupEvents() {
        return artefactPickupEvents;
    }

    public ForeignCollection<ChaseEventRecord> getChaseEvents() {
        return chaseEvents;
    }

    public ForeignCollection<ClipEventRecord> getClipEvents() {
        return clipEvents;
    }

    public ForeignCollection<MissionEventRecord> getMissionEvents() {
        return missionEvents;
    }

    public ForeignCollection<MusicEventRecord> getMusicEvents() {
        return musicEvents;
    }

    public ForeignCollection<PauseEventRecord> getPauseEvents() {
        return pauseEvents;
    }

    public ForeignCollection<SupplyPickupEventRecord> getSupplyPickupEvents() {
        return supplyPickupEvents;
    }

    public void setMetricsRecord(RunMetricRecord metricsRecord) {
        this.metricsRecord = metricsRecord;
    }

    /**
     * Sets the player that did the run recorded in this record object.
     *
     * @param playerRecord The player record to associate this run with.
     */
    public void setPlayerRecord(PlayerRecord playerRecord) {
        this.playerRecord = playerRecord;
    }

    public void setRunRouteRecord(@Nullable RunRouteRecord runRoute) {
        runRouteRecord = runRoute;
    }

    /**
     * Sets the identifier used for the run on the server.
     *
     * @param serverId The server id
     */
    public void setServerId(@Nullable Long serverId) {
        this.serverId = serverId;
    }

    public void setSummaryRecord(RunSummaryRecord summaryRecord) {
        this.summaryRecord = summaryRecord;
    }

    /**
     * Sets the version string that the data from this record came in with.
     *
     * @param version A version string
     */
    public void setVersion(@Nullable String version) {
        this.version = version;
    }
}
