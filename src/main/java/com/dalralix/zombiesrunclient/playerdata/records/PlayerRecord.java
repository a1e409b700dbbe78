/*
 * Persists the root row for a player, tying together the base, account link, settings, progress,
 * unlocks, trainings and runs through foreign-key columns, plus two list columns used for run
 * sync. Each reference stores only the other row's id. With foreignAutoRefresh, loading a player
 * also loads those rows, while run records come from a lazy collection. This class does not save
 * the records it references, so each must already exist in its own table, with an id, before the
 * player row is created or updated. Getters and setters only read and assign these references, and
 * the grouped setters assign several at once.
 */
package com.dalralix.zombiesrunclient.playerdata.records;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.dalralix.database.BaseModel;
import com.dalralix.database.orm.ArrayListPersister;
import com.dalralix.zombiesrunclient.zombielink.transport.DeletedIdList;
import com.dalralix.zombiesrunclient.zombielink.transport.TrackedRunMetadataList;

public class PlayerRecord extends BaseModel {

    /**
     * This reference and the account, run settings, airdrop, interface, game settings and progress
     * references are non-null columns. All must be assigned before the first insert, through
     * setPlayerBase, setZombieLinkAccountRecord, setSettingsRecord and setPlayerProgress.
     */
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true)
    private BaseRecord baseRecord;

    @DatabaseField(canBeNull = true, foreign = true, foreignAutoRefresh = true)
    private PlayerTrainingsRecord trainingsRecord;

    /**
     * Filled from RunRecord rows whose foreign PlayerRecord field holds this player's id; no
     * foreignFieldName is given, so ORMLite picks that field by its type.
     */
    @ForeignCollectionField
    private ForeignCollection<RunRecord> runRecords;

    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true)
    private ZombieLinkAccountRecord zombieLinkAccountRecord;

    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true)
    private RunSettingsRecord runSettingsRecord;

    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true)
    private AirdropSettingsRecord airdropSettingsRecord;

    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true)
    private InterfaceSettingsRecord interfaceSettingsRecord;

    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true)
    private GameSettingsRecord gameSettingsRecord;

    @DatabaseField(canBeNull = true, foreign = true, foreignAutoRefresh = true)
    private ShareSettingsRecord shareSettingsRecord;

    @DatabaseField(canBeNull = true, foreign = true, foreignAutoRefresh = true)
    private IntervalTrainingSettingsRecord intervalTrainingSettingsRecord;

    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true)
    private PlayerProgressRecord progressRecord;

    @DatabaseField(canBeNull = true, foreign = true, foreignAutoRefresh = true)
    private PlayerUnlocksRecord unlocksRecord;

    @DatabaseField
    private String nickname;

    /**
     * DataType.UNKNOWN hands conversion to ArrayListPersister, which decides how the id list is
     * written into a single column.
     */
    @DatabaseField(dataType = DataType.UNKNOWN, persisterClass = ArrayListPersister.class)
    private DeletedIdList pendingDeleteServerRunIds;

    @DatabaseField(dataType = DataType.UNKNOWN, persisterClass = ArrayListPersister.class)
    private TrackedRunMetadataList trackedRuns;

    public AirdropSettingsRecord getAirdropSettingsRecord() {
        return airdropSettingsRecord;
    }

    public BaseRecord getBaseRecord() {
        return baseRecord;
    }

    public GameSettingsRecord getGameSettingsRecord() {
        return gameSettingsRecord;
    }

    public InterfaceSettingsRecord getInterfaceSettingsRecord() {
        return interfaceSettingsRecord;
    }

    public IntervalTrainingSettingsRecord getIntervalTrainingSettingsRecord() {
        return intervalTrainingSettingsRecord;
    }

    public DeletedIdList getPendingDeleteServerRunIds() {
        return pendingDeleteServerRunIds;
    }

    public PlayerProgressRecord getPlayerProgress() {
        return progressRecord;
    }

    public ForeignCollection<RunRecord> getRunRecords() {
        return runRecords;
    }

    public RunSettingsRecord getRunSettingsRecord() {
        return runSettingsRecord;
    }

    public ShareSettingsRecord getShareSettingsRecord() {
        return shareSettingsRecord;
    }

    public PlayerTrainingsRecord getTrainingsRecord() {
        return trainingsRecord;
    }

    public PlayerUnlocksRecord getUnlocksRecord() {
        return unlocksRecord;
    }

    public ZombieLinkAccountRecord getZombieLinkAccountRecord() {
        return zombieLinkAccountRecord;
    }

    /**
     * Replaces only this reference; the database sees the change once the player row itself is
     * updated.
     */
    public void setIntervalTrainingSettingsRecord(IntervalTrainingSettingsRecord settingsRecord) {
        this.intervalTrainingSettingsRecord = settingsRecord;
    }

    public void setPendingDeleteServerRunIds(DeletedIdList pendingDeleteServerRunIds) {
        this.pendingDeleteServerRunIds = pendingDeleteServerRunIds;
    }

    public void setPlayerBase(BaseRecord baseRecord) {
        this.baseRecord = baseRecord;
    }

    /**
     * Progress backs a non-null column while unlocks may be null, so a progress record must be
     * given before the player is saved.
     */
    public void setPlayerProgress(PlayerProgressRecord progress, PlayerUnlocksRecord unlocksRecord) {
        this.progressRecord = progress;
        this.unlocksRecord = unlocksRecord;
    }

    /**
     * Assigns all six settings references together; share and interval-training settings may be
     * null, while the other four back non-null columns.
     */
    public void setSettingsRecord(RunSettingsRecord runSettingsRecord, InterfaceSettingsRecord interfaceSettingsRecord, GameSettingsRecord gameSettingsRecord, AirdropSettingsRecord airdropSettingsRecord, ShareSettingsRecord shareSettingsRecord, IntervalTrainingSettingsRecord intervalTrainingSettingsRecord) {
        this.runSettingsRecord = runSettingsRecord;
        this.interfaceSettingsRecord = interfaceSettingsRecord;
        this.gameSettingsRecord = gameSettingsRecord;
        this.airdropSettingsRecord = airdropSettingsRecord;
        this.shareSettingsRecord = shareSettingsRecord;
        this.intervalTrainingSettingsRecord = intervalTrainingSettingsRecord;
    }

    public void setShareSettingsRecord(ShareSettingsRecord settingsRecord) {
        this.shareSettingsRecord = settingsRecord;
    }

    public void setTrainingsRecord(PlayerTrainingsRecord trainingsRecord) {
        this.trainingsRecord = trainingsRecord;
    }

    public void setUnlocksRecord(PlayerUnlocksRecord unlocksRecord) {
        this.unlocksRecord = unlocksRecord;
    }

    public void setZombieLinkAccountRecord(ZombieLinkAccountRecord zombieLinkAccountRecord) {
        this.zombieLinkAccountRecord = zombieLinkAccountRecord;
    }
}
