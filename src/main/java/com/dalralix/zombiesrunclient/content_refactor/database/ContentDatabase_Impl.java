/*
 * Defines and opens a local SQLite content store through Room. It holds 23 tables: 17 keep one row
 * per content document keyed by documentName, and six child tables each hang off one of those
 * through a cascading foreign key. createOpenHelper wraps a schema delegate that creates, drops,
 * opens and verifies the tables. createInvalidationTracker names every table so query observers
 * hear of writes, and clearAllTables empties all tables in one transaction. The base class calls
 * createOpenHelper and createInvalidationTracker itself; callers reach the data through 17 lazily
 * built DAO getters that share one lock.
 */
package com.dalralix.zombiesrunclient.content_refactor.database;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dalralix.zombiesrunclient.content_refactor.database.daos.AchievementDao;
import com.dalralix.zombiesrunclient.content_refactor.database.daos.AchievementDao_Impl;
import com.dalralix.zombiesrunclient.content_refactor.database.daos.AdDao;
import com.dalralix.zombiesrunclient.content_refactor.database.daos.AdDao_Impl;
import com.dalralix.zombiesrunclient.content_refactor.database.daos.ArtefactDao;
import com.dalralix.zombiesrunclient.content_refactor.database.daos.ArtefactDao_Impl;
import com.dalralix.zombiesrunclient.content_refactor.database.daos.ArticleListDao;
import com.dalralix.zombiesrunclient.content_refactor.database.daos.ArticleListDao_Impl;
import com.dalralix.zombiesrunclient.content_refactor.database.daos.InterstitialListDao;
import com.dalralix.zombiesrunclient.content_refactor.database.daos.InterstitialListDao_Impl;
import com.dalralix.zombiesrunclient.content_refactor.database.daos.MembershipBenefitsDao;
import com.dalralix.zombiesrunclient.content_refactor.database.daos.MembershipBenefitsDao_Impl;
import com.dalralix.zombiesrunclient.content_refactor.database.daos.MissionCategoriesDao;
import com.dalralix.zombiesrunclient.content_refactor.database.daos.MissionCategoriesDao_Impl;
import com.dalralix.zombiesrunclient.content_refactor.database.daos.MissionDao;
import com.dalralix.zombiesrunclient.content_refactor.database.daos.MissionDao_Impl;
import com.dalralix.zombiesrunclient.content_refactor.database.daos.MissionListDao;
import com.dalralix.zombiesrunclient.content_refactor.database.daos.MissionListDao_Impl;
import com.dalralix.zombiesrunclient.content_refactor.database.daos.MissionListSectionDao;
import com.dalralix.zombiesrunclient.content_refactor.database.daos.MissionListSectionDao_Impl;
import com.dalralix.zombiesrunclient.content_refactor.database.daos.MissionWrappingDao;
import com.dalralix.zombiesrunclient.content_refactor.database.daos.MissionWrappingDao_Impl;
import com.dalralix.zombiesrunclient.content_refactor.database.daos.PickupTableDao;
import com.dalralix.zombiesrunclient.content_refactor.database.daos.PickupTableDao_Impl;
import com.dalralix.zombiesrunclient.content_refactor.database.daos.RaceDao;
import com.dalralix.zombiesrunclient.content_refactor.database.daos.RaceDao_Impl;
import com.dalralix.zombiesrunclient.content_refactor.database.daos.StructureDao;
import com.dalralix.zombiesrunclient.content_refactor.database.daos.StructureDao_Impl;
import com.dalralix.zombiesrunclient.content_refactor.database.daos.SupplyDao;
import com.dalralix.zombiesrunclient.content_refactor.database.daos.SupplyDao_Impl;
import com.dalralix.zombiesrunclient.content_refactor.database.daos.TrainingPlanCollectionDao;
import com.dalralix.zombiesrunclient.content_refactor.database.daos.TrainingPlanCollectionDao_Impl;
import com.dalralix.zombiesrunclient.content_refactor.database.daos.TrainingPlanDao;
import com.dalralix.zombiesrunclient.content_refactor.database.daos.TrainingPlanDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete ContentDatabase carrying schema version 3 and one cached accessor per DAO type. One
 * instance is used from many threads, so the DAO fields are volatile and are built under a lock on
 * this object.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ContentDatabase_Impl extends ContentDatabase {
  // Cached DAO, null until missionDao() first runs, then never reset. volatile means a thread that
  // reads a non-null value also sees the object as fully built by the thread that created it. Each
  // field below follows this rule for its own getter.
  private volatile MissionDao _missionDao;

  // Filled once by artefactDao().
  private volatile ArtefactDao _artefactDao;

  // Filled once by structureDao().
  private volatile StructureDao _structureDao;

  // Filled once by missionCategoriesDao().
  private volatile MissionCategoriesDao _missionCategoriesDao;

  // Filled once by missionListDao().
  private volatile MissionListDao _missionListDao;

  // Filled once by missionWrappingDao().
  private volatile MissionWrappingDao _missionWrappingDao;

  // Filled once by missionListSectionDao().
  private volatile MissionListSectionDao _missionListSectionDao;

  // Filled once by achievementDao().
  private volatile AchievementDao _achievementDao;

  // Filled once by raceDao().
  private volatile RaceDao _raceDao;

  // Filled once by membershipBenefitsDao().
  private volatile MembershipBenefitsDao _membershipBenefitsDao;

  // Filled once by trainingPlanDao().
  private volatile TrainingPlanDao _trainingPlanDao;

  // Filled once by pickupTableDao().
  private volatile PickupTableDao _pickupTableDao;

  // Filled once by supplyDao().
  private volatile SupplyDao _supplyDao;

  // Filled once by trainingPlanCollectionDao().
  private volatile TrainingPlanCollectionDao _trainingPlanCollectionDao;

  // Filled once by adDao().
  private volatile AdDao _adDao;

  // Filled once by interstitiaListDao().
  private volatile InterstitialListDao _interstitialListDao;

  // Filled once by articleListDao().
  private volatile ArticleListDao _articleListDao;

  // Builds the open helper for the file named in configuration. It wraps the schema delegate below
  // in a RoomOpenHelper, which on each open decides whether to create, migrate or verify the
  // tables. It then asks the configured factory to make the actual helper. Every create, upgrade
  // and open event on the file reaches the delegate methods through this wrapper.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 3 passed to Delegate is the schema version. When the file holds another version,
    // RoomOpenHelper either runs the migrations in configuration or, if destructive fallback is
    // allowed, calls dropAllTables and then createAllTables. The two strings after the delegate
    // are the identity hash and the legacy hash. The first must stay equal to the value that
    // createAllTables writes into room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      // Runs on a brand-new file and after a destructive reset. Every statement uses IF NOT
      // EXISTS, so running it over existing tables keeps them and their rows instead of failing.
      // Each parent table is created before its child table. SQLite would accept the reverse order
      // too, because it only looks up a foreign key's target when rows change.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The TEXT primary key documentName is not a rowid alias, so a second row with the same
        // name is rejected unless the writer replaces on conflict. The six columns from
        // documentName to sortOrder recur in all 17 document tables. The columns
        // revealPrerequisities and completionPrerequisities are spelled the same way in
        // onValidateSchema, and a rename has to change both places.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AchievementRecords` (`name` TEXT NOT NULL, `sortingName` TEXT NOT NULL, `preCompletionCaption` TEXT NOT NULL, `postCompletionCaption` TEXT NOT NULL, `googlePlayIdentifier` TEXT, `revealPrerequisities` TEXT, `completionPrerequisities` TEXT, `iconFileName` TEXT, `documentName` TEXT NOT NULL, `currentVersion` INTEGER NOT NULL, `lastAssetChangeVersion` INTEGER NOT NULL, `documentSize` INTEGER NOT NULL, `activeBundleVersion` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`documentName`))");
        // Non-unique index on sortOrder; every document table has one. A query that orders by
        // sortOrder can walk the index instead of sorting. Equal sortOrder values are allowed.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_AchievementRecords_sortOrder` ON `AchievementRecords` (`sortOrder`)");
        // prerequisites, preRollScenes and midRollScenes are NOT NULL TEXT. A null written into
        // any of them fails the insert with a constraint error, so the writer must always supply
        // text for these columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AdRecords` (`title` TEXT NOT NULL, `caption` TEXT, `url` TEXT, `artworkFileName` TEXT, `postRunDisplayMode` TEXT, `playOnce` INTEGER NOT NULL, `prerequisites` TEXT NOT NULL, `preRollScenes` TEXT NOT NULL, `midRollScenes` TEXT NOT NULL, `documentName` TEXT NOT NULL, `currentVersion` INTEGER NOT NULL, `lastAssetChangeVersion` INTEGER NOT NULL, `documentSize` INTEGER NOT NULL, `activeBundleVersion` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`documentName`))");
        // Same sortOrder index as the other document tables, here for AdRecords.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_AdRecords_sortOrder` ON `AdRecords` (`sortOrder`)");
        // Every descriptive column, name included, may be null. Only the six shared document
        // columns are NOT NULL, which differs from AchievementRecords, where name and the captions
        // are required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ArtefactRecords` (`name` TEXT, `caption` TEXT, `iconFileName` TEXT, `smallThumbnail` TEXT, `largeThumbnail` TEXT, `fullSizeArtwork` TEXT, `documentName` TEXT NOT NULL, `currentVersion` INTEGER NOT NULL, `lastAssetChangeVersion` INTEGER NOT NULL, `documentSize` INTEGER NOT NULL, `activeBundleVersion` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`documentName`))");
        // sortOrder index for ArtefactRecords.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ArtefactRecords_sortOrder` ON `ArtefactRecords` (`sortOrder`)");
        // Parent of ArticleRecords: each article's aritcleListRecordName holds one of these
        // documentName values. Besides the shared columns it stores only a nullable pngFileName.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ArticleListRecords` (`pngFileName` TEXT, `documentName` TEXT NOT NULL, `currentVersion` INTEGER NOT NULL, `lastAssetChangeVersion` INTEGER NOT NULL, `documentSize` INTEGER NOT NULL, `activeBundleVersion` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`documentName`))");
        // sortOrder index for ArticleListRecords.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ArticleListRecords_sortOrder` ON `ArticleListRecords` (`sortOrder`)");
        // Child rows get an AUTOINCREMENT entityId, so ids only grow and are not reused after
        // deletes; SQLite keeps the highest id in sqlite_sequence. ON DELETE CASCADE removes the
        // articles of a deleted list row, but only on a connection with foreign_keys ON, which
        // onOpen sets. ON UPDATE NO ACTION makes a change to a list's documentName fail at the end
        // of the statement while articles still point at the old name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ArticleRecords` (`entityId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `lead` TEXT, `body` TEXT, `displayMode` TEXT, `destinationURL` TEXT, `iconFileName` TEXT, `pngFileName` TEXT, `sortOrder` INTEGER NOT NULL, `customURLs` TEXT NOT NULL, `prerequisites` TEXT NOT NULL, `aritcleListRecordName` TEXT NOT NULL, FOREIGN KEY(`aritcleListRecordName`) REFERENCES `ArticleListRecords`(`documentName`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // SQLite does not index a foreign key column by itself. Without this index, each delete of
        // an ArticleListRecords row would scan all of ArticleRecords to find the child rows to
        // cascade.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ArticleRecords_aritcleListRecordName` ON `ArticleRecords` (`aritcleListRecordName`)");
        // Holds only the six shared document columns; its content lives in InterstitialRecords
        // rows that carry its documentName.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `InterstitialListRecords` (`documentName` TEXT NOT NULL, `currentVersion` INTEGER NOT NULL, `lastAssetChangeVersion` INTEGER NOT NULL, `documentSize` INTEGER NOT NULL, `activeBundleVersion` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`documentName`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_InterstitialListRecords_sortOrder` ON `InterstitialListRecords` (`sortOrder`)");
        // Carries two name columns. listRecordName is the foreign key to the parent list.
        // interstitialRecordName is plain NOT NULL text with no constraint or index, so a lookup
        // by it scans the table. prerequisites may be null here, unlike in ArticleRecords.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `InterstitialRecords` (`entityId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `body` TEXT, `bannerFileName` TEXT, `sortOrder` INTEGER NOT NULL, `prerequisites` TEXT, `listRecordName` TEXT NOT NULL, `interstitialRecordName` TEXT NOT NULL, FOREIGN KEY(`listRecordName`) REFERENCES `InterstitialListRecords`(`documentName`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Backs the cascade from InterstitialListRecords and any query that fetches one list's
        // interstitials by listRecordName.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_InterstitialRecords_listRecordName` ON `InterstitialRecords` (`listRecordName`)");
        // Like InterstitialListRecords, only the shared document columns; its level rows live in
        // MembershipLevelBenefitsRecords.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MembershipBenefitsRecords` (`documentName` TEXT NOT NULL, `currentVersion` INTEGER NOT NULL, `lastAssetChangeVersion` INTEGER NOT NULL, `documentSize` INTEGER NOT NULL, `activeBundleVersion` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`documentName`))");
        // sortOrder index for MembershipBenefitsRecords.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_MembershipBenefitsRecords_sortOrder` ON `MembershipBenefitsRecords` (`sortOrder`)");
        // type, gainedBenefits and upgradeBenefits are required, while both title columns may be
        // null. A row is deleted with its MembershipBenefitsRecords parent through
        // membershipBenefitsRecordName.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MembershipLevelBenefitsRecords` (`entityId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `gainedBenefitsTitle` TEXT, `gainedBenefits` TEXT NOT NULL, `upgradeBenefitsTitle` TEXT, `upgradeBenefits` TEXT NOT NULL, `membershipBenefitsRecordName` TEXT NOT NULL, FOREIGN KEY(`membershipBenefitsRecordName`) REFERENCES `MembershipBenefitsRecords`(`documentName`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index on the foreign key column, so a cascade from the parent finds its level rows
        // without a full scan.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_MembershipLevelBenefitsRecords_membershipBenefitsRecordName` ON `MembershipLevelBenefitsRecords` (`membershipBenefitsRecordName`)");
        // The widest table, with 42 columns; onValidateSchema sizes its map for exactly that many.
        // The 17 title columns from previouslyOnTitle to storyOutroClipTitle and the two auxilary
        // filename and duration pairs may be null. title, both codes, teaser, nonSpoilerSummary,
        // lengthName, missionTypeInfo, missionTypeInfoVersion, both prerequisite columns and
        // decisions are required. This table is the parent of SceneRecords.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MissionRecords` (`title` TEXT NOT NULL, `playerCode` TEXT NOT NULL, `playerShortCode` TEXT NOT NULL, `teaser` TEXT NOT NULL, `nonSpoilerSummary` TEXT NOT NULL, `summary` TEXT, `shareText` TEXT, `lengthName` TEXT NOT NULL, `missionTypeInfo` TEXT NOT NULL, `missionTypeInfoVersion` INTEGER NOT NULL, `missionPickupTable` TEXT, `kernel` TEXT, `previouslyOnTitle` TEXT, `nextOnTitle` TEXT, `briefingClipPreCompletionTitle` TEXT, `briefingClipPostCompletionTitle` TEXT, `updateClipPreCompletionTitle` TEXT, `updateClipPostCompletionTitle` TEXT, `successClipPreCompletionTitle` TEXT, `successClipPostCompletionTitle` TEXT, `jonesIntroClipTitle` TEXT, `departClipTitle` TEXT, `fastPrepClipTitle` TEXT, `slowPrepClipTitle` TEXT, `killClipTitle` TEXT, `continueClipTitle` TEXT, `breakClipTitle` TEXT, `jonesOutroClipTitle` TEXT, `storyOutroClipTitle` TEXT, `prerequisites` TEXT NOT NULL, `authorizationPrerequisites` TEXT NOT NULL, `auxilaryPreviouslyOnSceneDuration` REAL, `auxilaryPreviouslyOnSceneFilename` TEXT, `auxilaryNextOnSceneDuration` REAL, `auxilaryNextOnSceneFilename` TEXT, `decisions` TEXT NOT NULL, `documentName` TEXT NOT NULL, `currentVersion` INTEGER NOT NULL, `lastAssetChangeVersion` INTEGER NOT NULL, `documentSize` INTEGER NOT NULL, `activeBundleVersion` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`documentName`))");
        // sortOrder index for MissionRecords.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_MissionRecords_sortOrder` ON `MissionRecords` (`sortOrder`)");
        // Parent of MissionCategoryRecords (plural parent, singular child); it stores only the
        // shared document columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MissionCategoriesRecords` (`documentName` TEXT NOT NULL, `currentVersion` INTEGER NOT NULL, `lastAssetChangeVersion` INTEGER NOT NULL, `documentSize` INTEGER NOT NULL, `activeBundleVersion` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`documentName`))");
        // sortOrder index for MissionCategoriesRecords.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_MissionCategoriesRecords_sortOrder` ON `MissionCategoriesRecords` (`sortOrder`)");
        // Each category row points through listRecordName at a MissionCategoriesRecords document
        // and is deleted with it. isPrimary is a required INTEGER. targets, prerequisites and
        // authPrerequisites are required text, while associatedColor and the two file names may be
        // null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MissionCategoryRecords` (`entityId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `caption` TEXT NOT NULL, `iconFileName` TEXT, `backgroundFileName` TEXT, `missionType` TEXT NOT NULL, `targetType` TEXT NOT NULL, `associatedColor` TEXT, `targets` TEXT NOT NULL, `prerequisites` TEXT NOT NULL, `authPrerequisites` TEXT NOT NULL, `listRecordName` TEXT NOT NULL, `isPrimary` INTEGER NOT NULL, FOREIGN KEY(`listRecordName`) REFERENCES `MissionCategoriesRecords`(`documentName`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index on the foreign key column, used when the parent's delete cascades and when all
        // categories of one document are fetched.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_MissionCategoryRecords_listRecordName` ON `MissionCategoryRecords` (`listRecordName`)");
        // sectionIds is required text with no foreign key. SQLite therefore does not tie a list to
        // its MissionListSectionRecords rows, and deleting a section leaves lists that still name
        // it unchanged.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MissionListRecords` (`title` TEXT, `caption` TEXT, `iconFileName` TEXT, `bannerFileName` TEXT, `radioMissionId` TEXT, `authPrerequisites` TEXT NOT NULL, `sectionIds` TEXT NOT NULL, `documentName` TEXT NOT NULL, `currentVersion` INTEGER NOT NULL, `lastAssetChangeVersion` INTEGER NOT NULL, `documentSize` INTEGER NOT NULL, `activeBundleVersion` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`documentName`))");
        // sortOrder index for MissionListRecords.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_MissionListRecords_sortOrder` ON `MissionListRecords` (`sortOrder`)");
        // wrappingIds names wrapping documents without a foreign key, the same loose link one
        // level down. color is a required INTEGER here, while MissionCategoryRecords keeps
        // associatedColor as nullable TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MissionListSectionRecords` (`title` TEXT, `color` INTEGER NOT NULL, `storyArcMode` TEXT NOT NULL, `wrappingIds` TEXT NOT NULL, `authPrerequisites` TEXT NOT NULL, `displayPrerequisites` TEXT NOT NULL, `documentName` TEXT NOT NULL, `currentVersion` INTEGER NOT NULL, `lastAssetChangeVersion` INTEGER NOT NULL, `documentSize` INTEGER NOT NULL, `activeBundleVersion` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`documentName`))");
        // sortOrder index for MissionListSectionRecords.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_MissionListSectionRecords_sortOrder` ON `MissionListSectionRecords` (`sortOrder`)");
        // missionId is required text but has no foreign key to MissionRecords, so a wrapping row
        // stays when the mission row it names is deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MissionWrappingRecords` (`missionId` TEXT NOT NULL, `color` INTEGER NOT NULL, `iconFileName` TEXT, `bannerFileName` TEXT, `documentName` TEXT NOT NULL, `currentVersion` INTEGER NOT NULL, `lastAssetChangeVersion` INTEGER NOT NULL, `documentSize` INTEGER NOT NULL, `activeBundleVersion` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`documentName`))");
        // sortOrder index for MissionWrappingRecords.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_MissionWrappingRecords_sortOrder` ON `MissionWrappingRecords` (`sortOrder`)");
        // Apart from the shared columns, only supplyFrequencyScripts, which is required. No table
        // in this schema declares a foreign key to this one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PickupTableRecords` (`supplyFrequencyScripts` TEXT NOT NULL, `documentName` TEXT NOT NULL, `currentVersion` INTEGER NOT NULL, `lastAssetChangeVersion` INTEGER NOT NULL, `documentSize` INTEGER NOT NULL, `activeBundleVersion` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`documentName`))");
        // sortOrder index for PickupTableRecords.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_PickupTableRecords_sortOrder` ON `PickupTableRecords` (`sortOrder`)");
        // Only prerequisites is required among its own columns; both post-run share texts may be
        // null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RaceRecords` (`postRunShareTitle` TEXT, `postRunShareCaption` TEXT, `prerequisites` TEXT NOT NULL, `documentName` TEXT NOT NULL, `currentVersion` INTEGER NOT NULL, `lastAssetChangeVersion` INTEGER NOT NULL, `documentSize` INTEGER NOT NULL, `activeBundleVersion` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`documentName`))");
        // sortOrder index for RaceRecords.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_RaceRecords_sortOrder` ON `RaceRecords` (`sortOrder`)");
        // 26 columns, child of MissionRecords through listRecordName, so deleting a mission
        // deletes all of its scenes. Most numeric columns may be null: seq, killCount,
        // completesMission, both play-at distances, triggerChaseAfterDelay, activityDuration and
        // duration. playAtTime (REAL) and sceneType (INTEGER) are required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SceneRecords` (`entityId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sortOrder` INTEGER NOT NULL, `playerShortCode` TEXT, `audioDuration` REAL, `audioFileName` TEXT NOT NULL, `preCompletionTitle` TEXT NOT NULL, `postCompletionTitle` TEXT NOT NULL, `postCompletionShortSummary` TEXT NOT NULL, `pickupTable` TEXT, `slice` TEXT, `kernel` TEXT, `seq` INTEGER, `killCount` INTEGER, `completesMission` INTEGER, `playAtDistanceInEncounter` REAL, `playAtDistance` REAL, `triggerChaseAfterDelay` REAL, `activityDuration` REAL, `duration` REAL, `playAtTime` REAL NOT NULL, `prerequisites` TEXT NOT NULL, `artefactPickups` TEXT NOT NULL, `supplyPickups` TEXT NOT NULL, `listRecordName` TEXT NOT NULL, `identifier` TEXT NOT NULL, `sceneType` INTEGER NOT NULL, FOREIGN KEY(`listRecordName`) REFERENCES `MissionRecords`(`documentName`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index for the cascade from MissionRecords and for fetching one mission's scenes.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_SceneRecords_listRecordName` ON `SceneRecords` (`listRecordName`)");
        // Composite index ordered by sceneType, then sortOrder. A query with sceneType = ? that
        // orders by sortOrder reads rows already in order, for example every scene of type 2 by
        // ascending sortOrder. A filter on sortOrder alone cannot use this index, because
        // sortOrder is not its leading column.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_SceneRecords_sceneType_sortOrder` ON `SceneRecords` (`sceneType`, `sortOrder`)");
        // `unique` is wrapped in backticks because UNIQUE is an SQL keyword. Any hand-written
        // query on that column needs the same quoting. unique, permanent, gridWidth and gridHeight
        // are required INTEGERs.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StructureRecords` (`name` TEXT NOT NULL, `caption` TEXT NOT NULL, `unique` INTEGER NOT NULL, `permanent` INTEGER NOT NULL, `gridWidth` INTEGER NOT NULL, `gridHeight` INTEGER NOT NULL, `levelScripts` TEXT NOT NULL, `addOnScripts` TEXT NOT NULL, `documentName` TEXT NOT NULL, `currentVersion` INTEGER NOT NULL, `lastAssetChangeVersion` INTEGER NOT NULL, `documentSize` INTEGER NOT NULL, `activeBundleVersion` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`documentName`))");
        // sortOrder index for StructureRecords.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_StructureRecords_sortOrder` ON `StructureRecords` (`sortOrder`)");
        // Like ArtefactRecords, every descriptive column may be null; only the shared document
        // columns are enforced.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SupplyRecords` (`name` TEXT, `caption` TEXT, `sayNamePlural` TEXT, `sayNameSingular` TEXT, `classification` TEXT, `iconFileName` TEXT, `documentName` TEXT NOT NULL, `currentVersion` INTEGER NOT NULL, `lastAssetChangeVersion` INTEGER NOT NULL, `documentSize` INTEGER NOT NULL, `activeBundleVersion` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`documentName`))");
        // sortOrder index for SupplyRecords.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_SupplyRecords_sortOrder` ON `SupplyRecords` (`sortOrder`)");
        // planIdentifiers is required text with no foreign key to TrainingPlanRecords, so SQLite
        // does not enforce the link from a collection to its plans. bannerFileName, iconFileName
        // and associatedColor are required here.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TrainingPlanCollectionRecords` (`title` TEXT NOT NULL, `caption` TEXT, `detailedCaption` TEXT, `bannerFileName` TEXT NOT NULL, `iconFileName` TEXT NOT NULL, `associatedColor` TEXT NOT NULL, `planIdentifiers` TEXT NOT NULL, `documentName` TEXT NOT NULL, `currentVersion` INTEGER NOT NULL, `lastAssetChangeVersion` INTEGER NOT NULL, `documentSize` INTEGER NOT NULL, `activeBundleVersion` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`documentName`))");
        // sortOrder index for TrainingPlanCollectionRecords.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_TrainingPlanCollectionRecords_sortOrder` ON `TrainingPlanCollectionRecords` (`sortOrder`)");
        // Parent of TrainingPlanWorkoutRecords. title, bannerFileName and prerequisites are
        // required, while teaser and summary may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TrainingPlanRecords` (`title` TEXT NOT NULL, `teaser` TEXT, `summary` TEXT, `bannerFileName` TEXT NOT NULL, `prerequisites` TEXT NOT NULL, `documentName` TEXT NOT NULL, `currentVersion` INTEGER NOT NULL, `lastAssetChangeVersion` INTEGER NOT NULL, `documentSize` INTEGER NOT NULL, `activeBundleVersion` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`documentName`))");
        // sortOrder index for TrainingPlanRecords.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_TrainingPlanRecords_sortOrder` ON `TrainingPlanRecords` (`sortOrder`)");
        // goalUnit and the REAL goalValue are required, as are the INTEGERs activeDaysStart,
        // activeDaysEnd and idealDay. A row is removed when its TrainingPlanRecords parent is
        // deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TrainingPlanWorkoutRecords` (`entityId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sortOrder` INTEGER NOT NULL, `caption` TEXT, `goalUnit` TEXT NOT NULL, `goalValue` REAL NOT NULL, `activeDaysStart` INTEGER NOT NULL, `activeDaysEnd` INTEGER NOT NULL, `idealDay` INTEGER NOT NULL, `listRecordName` TEXT NOT NULL, `identifier` TEXT NOT NULL, FOREIGN KEY(`listRecordName`) REFERENCES `TrainingPlanRecords`(`documentName`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index for the cascade from TrainingPlanRecords and for loading one plan's workouts.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_TrainingPlanWorkoutRecords_listRecordName` ON `TrainingPlanWorkoutRecords` (`listRecordName`)");
        // Separate single-column sortOrder index; SceneRecords instead combines sortOrder with
        // sceneType.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_TrainingPlanWorkoutRecords_sortOrder` ON `TrainingPlanWorkoutRecords` (`sortOrder`)");
        // Room's bookkeeping table. It is not in the entity list, so dropAllTables does not drop
        // it, clearAllTables does not empty it, and the invalidation tracker does not watch it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash under a fixed primary key, so INSERT OR REPLACE always
        // overwrites the same single row. On later opens RoomOpenHelper compares this stored value
        // with the hashes given to its constructor. A mismatch stops the open with an error
        // instead of reading tables of an unexpected shape.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '022e23507203a501972233efb4bc4e09')");
      }

      // Called when Room falls back to destructive migration: it drops all 23 entity tables, then
      // informs each configured callback. IF EXISTS lets the reset go on when some tables are
      // missing, for example in a partly built file. createAllTables runs right after this to
      // rebuild an empty schema.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `AchievementRecords`");
        _db.execSQL("DROP TABLE IF EXISTS `AdRecords`");
        _db.execSQL("DROP TABLE IF EXISTS `ArtefactRecords`");
        _db.execSQL("DROP TABLE IF EXISTS `ArticleListRecords`");
        _db.execSQL("DROP TABLE IF EXISTS `ArticleRecords`");
        _db.execSQL("DROP TABLE IF EXISTS `InterstitialListRecords`");
        _db.execSQL("DROP TABLE IF EXISTS `InterstitialRecords`");
        _db.execSQL("DROP TABLE IF EXISTS `MembershipBenefitsRecords`");
        _db.execSQL("DROP TABLE IF EXISTS `MembershipLevelBenefitsRecords`");
        _db.execSQL("DROP TABLE IF EXISTS `MissionRecords`");
        _db.execSQL("DROP TABLE IF EXISTS `MissionCategoriesRecords`");
        _db.execSQL("DROP TABLE IF EXISTS `MissionCategoryRecords`");
        _db.execSQL("DROP TABLE IF EXISTS `MissionListRecords`");
        _db.execSQL("DROP TABLE IF EXISTS `MissionListSectionRecords`");
        _db.execSQL("DROP TABLE IF EXISTS `MissionWrappingRecords`");
        _db.execSQL("DROP TABLE IF EXISTS `PickupTableRecords`");
        _db.execSQL("DROP TABLE IF EXISTS `RaceRecords`");
        _db.execSQL("DROP TABLE IF EXISTS `SceneRecords`");
        _db.execSQL("DROP TABLE IF EXISTS `StructureRecords`");
        _db.execSQL("DROP TABLE IF EXISTS `SupplyRecords`");
        _db.execSQL("DROP TABLE IF EXISTS `TrainingPlanCollectionRecords`");
        _db.execSQL("DROP TABLE IF EXISTS `TrainingPlanRecords`");
        _db.execSQL("DROP TABLE IF EXISTS `TrainingPlanWorkoutRecords`");
        // mCallbacks is null when no callbacks were configured, hence the check. Callbacks hear
        // onDestructiveMigration only after every drop has finished and before the tables are
        // rebuilt.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs once, when the file is first created, after createAllTables has built the tables and
      // the identity hash is stored. It only forwards the event to each configured callback's
      // onCreate, so app code can react to a brand-new file.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any create or migration step and the identity check. It stores
      // the connection in the base class's mDatabase, then enables foreign keys and starts
      // invalidation tracking before the callbacks' onOpen run. A callback that writes rows
      // therefore already gets cascades and change notices.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up change tracking on this connection, so writes to the 23 tables listed in
        // createInvalidationTracker can be reported to observers of DAO queries.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before migrations are applied. It drops any triggers Room made to keep
      // full-text-search tables in sync, so migration steps can change tables without those
      // triggers firing.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // For each of the 23 tables it builds the expected shape, reads the actual shape from the
      // file with TableInfo.read, and compares the two. It returns a failure at the first table
      // that differs and success only when all match. RoomOpenHelper calls it after migrations and
      // when the file lacks an identity hash, and turns a failure into an error. Any change in
      // createAllTables must therefore be mirrored here column for column.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Initial capacity set to the 14 columns added below. Each Column gives name, declared
        // type, notNull, primary key position (0 for none, 1 for the first key column), default
        // value and origin; no column in this schema has a default.
        final HashMap<String, TableInfo.Column> _columnsAchievementRecords = new HashMap<String, TableInfo.Column>(14);
        _columnsAchievementRecords.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAchievementRecords.put("sortingName", new TableInfo.Column("sortingName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAchievementRecords.put("preCompletionCaption", new TableInfo.Column("preCompletionCaption", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAchievementRecords.put("postCompletionCaption", new TableInfo.Column("postCompletionCaption", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull false matches the plain TEXT in the DDL. Changing nullability on only one side
        // makes this table fail validation.
        _columnsAchievementRecords.put("googlePlayIdentifier", new TableInfo.Column("googlePlayIdentifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAchievementRecords.put("revealPrerequisities", new TableInfo.Column("revealPrerequisities", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAchievementRecords.put("completionPrerequisities", new TableInfo.Column("completionPrerequisities", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAchievementRecords.put("iconFileName", new TableInfo.Column("iconFileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Primary key position 1 marks documentName as the first and only key column, matching
        // PRIMARY KEY(`documentName`).
        _columnsAchievementRecords.put("documentName", new TableInfo.Column("documentName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAchievementRecords.put("currentVersion", new TableInfo.Column("currentVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAchievementRecords.put("lastAssetChangeVersion", new TableInfo.Column("lastAssetChangeVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAchievementRecords.put("documentSize", new TableInfo.Column("documentSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAchievementRecords.put("activeBundleVersion", new TableInfo.Column("activeBundleVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAchievementRecords.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty set: AchievementRecords declares no foreign keys, and a foreign key found in the
        // file would make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAchievementRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAchievementRecords = new HashSet<TableInfo.Index>(1);
        // false means non-unique. The index name must equal the one in createAllTables, since
        // indices are compared by name and columns as well as uniqueness.
        _indicesAchievementRecords.add(new TableInfo.Index("index_AchievementRecords_sortOrder", false, Arrays.asList("sortOrder")));
        final TableInfo _infoAchievementRecords = new TableInfo("AchievementRecords", _columnsAchievementRecords, _foreignKeysAchievementRecords, _indicesAchievementRecords);
        final TableInfo _existingAchievementRecords = TableInfo.read(_db, "AchievementRecords");
        if (!_infoAchievementRecords.equals(_existingAchievementRecords)) {
          // The message names the table and its entity class and prints both shapes, so a failed
          // migration shows exactly which columns or indices differ.
          return new RoomOpenHelper.ValidationResult(false, "AchievementRecords(com.dalralix.zombiesrunclient.content_refactor.database.models.AchievementRecord).\n"
                  + " Expected:\n" + _infoAchievementRecords + "\n"
                  + " Found:\n" + _existingAchievementRecords);
        }
        // 15 columns: nine of its own plus the six shared document columns.
        final HashMap<String, TableInfo.Column> _columnsAdRecords = new HashMap<String, TableInfo.Column>(15);
        _columnsAdRecords.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdRecords.put("caption", new TableInfo.Column("caption", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdRecords.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdRecords.put("artworkFileName", new TableInfo.Column("artworkFileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdRecords.put("postRunDisplayMode", new TableInfo.Column("postRunDisplayMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // playOnce is declared INTEGER and required, so a file where it is nullable or TEXT fails
        // here.
        _columnsAdRecords.put("playOnce", new TableInfo.Column("playOnce", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The three list-like columns prerequisites, preRollScenes and midRollScenes are all
        // notNull true, matching their NOT NULL in the DDL.
        _columnsAdRecords.put("prerequisites", new TableInfo.Column("prerequisites", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdRecords.put("preRollScenes", new TableInfo.Column("preRollScenes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdRecords.put("midRollScenes", new TableInfo.Column("midRollScenes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdRecords.put("documentName", new TableInfo.Column("documentName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdRecords.put("currentVersion", new TableInfo.Column("currentVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdRecords.put("lastAssetChangeVersion", new TableInfo.Column("lastAssetChangeVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdRecords.put("documentSize", new TableInfo.Column("documentSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdRecords.put("activeBundleVersion", new TableInfo.Column("activeBundleVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdRecords.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys and one sortOrder index, the pattern every document table follows.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdRecords = new HashSet<TableInfo.Index>(1);
        _indicesAdRecords.add(new TableInfo.Index("index_AdRecords_sortOrder", false, Arrays.asList("sortOrder")));
        final TableInfo _infoAdRecords = new TableInfo("AdRecords", _columnsAdRecords, _foreignKeysAdRecords, _indicesAdRecords);
        final TableInfo _existingAdRecords = TableInfo.read(_db, "AdRecords");
        // A mismatch in AdRecords stops the check here, so later tables are not compared in the
        // same pass.
        if (!_infoAdRecords.equals(_existingAdRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "AdRecords(com.dalralix.zombiesrunclient.content_refactor.database.models.AdRecord).\n"
                  + " Expected:\n" + _infoAdRecords + "\n"
                  + " Found:\n" + _existingAdRecords);
        }
        // 12 columns: six nullable descriptive ones and the six shared ones.
        final HashMap<String, TableInfo.Column> _columnsArtefactRecords = new HashMap<String, TableInfo.Column>(12);
        // name is notNull false here, unlike the notNull true name of AchievementRecords and
        // StructureRecords.
        _columnsArtefactRecords.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArtefactRecords.put("caption", new TableInfo.Column("caption", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArtefactRecords.put("iconFileName", new TableInfo.Column("iconFileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArtefactRecords.put("smallThumbnail", new TableInfo.Column("smallThumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArtefactRecords.put("largeThumbnail", new TableInfo.Column("largeThumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArtefactRecords.put("fullSizeArtwork", new TableInfo.Column("fullSizeArtwork", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArtefactRecords.put("documentName", new TableInfo.Column("documentName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArtefactRecords.put("currentVersion", new TableInfo.Column("currentVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArtefactRecords.put("lastAssetChangeVersion", new TableInfo.Column("lastAssetChangeVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArtefactRecords.put("documentSize", new TableInfo.Column("documentSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArtefactRecords.put("activeBundleVersion", new TableInfo.Column("activeBundleVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArtefactRecords.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArtefactRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesArtefactRecords = new HashSet<TableInfo.Index>(1);
        // Single sortOrder index, matching index_ArtefactRecords_sortOrder in the DDL.
        _indicesArtefactRecords.add(new TableInfo.Index("index_ArtefactRecords_sortOrder", false, Arrays.asList("sortOrder")));
        final TableInfo _infoArtefactRecords = new TableInfo("ArtefactRecords", _columnsArtefactRecords, _foreignKeysArtefactRecords, _indicesArtefactRecords);
        final TableInfo _existingArtefactRecords = TableInfo.read(_db, "ArtefactRecords");
        if (!_infoArtefactRecords.equals(_existingArtefactRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "ArtefactRecords(com.dalralix.zombiesrunclient.content_refactor.database.models.ArtefactRecord).\n"
                  + " Expected:\n" + _infoArtefactRecords + "\n"
                  + " Found:\n" + _existingArtefactRecords);
        }
        // 7 columns: pngFileName plus the shared six.
        final HashMap<String, TableInfo.Column> _columnsArticleListRecords = new HashMap<String, TableInfo.Column>(7);
        _columnsArticleListRecords.put("pngFileName", new TableInfo.Column("pngFileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArticleListRecords.put("documentName", new TableInfo.Column("documentName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArticleListRecords.put("currentVersion", new TableInfo.Column("currentVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArticleListRecords.put("lastAssetChangeVersion", new TableInfo.Column("lastAssetChangeVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArticleListRecords.put("documentSize", new TableInfo.Column("documentSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArticleListRecords.put("activeBundleVersion", new TableInfo.Column("activeBundleVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArticleListRecords.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArticleListRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesArticleListRecords = new HashSet<TableInfo.Index>(1);
        // The parent's own index is only on sortOrder. Its documentName needs no extra index for
        // the foreign key because it is already the primary key.
        _indicesArticleListRecords.add(new TableInfo.Index("index_ArticleListRecords_sortOrder", false, Arrays.asList("sortOrder")));
        final TableInfo _infoArticleListRecords = new TableInfo("ArticleListRecords", _columnsArticleListRecords, _foreignKeysArticleListRecords, _indicesArticleListRecords);
        final TableInfo _existingArticleListRecords = TableInfo.read(_db, "ArticleListRecords");
        if (!_infoArticleListRecords.equals(_existingArticleListRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "ArticleListRecords(com.dalralix.zombiesrunclient.content_refactor.database.models.ArticleListRecord).\n"
                  + " Expected:\n" + _infoArticleListRecords + "\n"
                  + " Found:\n" + _existingArticleListRecords);
        }
        // 12 columns. entityId takes primary key position 1, and this child table has no
        // documentName column at all.
        final HashMap<String, TableInfo.Column> _columnsArticleRecords = new HashMap<String, TableInfo.Column>(12);
        // notNull true mirrors INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL. AUTOINCREMENT itself is
        // not among the properties compared here.
        _columnsArticleRecords.put("entityId", new TableInfo.Column("entityId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArticleRecords.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArticleRecords.put("lead", new TableInfo.Column("lead", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArticleRecords.put("body", new TableInfo.Column("body", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArticleRecords.put("displayMode", new TableInfo.Column("displayMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArticleRecords.put("destinationURL", new TableInfo.Column("destinationURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArticleRecords.put("iconFileName", new TableInfo.Column("iconFileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArticleRecords.put("pngFileName", new TableInfo.Column("pngFileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArticleRecords.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArticleRecords.put("customURLs", new TableInfo.Column("customURLs", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArticleRecords.put("prerequisites", new TableInfo.Column("prerequisites", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Required foreign key column: every article must name a list. A null is rejected by NOT
        // NULL before the foreign key is even checked.
        _columnsArticleRecords.put("aritcleListRecordName", new TableInfo.Column("aritcleListRecordName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArticleRecords = new HashSet<TableInfo.ForeignKey>(1);
        // Arguments are referenced table, delete action, update action, child columns and parent
        // columns. This reads: aritcleListRecordName refers to ArticleListRecords.documentName,
        // cascades on delete and takes no action on update.
        _foreignKeysArticleRecords.add(new TableInfo.ForeignKey("ArticleListRecords", "CASCADE", "NO ACTION", Arrays.asList("aritcleListRecordName"), Arrays.asList("documentName")));
        final HashSet<TableInfo.Index> _indicesArticleRecords = new HashSet<TableInfo.Index>(1);
        // The foreign key column's index must exist in the file under this exact name, or
        // validation fails.
        _indicesArticleRecords.add(new TableInfo.Index("index_ArticleRecords_aritcleListRecordName", false, Arrays.asList("aritcleListRecordName")));
        final TableInfo _infoArticleRecords = new TableInfo("ArticleRecords", _columnsArticleRecords, _foreignKeysArticleRecords, _indicesArticleRecords);
        final TableInfo _existingArticleRecords = TableInfo.read(_db, "ArticleRecords");
        if (!_infoArticleRecords.equals(_existingArticleRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "ArticleRecords(com.dalralix.zombiesrunclient.content_refactor.database.models.ArticleRecord).\n"
                  + " Expected:\n" + _infoArticleRecords + "\n"
                  + " Found:\n" + _existingArticleRecords);
        }
        // 6 columns, only the shared document set, key at position 1 on documentName.
        final HashMap<String, TableInfo.Column> _columnsInterstitialListRecords = new HashMap<String, TableInfo.Column>(6);
        _columnsInterstitialListRecords.put("documentName", new TableInfo.Column("documentName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInterstitialListRecords.put("currentVersion", new TableInfo.Column("currentVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInterstitialListRecords.put("lastAssetChangeVersion", new TableInfo.Column("lastAssetChangeVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInterstitialListRecords.put("documentSize", new TableInfo.Column("documentSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInterstitialListRecords.put("activeBundleVersion", new TableInfo.Column("activeBundleVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInterstitialListRecords.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInterstitialListRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInterstitialListRecords = new HashSet<TableInfo.Index>(1);
        _indicesInterstitialListRecords.add(new TableInfo.Index("index_InterstitialListRecords_sortOrder", false, Arrays.asList("sortOrder")));
        final TableInfo _infoInterstitialListRecords = new TableInfo("InterstitialListRecords", _columnsInterstitialListRecords, _foreignKeysInterstitialListRecords, _indicesInterstitialListRecords);
        final TableInfo _existingInterstitialListRecords = TableInfo.read(_db, "InterstitialListRecords");
        if (!_infoInterstitialListRecords.equals(_existingInterstitialListRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "InterstitialListRecords(com.dalralix.zombiesrunclient.content_refactor.database.models.InterstitialListRecord).\n"
                  + " Expected:\n" + _infoInterstitialListRecords + "\n"
                  + " Found:\n" + _existingInterstitialListRecords);
        }
        // 8 columns, two of them required names: listRecordName and interstitialRecordName.
        final HashMap<String, TableInfo.Column> _columnsInterstitialRecords = new HashMap<String, TableInfo.Column>(8);
        _columnsInterstitialRecords.put("entityId", new TableInfo.Column("entityId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInterstitialRecords.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInterstitialRecords.put("body", new TableInfo.Column("body", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInterstitialRecords.put("bannerFileName", new TableInfo.Column("bannerFileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInterstitialRecords.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // prerequisites is notNull false in this table, unlike the required prerequisites of
        // ArticleRecords and SceneRecords.
        _columnsInterstitialRecords.put("prerequisites", new TableInfo.Column("prerequisites", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInterstitialRecords.put("listRecordName", new TableInfo.Column("listRecordName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Required but carries no index or foreign key, so only its column entry is checked.
        _columnsInterstitialRecords.put("interstitialRecordName", new TableInfo.Column("interstitialRecordName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInterstitialRecords = new HashSet<TableInfo.ForeignKey>(1);
        // Cascade on delete from InterstitialListRecords through listRecordName, no action on
        // update.
        _foreignKeysInterstitialRecords.add(new TableInfo.ForeignKey("InterstitialListRecords", "CASCADE", "NO ACTION", Arrays.asList("listRecordName"), Arrays.asList("documentName")));
        final HashSet<TableInfo.Index> _indicesInterstitialRecords = new HashSet<TableInfo.Index>(1);
        // Index on listRecordName, matching the name in createAllTables.
        _indicesInterstitialRecords.add(new TableInfo.Index("index_InterstitialRecords_listRecordName", false, Arrays.asList("listRecordName")));
        final TableInfo _infoInterstitialRecords = new TableInfo("InterstitialRecords", _columnsInterstitialRecords, _foreignKeysInterstitialRecords, _indicesInterstitialRecords);
        final TableInfo _existingInterstitialRecords = TableInfo.read(_db, "InterstitialRecords");
        if (!_infoInterstitialRecords.equals(_existingInterstitialRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "InterstitialRecords(com.dalralix.zombiesrunclient.content_refactor.database.models.InterstitialRecord).\n"
                  + " Expected:\n" + _infoInterstitialRecords + "\n"
                  + " Found:\n" + _existingInterstitialRecords);
        }
        // 6 columns, the shared document set only.
        final HashMap<String, TableInfo.Column> _columnsMembershipBenefitsRecords = new HashMap<String, TableInfo.Column>(6);
        _columnsMembershipBenefitsRecords.put("documentName", new TableInfo.Column("documentName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMembershipBenefitsRecords.put("currentVersion", new TableInfo.Column("currentVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMembershipBenefitsRecords.put("lastAssetChangeVersion", new TableInfo.Column("lastAssetChangeVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMembershipBenefitsRecords.put("documentSize", new TableInfo.Column("documentSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMembershipBenefitsRecords.put("activeBundleVersion", new TableInfo.Column("activeBundleVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMembershipBenefitsRecords.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMembershipBenefitsRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMembershipBenefitsRecords = new HashSet<TableInfo.Index>(1);
        _indicesMembershipBenefitsRecords.add(new TableInfo.Index("index_MembershipBenefitsRecords_sortOrder", false, Arrays.asList("sortOrder")));
        final TableInfo _infoMembershipBenefitsRecords = new TableInfo("MembershipBenefitsRecords", _columnsMembershipBenefitsRecords, _foreignKeysMembershipBenefitsRecords, _indicesMembershipBenefitsRecords);
        final TableInfo _existingMembershipBenefitsRecords = TableInfo.read(_db, "MembershipBenefitsRecords");
        if (!_infoMembershipBenefitsRecords.equals(_existingMembershipBenefitsRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "MembershipBenefitsRecords(com.dalralix.zombiesrunclient.content_refactor.database.models.MembershipBenefitsRecord).\n"
                  + " Expected:\n" + _infoMembershipBenefitsRecords + "\n"
                  + " Found:\n" + _existingMembershipBenefitsRecords);
        }
        // 7 columns: entityId key, type, two title and benefit pairs, and the parent name.
        final HashMap<String, TableInfo.Column> _columnsMembershipLevelBenefitsRecords = new HashMap<String, TableInfo.Column>(7);
        _columnsMembershipLevelBenefitsRecords.put("entityId", new TableInfo.Column("entityId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // type is required, while the neighbouring title columns are not.
        _columnsMembershipLevelBenefitsRecords.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMembershipLevelBenefitsRecords.put("gainedBenefitsTitle", new TableInfo.Column("gainedBenefitsTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMembershipLevelBenefitsRecords.put("gainedBenefits", new TableInfo.Column("gainedBenefits", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMembershipLevelBenefitsRecords.put("upgradeBenefitsTitle", new TableInfo.Column("upgradeBenefitsTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMembershipLevelBenefitsRecords.put("upgradeBenefits", new TableInfo.Column("upgradeBenefits", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMembershipLevelBenefitsRecords.put("membershipBenefitsRecordName", new TableInfo.Column("membershipBenefitsRecordName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMembershipLevelBenefitsRecords = new HashSet<TableInfo.ForeignKey>(1);
        // Cascade on delete through membershipBenefitsRecordName to
        // MembershipBenefitsRecords.documentName.
        _foreignKeysMembershipLevelBenefitsRecords.add(new TableInfo.ForeignKey("MembershipBenefitsRecords", "CASCADE", "NO ACTION", Arrays.asList("membershipBenefitsRecordName"), Arrays.asList("documentName")));
        final HashSet<TableInfo.Index> _indicesMembershipLevelBenefitsRecords = new HashSet<TableInfo.Index>(1);
        // Index on membershipBenefitsRecordName; its long name must match the DDL exactly.
        _indicesMembershipLevelBenefitsRecords.add(new TableInfo.Index("index_MembershipLevelBenefitsRecords_membershipBenefitsRecordName", false, Arrays.asList("membershipBenefitsRecordName")));
        final TableInfo _infoMembershipLevelBenefitsRecords = new TableInfo("MembershipLevelBenefitsRecords", _columnsMembershipLevelBenefitsRecords, _foreignKeysMembershipLevelBenefitsRecords, _indicesMembershipLevelBenefitsRecords);
        final TableInfo _existingMembershipLevelBenefitsRecords = TableInfo.read(_db, "MembershipLevelBenefitsRecords");
        if (!_infoMembershipLevelBenefitsRecords.equals(_existingMembershipLevelBenefitsRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "MembershipLevelBenefitsRecords(com.dalralix.zombiesrunclient.content_refactor.database.models.MembershipLevelBenefitsRecord).\n"
                  + " Expected:\n" + _infoMembershipLevelBenefitsRecords + "\n"
                  + " Found:\n" + _existingMembershipLevelBenefitsRecords);
        }
        // The 42 entries must stay in step with the 42 columns of CREATE TABLE MissionRecords. A
        // column added on one side only makes every open after a migration fail.
        final HashMap<String, TableInfo.Column> _columnsMissionRecords = new HashMap<String, TableInfo.Column>(42);
        _columnsMissionRecords.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionRecords.put("playerCode", new TableInfo.Column("playerCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionRecords.put("playerShortCode", new TableInfo.Column("playerShortCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionRecords.put("teaser", new TableInfo.Column("teaser", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionRecords.put("nonSpoilerSummary", new TableInfo.Column("nonSpoilerSummary", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionRecords.put("summary", new TableInfo.Column("summary", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionRecords.put("shareText", new TableInfo.Column("shareText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionRecords.put("lengthName", new TableInfo.Column("lengthName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionRecords.put("missionTypeInfo", new TableInfo.Column("missionTypeInfo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // missionTypeInfoVersion is the one required INTEGER among the mission's own columns.
        _columnsMissionRecords.put("missionTypeInfoVersion", new TableInfo.Column("missionTypeInfoVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionRecords.put("missionPickupTable", new TableInfo.Column("missionPickupTable", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionRecords.put("kernel", new TableInfo.Column("kernel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The title columns from previouslyOnTitle to storyOutroClipTitle are all notNull false.
        _columnsMissionRecords.put("previouslyOnTitle", new TableInfo.Column("previouslyOnTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionRecords.put("nextOnTitle", new TableInfo.Column("nextOnTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionRecords.put("briefingClipPreCompletionTitle", new TableInfo.Column("briefingClipPreCompletionTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionRecords.put("briefingClipPostCompletionTitle", new TableInfo.Column("briefingClipPostCompletionTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionRecords.put("updateClipPreCompletionTitle", new TableInfo.Column("updateClipPreCompletionTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionRecords.put("updateClipPostCompletionTitle", new TableInfo.Column("updateClipPostCompletionTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionRecords.put("successClipPreCompletionTitle", new TableInfo.Column("successClipPreCompletionTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionRecords.put("successClipPostCompletionTitle", new TableInfo.Column("successClipPostCompletionTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionRecords.put("jonesIntroClipTitle", new TableInfo.Column("jonesIntroClipTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionRecords.put("departClipTitle", new TableInfo.Column("departClipTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionRecords.put("fastPrepClipTitle", new TableInfo.Column("fastPrepClipTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionRecords.put("slowPrepClipTitle", new TableInfo.Column("slowPrepClipTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionRecords.put("killClipTitle", new TableInfo.Column("killClipTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionRecords.put("continueClipTitle", new TableInfo.Column("continueClipTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionRecords.put("breakClipTitle", new TableInfo.Column("breakClipTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionRecords.put("jonesOutroClipTitle", new TableInfo.Column("jonesOutroClipTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionRecords.put("storyOutroClipTitle", new TableInfo.Column("storyOutroClipTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionRecords.put("prerequisites", new TableInfo.Column("prerequisites", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionRecords.put("authorizationPrerequisites", new TableInfo.Column("authorizationPrerequisites", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both auxilary duration columns are nullable REAL, and each is paired with a nullable
        // filename.
        _columnsMissionRecords.put("auxilaryPreviouslyOnSceneDuration", new TableInfo.Column("auxilaryPreviouslyOnSceneDuration", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionRecords.put("auxilaryPreviouslyOnSceneFilename", new TableInfo.Column("auxilaryPreviouslyOnSceneFilename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionRecords.put("auxilaryNextOnSceneDuration", new TableInfo.Column("auxilaryNextOnSceneDuration", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionRecords.put("auxilaryNextOnSceneFilename", new TableInfo.Column("auxilaryNextOnSceneFilename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // decisions is required, like prerequisites and authorizationPrerequisites above.
        _columnsMissionRecords.put("decisions", new TableInfo.Column("decisions", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionRecords.put("documentName", new TableInfo.Column("documentName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionRecords.put("currentVersion", new TableInfo.Column("currentVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionRecords.put("lastAssetChangeVersion", new TableInfo.Column("lastAssetChangeVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionRecords.put("documentSize", new TableInfo.Column("documentSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionRecords.put("activeBundleVersion", new TableInfo.Column("activeBundleVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionRecords.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys of its own: the link to SceneRecords is declared on the child side, in
        // the SceneRecords block below.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMissionRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMissionRecords = new HashSet<TableInfo.Index>(1);
        _indicesMissionRecords.add(new TableInfo.Index("index_MissionRecords_sortOrder", false, Arrays.asList("sortOrder")));
        final TableInfo _infoMissionRecords = new TableInfo("MissionRecords", _columnsMissionRecords, _foreignKeysMissionRecords, _indicesMissionRecords);
        final TableInfo _existingMissionRecords = TableInfo.read(_db, "MissionRecords");
        if (!_infoMissionRecords.equals(_existingMissionRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "MissionRecords(com.dalralix.zombiesrunclient.content_refactor.database.models.MissionRecord).\n"
                  + " Expected:\n" + _infoMissionRecords + "\n"
                  + " Found:\n" + _existingMissionRecords);
        }
        // 6 columns, the shared document set only.
        final HashMap<String, TableInfo.Column> _columnsMissionCategoriesRecords = new HashMap<String, TableInfo.Column>(6);
        _columnsMissionCategoriesRecords.put("documentName", new TableInfo.Column("documentName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionCategoriesRecords.put("currentVersion", new TableInfo.Column("currentVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionCategoriesRecords.put("lastAssetChangeVersion", new TableInfo.Column("lastAssetChangeVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionCategoriesRecords.put("documentSize", new TableInfo.Column("documentSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionCategoriesRecords.put("activeBundleVersion", new TableInfo.Column("activeBundleVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionCategoriesRecords.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMissionCategoriesRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMissionCategoriesRecords = new HashSet<TableInfo.Index>(1);
        _indicesMissionCategoriesRecords.add(new TableInfo.Index("index_MissionCategoriesRecords_sortOrder", false, Arrays.asList("sortOrder")));
        final TableInfo _infoMissionCategoriesRecords = new TableInfo("MissionCategoriesRecords", _columnsMissionCategoriesRecords, _foreignKeysMissionCategoriesRecords, _indicesMissionCategoriesRecords);
        final TableInfo _existingMissionCategoriesRecords = TableInfo.read(_db, "MissionCategoriesRecords");
        if (!_infoMissionCategoriesRecords.equals(_existingMissionCategoriesRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "MissionCategoriesRecords(com.dalralix.zombiesrunclient.content_refactor.database.models.MissionCategoriesRecord).\n"
                  + " Expected:\n" + _infoMissionCategoriesRecords + "\n"
                  + " Found:\n" + _existingMissionCategoriesRecords);
        }
        // 13 columns: entityId key, eleven content columns and isPrimary.
        final HashMap<String, TableInfo.Column> _columnsMissionCategoryRecords = new HashMap<String, TableInfo.Column>(13);
        _columnsMissionCategoryRecords.put("entityId", new TableInfo.Column("entityId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionCategoryRecords.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionCategoryRecords.put("caption", new TableInfo.Column("caption", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionCategoryRecords.put("iconFileName", new TableInfo.Column("iconFileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionCategoryRecords.put("backgroundFileName", new TableInfo.Column("backgroundFileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // missionType and targetType are both required text.
        _columnsMissionCategoryRecords.put("missionType", new TableInfo.Column("missionType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionCategoryRecords.put("targetType", new TableInfo.Column("targetType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // associatedColor is nullable TEXT here, while TrainingPlanCollectionRecords requires its
        // associatedColor.
        _columnsMissionCategoryRecords.put("associatedColor", new TableInfo.Column("associatedColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionCategoryRecords.put("targets", new TableInfo.Column("targets", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionCategoryRecords.put("prerequisites", new TableInfo.Column("prerequisites", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionCategoryRecords.put("authPrerequisites", new TableInfo.Column("authPrerequisites", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionCategoryRecords.put("listRecordName", new TableInfo.Column("listRecordName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // isPrimary is a required INTEGER with no default, so every inserted row has to give it a
        // value.
        _columnsMissionCategoryRecords.put("isPrimary", new TableInfo.Column("isPrimary", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMissionCategoryRecords = new HashSet<TableInfo.ForeignKey>(1);
        // Cascade on delete through listRecordName to MissionCategoriesRecords.documentName.
        _foreignKeysMissionCategoryRecords.add(new TableInfo.ForeignKey("MissionCategoriesRecords", "CASCADE", "NO ACTION", Arrays.asList("listRecordName"), Arrays.asList("documentName")));
        final HashSet<TableInfo.Index> _indicesMissionCategoryRecords = new HashSet<TableInfo.Index>(1);
        _indicesMissionCategoryRecords.add(new TableInfo.Index("index_MissionCategoryRecords_listRecordName", false, Arrays.asList("listRecordName")));
        final TableInfo _infoMissionCategoryRecords = new TableInfo("MissionCategoryRecords", _columnsMissionCategoryRecords, _foreignKeysMissionCategoryRecords, _indicesMissionCategoryRecords);
        final TableInfo _existingMissionCategoryRecords = TableInfo.read(_db, "MissionCategoryRecords");
        if (!_infoMissionCategoryRecords.equals(_existingMissionCategoryRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "MissionCategoryRecords(com.dalralix.zombiesrunclient.content_refactor.database.models.MissionCategoryRecord).\n"
                  + " Expected:\n" + _infoMissionCategoryRecords + "\n"
                  + " Found:\n" + _existingMissionCategoryRecords);
        }
        // 13 columns: seven own columns plus the shared six.
        final HashMap<String, TableInfo.Column> _columnsMissionListRecords = new HashMap<String, TableInfo.Column>(13);
        _columnsMissionListRecords.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionListRecords.put("caption", new TableInfo.Column("caption", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionListRecords.put("iconFileName", new TableInfo.Column("iconFileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionListRecords.put("bannerFileName", new TableInfo.Column("bannerFileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionListRecords.put("radioMissionId", new TableInfo.Column("radioMissionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionListRecords.put("authPrerequisites", new TableInfo.Column("authPrerequisites", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // sectionIds is required, and the empty foreign key set below shows it is not enforced as
        // a reference.
        _columnsMissionListRecords.put("sectionIds", new TableInfo.Column("sectionIds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionListRecords.put("documentName", new TableInfo.Column("documentName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionListRecords.put("currentVersion", new TableInfo.Column("currentVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionListRecords.put("lastAssetChangeVersion", new TableInfo.Column("lastAssetChangeVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionListRecords.put("documentSize", new TableInfo.Column("documentSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionListRecords.put("activeBundleVersion", new TableInfo.Column("activeBundleVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionListRecords.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMissionListRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMissionListRecords = new HashSet<TableInfo.Index>(1);
        _indicesMissionListRecords.add(new TableInfo.Index("index_MissionListRecords_sortOrder", false, Arrays.asList("sortOrder")));
        final TableInfo _infoMissionListRecords = new TableInfo("MissionListRecords", _columnsMissionListRecords, _foreignKeysMissionListRecords, _indicesMissionListRecords);
        final TableInfo _existingMissionListRecords = TableInfo.read(_db, "MissionListRecords");
        if (!_infoMissionListRecords.equals(_existingMissionListRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "MissionListRecords(com.dalralix.zombiesrunclient.content_refactor.database.models.MissionListRecord).\n"
                  + " Expected:\n" + _infoMissionListRecords + "\n"
                  + " Found:\n" + _existingMissionListRecords);
        }
        // 12 columns: six own columns plus the shared six.
        final HashMap<String, TableInfo.Column> _columnsMissionListSectionRecords = new HashMap<String, TableInfo.Column>(12);
        _columnsMissionListSectionRecords.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // color is a required INTEGER, as in MissionWrappingRecords.
        _columnsMissionListSectionRecords.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionListSectionRecords.put("storyArcMode", new TableInfo.Column("storyArcMode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // wrappingIds, like sectionIds in MissionListRecords, is required text without a foreign
        // key.
        _columnsMissionListSectionRecords.put("wrappingIds", new TableInfo.Column("wrappingIds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionListSectionRecords.put("authPrerequisites", new TableInfo.Column("authPrerequisites", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionListSectionRecords.put("displayPrerequisites", new TableInfo.Column("displayPrerequisites", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionListSectionRecords.put("documentName", new TableInfo.Column("documentName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionListSectionRecords.put("currentVersion", new TableInfo.Column("currentVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionListSectionRecords.put("lastAssetChangeVersion", new TableInfo.Column("lastAssetChangeVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionListSectionRecords.put("documentSize", new TableInfo.Column("documentSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionListSectionRecords.put("activeBundleVersion", new TableInfo.Column("activeBundleVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionListSectionRecords.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMissionListSectionRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMissionListSectionRecords = new HashSet<TableInfo.Index>(1);
        _indicesMissionListSectionRecords.add(new TableInfo.Index("index_MissionListSectionRecords_sortOrder", false, Arrays.asList("sortOrder")));
        final TableInfo _infoMissionListSectionRecords = new TableInfo("MissionListSectionRecords", _columnsMissionListSectionRecords, _foreignKeysMissionListSectionRecords, _indicesMissionListSectionRecords);
        final TableInfo _existingMissionListSectionRecords = TableInfo.read(_db, "MissionListSectionRecords");
        if (!_infoMissionListSectionRecords.equals(_existingMissionListSectionRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "MissionListSectionRecords(com.dalralix.zombiesrunclient.content_refactor.database.models.MissionListSectionRecord).\n"
                  + " Expected:\n" + _infoMissionListSectionRecords + "\n"
                  + " Found:\n" + _existingMissionListSectionRecords);
        }
        // 10 columns: missionId, color, two nullable file names and the shared six.
        final HashMap<String, TableInfo.Column> _columnsMissionWrappingRecords = new HashMap<String, TableInfo.Column>(10);
        // missionId is required but has no foreign key, as the empty set below shows.
        _columnsMissionWrappingRecords.put("missionId", new TableInfo.Column("missionId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionWrappingRecords.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionWrappingRecords.put("iconFileName", new TableInfo.Column("iconFileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionWrappingRecords.put("bannerFileName", new TableInfo.Column("bannerFileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionWrappingRecords.put("documentName", new TableInfo.Column("documentName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionWrappingRecords.put("currentVersion", new TableInfo.Column("currentVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionWrappingRecords.put("lastAssetChangeVersion", new TableInfo.Column("lastAssetChangeVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionWrappingRecords.put("documentSize", new TableInfo.Column("documentSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionWrappingRecords.put("activeBundleVersion", new TableInfo.Column("activeBundleVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissionWrappingRecords.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMissionWrappingRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMissionWrappingRecords = new HashSet<TableInfo.Index>(1);
        _indicesMissionWrappingRecords.add(new TableInfo.Index("index_MissionWrappingRecords_sortOrder", false, Arrays.asList("sortOrder")));
        final TableInfo _infoMissionWrappingRecords = new TableInfo("MissionWrappingRecords", _columnsMissionWrappingRecords, _foreignKeysMissionWrappingRecords, _indicesMissionWrappingRecords);
        final TableInfo _existingMissionWrappingRecords = TableInfo.read(_db, "MissionWrappingRecords");
        if (!_infoMissionWrappingRecords.equals(_existingMissionWrappingRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "MissionWrappingRecords(com.dalralix.zombiesrunclient.content_refactor.database.models.MissionWrappingRecord).\n"
                  + " Expected:\n" + _infoMissionWrappingRecords + "\n"
                  + " Found:\n" + _existingMissionWrappingRecords);
        }
        // 7 columns: supplyFrequencyScripts plus the shared six.
        final HashMap<String, TableInfo.Column> _columnsPickupTableRecords = new HashMap<String, TableInfo.Column>(7);
        _columnsPickupTableRecords.put("supplyFrequencyScripts", new TableInfo.Column("supplyFrequencyScripts", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPickupTableRecords.put("documentName", new TableInfo.Column("documentName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPickupTableRecords.put("currentVersion", new TableInfo.Column("currentVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPickupTableRecords.put("lastAssetChangeVersion", new TableInfo.Column("lastAssetChangeVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPickupTableRecords.put("documentSize", new TableInfo.Column("documentSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPickupTableRecords.put("activeBundleVersion", new TableInfo.Column("activeBundleVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPickupTableRecords.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPickupTableRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPickupTableRecords = new HashSet<TableInfo.Index>(1);
        _indicesPickupTableRecords.add(new TableInfo.Index("index_PickupTableRecords_sortOrder", false, Arrays.asList("sortOrder")));
        final TableInfo _infoPickupTableRecords = new TableInfo("PickupTableRecords", _columnsPickupTableRecords, _foreignKeysPickupTableRecords, _indicesPickupTableRecords);
        final TableInfo _existingPickupTableRecords = TableInfo.read(_db, "PickupTableRecords");
        if (!_infoPickupTableRecords.equals(_existingPickupTableRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "PickupTableRecords(com.dalralix.zombiesrunclient.content_refactor.database.models.PickupTableRecord).\n"
                  + " Expected:\n" + _infoPickupTableRecords + "\n"
                  + " Found:\n" + _existingPickupTableRecords);
        }
        // 9 columns: two nullable share texts, the required prerequisites and the shared six.
        final HashMap<String, TableInfo.Column> _columnsRaceRecords = new HashMap<String, TableInfo.Column>(9);
        _columnsRaceRecords.put("postRunShareTitle", new TableInfo.Column("postRunShareTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRaceRecords.put("postRunShareCaption", new TableInfo.Column("postRunShareCaption", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRaceRecords.put("prerequisites", new TableInfo.Column("prerequisites", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRaceRecords.put("documentName", new TableInfo.Column("documentName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRaceRecords.put("currentVersion", new TableInfo.Column("currentVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRaceRecords.put("lastAssetChangeVersion", new TableInfo.Column("lastAssetChangeVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRaceRecords.put("documentSize", new TableInfo.Column("documentSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRaceRecords.put("activeBundleVersion", new TableInfo.Column("activeBundleVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRaceRecords.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRaceRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRaceRecords = new HashSet<TableInfo.Index>(1);
        _indicesRaceRecords.add(new TableInfo.Index("index_RaceRecords_sortOrder", false, Arrays.asList("sortOrder")));
        final TableInfo _infoRaceRecords = new TableInfo("RaceRecords", _columnsRaceRecords, _foreignKeysRaceRecords, _indicesRaceRecords);
        final TableInfo _existingRaceRecords = TableInfo.read(_db, "RaceRecords");
        if (!_infoRaceRecords.equals(_existingRaceRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "RaceRecords(com.dalralix.zombiesrunclient.content_refactor.database.models.RaceRecord).\n"
                  + " Expected:\n" + _infoRaceRecords + "\n"
                  + " Found:\n" + _existingRaceRecords);
        }
        // 26 columns, matching CREATE TABLE SceneRecords entry for entry.
        final HashMap<String, TableInfo.Column> _columnsSceneRecords = new HashMap<String, TableInfo.Column>(26);
        _columnsSceneRecords.put("entityId", new TableInfo.Column("entityId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSceneRecords.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // playerShortCode may be null in scenes, while it is required in MissionRecords.
        _columnsSceneRecords.put("playerShortCode", new TableInfo.Column("playerShortCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSceneRecords.put("audioDuration", new TableInfo.Column("audioDuration", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSceneRecords.put("audioFileName", new TableInfo.Column("audioFileName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSceneRecords.put("preCompletionTitle", new TableInfo.Column("preCompletionTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSceneRecords.put("postCompletionTitle", new TableInfo.Column("postCompletionTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSceneRecords.put("postCompletionShortSummary", new TableInfo.Column("postCompletionShortSummary", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSceneRecords.put("pickupTable", new TableInfo.Column("pickupTable", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSceneRecords.put("slice", new TableInfo.Column("slice", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSceneRecords.put("kernel", new TableInfo.Column("kernel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // seq, killCount and completesMission are nullable INTEGER, so a missing value is stored
        // as NULL rather than 0.
        _columnsSceneRecords.put("seq", new TableInfo.Column("seq", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSceneRecords.put("killCount", new TableInfo.Column("killCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSceneRecords.put("completesMission", new TableInfo.Column("completesMission", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSceneRecords.put("playAtDistanceInEncounter", new TableInfo.Column("playAtDistanceInEncounter", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSceneRecords.put("playAtDistance", new TableInfo.Column("playAtDistance", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSceneRecords.put("triggerChaseAfterDelay", new TableInfo.Column("triggerChaseAfterDelay", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSceneRecords.put("activityDuration", new TableInfo.Column("activityDuration", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSceneRecords.put("duration", new TableInfo.Column("duration", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // playAtTime is the one required REAL among the scene's timing columns.
        _columnsSceneRecords.put("playAtTime", new TableInfo.Column("playAtTime", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSceneRecords.put("prerequisites", new TableInfo.Column("prerequisites", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSceneRecords.put("artefactPickups", new TableInfo.Column("artefactPickups", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSceneRecords.put("supplyPickups", new TableInfo.Column("supplyPickups", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSceneRecords.put("listRecordName", new TableInfo.Column("listRecordName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSceneRecords.put("identifier", new TableInfo.Column("identifier", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // sceneType is required, since it leads the composite index below.
        _columnsSceneRecords.put("sceneType", new TableInfo.Column("sceneType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSceneRecords = new HashSet<TableInfo.ForeignKey>(1);
        // Cascade on delete through listRecordName to MissionRecords.documentName, the link that
        // removes a mission's scenes.
        _foreignKeysSceneRecords.add(new TableInfo.ForeignKey("MissionRecords", "CASCADE", "NO ACTION", Arrays.asList("listRecordName"), Arrays.asList("documentName")));
        // Capacity 2 for the two indices that follow.
        final HashSet<TableInfo.Index> _indicesSceneRecords = new HashSet<TableInfo.Index>(2);
        _indicesSceneRecords.add(new TableInfo.Index("index_SceneRecords_listRecordName", false, Arrays.asList("listRecordName")));
        // Column order is part of the comparison: an index listed as (sortOrder, sceneType) would
        // not equal this one.
        _indicesSceneRecords.add(new TableInfo.Index("index_SceneRecords_sceneType_sortOrder", false, Arrays.asList("sceneType", "sortOrder")));
        final TableInfo _infoSceneRecords = new TableInfo("SceneRecords", _columnsSceneRecords, _foreignKeysSceneRecords, _indicesSceneRecords);
        final TableInfo _existingSceneRecords = TableInfo.read(_db, "SceneRecords");
        if (!_infoSceneRecords.equals(_existingSceneRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "SceneRecords(com.dalralix.zombiesrunclient.content_refactor.database.models.SceneRecord).\n"
                  + " Expected:\n" + _infoSceneRecords + "\n"
                  + " Found:\n" + _existingSceneRecords);
        }
        // 14 columns: eight own columns plus the shared six.
        final HashMap<String, TableInfo.Column> _columnsStructureRecords = new HashMap<String, TableInfo.Column>(14);
        _columnsStructureRecords.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStructureRecords.put("caption", new TableInfo.Column("caption", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The map key and column name are the bare word unique; the backticks belong only in SQL
        // text.
        _columnsStructureRecords.put("unique", new TableInfo.Column("unique", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStructureRecords.put("permanent", new TableInfo.Column("permanent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // gridWidth and gridHeight are required INTEGERs, as are unique and permanent.
        _columnsStructureRecords.put("gridWidth", new TableInfo.Column("gridWidth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStructureRecords.put("gridHeight", new TableInfo.Column("gridHeight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStructureRecords.put("levelScripts", new TableInfo.Column("levelScripts", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStructureRecords.put("addOnScripts", new TableInfo.Column("addOnScripts", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStructureRecords.put("documentName", new TableInfo.Column("documentName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStructureRecords.put("currentVersion", new TableInfo.Column("currentVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStructureRecords.put("lastAssetChangeVersion", new TableInfo.Column("lastAssetChangeVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStructureRecords.put("documentSize", new TableInfo.Column("documentSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStructureRecords.put("activeBundleVersion", new TableInfo.Column("activeBundleVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStructureRecords.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStructureRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStructureRecords = new HashSet<TableInfo.Index>(1);
        _indicesStructureRecords.add(new TableInfo.Index("index_StructureRecords_sortOrder", false, Arrays.asList("sortOrder")));
        final TableInfo _infoStructureRecords = new TableInfo("StructureRecords", _columnsStructureRecords, _foreignKeysStructureRecords, _indicesStructureRecords);
        final TableInfo _existingStructureRecords = TableInfo.read(_db, "StructureRecords");
        if (!_infoStructureRecords.equals(_existingStructureRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "StructureRecords(com.dalralix.zombiesrunclient.content_refactor.database.models.StructureRecord).\n"
                  + " Expected:\n" + _infoStructureRecords + "\n"
                  + " Found:\n" + _existingStructureRecords);
        }
        // 12 columns, all six descriptive ones nullable.
        final HashMap<String, TableInfo.Column> _columnsSupplyRecords = new HashMap<String, TableInfo.Column>(12);
        _columnsSupplyRecords.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupplyRecords.put("caption", new TableInfo.Column("caption", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupplyRecords.put("sayNamePlural", new TableInfo.Column("sayNamePlural", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupplyRecords.put("sayNameSingular", new TableInfo.Column("sayNameSingular", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupplyRecords.put("classification", new TableInfo.Column("classification", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupplyRecords.put("iconFileName", new TableInfo.Column("iconFileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupplyRecords.put("documentName", new TableInfo.Column("documentName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupplyRecords.put("currentVersion", new TableInfo.Column("currentVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupplyRecords.put("lastAssetChangeVersion", new TableInfo.Column("lastAssetChangeVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupplyRecords.put("documentSize", new TableInfo.Column("documentSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupplyRecords.put("activeBundleVersion", new TableInfo.Column("activeBundleVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupplyRecords.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSupplyRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSupplyRecords = new HashSet<TableInfo.Index>(1);
        _indicesSupplyRecords.add(new TableInfo.Index("index_SupplyRecords_sortOrder", false, Arrays.asList("sortOrder")));
        final TableInfo _infoSupplyRecords = new TableInfo("SupplyRecords", _columnsSupplyRecords, _foreignKeysSupplyRecords, _indicesSupplyRecords);
        final TableInfo _existingSupplyRecords = TableInfo.read(_db, "SupplyRecords");
        if (!_infoSupplyRecords.equals(_existingSupplyRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "SupplyRecords(com.dalralix.zombiesrunclient.content_refactor.database.models.SupplyRecord).\n"
                  + " Expected:\n" + _infoSupplyRecords + "\n"
                  + " Found:\n" + _existingSupplyRecords);
        }
        // 13 columns: seven own columns plus the shared six.
        final HashMap<String, TableInfo.Column> _columnsTrainingPlanCollectionRecords = new HashMap<String, TableInfo.Column>(13);
        _columnsTrainingPlanCollectionRecords.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingPlanCollectionRecords.put("caption", new TableInfo.Column("caption", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingPlanCollectionRecords.put("detailedCaption", new TableInfo.Column("detailedCaption", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingPlanCollectionRecords.put("bannerFileName", new TableInfo.Column("bannerFileName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingPlanCollectionRecords.put("iconFileName", new TableInfo.Column("iconFileName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingPlanCollectionRecords.put("associatedColor", new TableInfo.Column("associatedColor", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // planIdentifiers is required but not a foreign key; the set below is empty.
        _columnsTrainingPlanCollectionRecords.put("planIdentifiers", new TableInfo.Column("planIdentifiers", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingPlanCollectionRecords.put("documentName", new TableInfo.Column("documentName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingPlanCollectionRecords.put("currentVersion", new TableInfo.Column("currentVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingPlanCollectionRecords.put("lastAssetChangeVersion", new TableInfo.Column("lastAssetChangeVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingPlanCollectionRecords.put("documentSize", new TableInfo.Column("documentSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingPlanCollectionRecords.put("activeBundleVersion", new TableInfo.Column("activeBundleVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingPlanCollectionRecords.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrainingPlanCollectionRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrainingPlanCollectionRecords = new HashSet<TableInfo.Index>(1);
        _indicesTrainingPlanCollectionRecords.add(new TableInfo.Index("index_TrainingPlanCollectionRecords_sortOrder", false, Arrays.asList("sortOrder")));
        final TableInfo _infoTrainingPlanCollectionRecords = new TableInfo("TrainingPlanCollectionRecords", _columnsTrainingPlanCollectionRecords, _foreignKeysTrainingPlanCollectionRecords, _indicesTrainingPlanCollectionRecords);
        final TableInfo _existingTrainingPlanCollectionRecords = TableInfo.read(_db, "TrainingPlanCollectionRecords");
        if (!_infoTrainingPlanCollectionRecords.equals(_existingTrainingPlanCollectionRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "TrainingPlanCollectionRecords(com.dalralix.zombiesrunclient.content_refactor.database.models.TrainingPlanCollectionRecord).\n"
                  + " Expected:\n" + _infoTrainingPlanCollectionRecords + "\n"
                  + " Found:\n" + _existingTrainingPlanCollectionRecords);
        }
        // 11 columns: five own columns plus the shared six.
        final HashMap<String, TableInfo.Column> _columnsTrainingPlanRecords = new HashMap<String, TableInfo.Column>(11);
        _columnsTrainingPlanRecords.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingPlanRecords.put("teaser", new TableInfo.Column("teaser", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingPlanRecords.put("summary", new TableInfo.Column("summary", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingPlanRecords.put("bannerFileName", new TableInfo.Column("bannerFileName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingPlanRecords.put("prerequisites", new TableInfo.Column("prerequisites", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingPlanRecords.put("documentName", new TableInfo.Column("documentName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingPlanRecords.put("currentVersion", new TableInfo.Column("currentVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingPlanRecords.put("lastAssetChangeVersion", new TableInfo.Column("lastAssetChangeVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingPlanRecords.put("documentSize", new TableInfo.Column("documentSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingPlanRecords.put("activeBundleVersion", new TableInfo.Column("activeBundleVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingPlanRecords.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrainingPlanRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrainingPlanRecords = new HashSet<TableInfo.Index>(1);
        _indicesTrainingPlanRecords.add(new TableInfo.Index("index_TrainingPlanRecords_sortOrder", false, Arrays.asList("sortOrder")));
        final TableInfo _infoTrainingPlanRecords = new TableInfo("TrainingPlanRecords", _columnsTrainingPlanRecords, _foreignKeysTrainingPlanRecords, _indicesTrainingPlanRecords);
        final TableInfo _existingTrainingPlanRecords = TableInfo.read(_db, "TrainingPlanRecords");
        if (!_infoTrainingPlanRecords.equals(_existingTrainingPlanRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "TrainingPlanRecords(com.dalralix.zombiesrunclient.content_refactor.database.models.TrainingPlanRecord).\n"
                  + " Expected:\n" + _infoTrainingPlanRecords + "\n"
                  + " Found:\n" + _existingTrainingPlanRecords);
        }
        // 10 columns: entityId key, eight workout columns and identifier.
        final HashMap<String, TableInfo.Column> _columnsTrainingPlanWorkoutRecords = new HashMap<String, TableInfo.Column>(10);
        _columnsTrainingPlanWorkoutRecords.put("entityId", new TableInfo.Column("entityId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingPlanWorkoutRecords.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingPlanWorkoutRecords.put("caption", new TableInfo.Column("caption", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingPlanWorkoutRecords.put("goalUnit", new TableInfo.Column("goalUnit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // goalValue is a required REAL, and goalUnit above is required too.
        _columnsTrainingPlanWorkoutRecords.put("goalValue", new TableInfo.Column("goalValue", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingPlanWorkoutRecords.put("activeDaysStart", new TableInfo.Column("activeDaysStart", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingPlanWorkoutRecords.put("activeDaysEnd", new TableInfo.Column("activeDaysEnd", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingPlanWorkoutRecords.put("idealDay", new TableInfo.Column("idealDay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingPlanWorkoutRecords.put("listRecordName", new TableInfo.Column("listRecordName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingPlanWorkoutRecords.put("identifier", new TableInfo.Column("identifier", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrainingPlanWorkoutRecords = new HashSet<TableInfo.ForeignKey>(1);
        // Cascade on delete through listRecordName to TrainingPlanRecords.documentName.
        _foreignKeysTrainingPlanWorkoutRecords.add(new TableInfo.ForeignKey("TrainingPlanRecords", "CASCADE", "NO ACTION", Arrays.asList("listRecordName"), Arrays.asList("documentName")));
        // Two indices, one for the foreign key and one for sortOrder, matching the two CREATE
        // INDEX statements.
        final HashSet<TableInfo.Index> _indicesTrainingPlanWorkoutRecords = new HashSet<TableInfo.Index>(2);
        _indicesTrainingPlanWorkoutRecords.add(new TableInfo.Index("index_TrainingPlanWorkoutRecords_listRecordName", false, Arrays.asList("listRecordName")));
        _indicesTrainingPlanWorkoutRecords.add(new TableInfo.Index("index_TrainingPlanWorkoutRecords_sortOrder", false, Arrays.asList("sortOrder")));
        final TableInfo _infoTrainingPlanWorkoutRecords = new TableInfo("TrainingPlanWorkoutRecords", _columnsTrainingPlanWorkoutRecords, _foreignKeysTrainingPlanWorkoutRecords, _indicesTrainingPlanWorkoutRecords);
        final TableInfo _existingTrainingPlanWorkoutRecords = TableInfo.read(_db, "TrainingPlanWorkoutRecords");
        if (!_infoTrainingPlanWorkoutRecords.equals(_existingTrainingPlanWorkoutRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "TrainingPlanWorkoutRecords(com.dalralix.zombiesrunclient.content_refactor.database.models.TrainingPlanWorkoutRecord).\n"
                  + " Expected:\n" + _infoTrainingPlanWorkoutRecords + "\n"
                  + " Found:\n" + _existingTrainingPlanWorkoutRecords);
        }
        // Reached only when all 23 tables matched; a success carries no message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Does nothing after migrations. createInvalidationTracker passes empty shadow-table and
      // view maps, so there are no full-text-search triggers or views to rebuild here.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "022e23507203a501972233efb4bc4e09", "70dcc4431f9a26e652b9068f20341fe0");
    // Uses the context and file name Room was given. A null name gives an in-memory database. The
    // callback is the RoomOpenHelper above, through which every lifecycle event reaches the
    // delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder's configuration, so a different SQLite implementation can
    // be plugged in without touching the schema code above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Names every table whose writes observers may watch. A table left out here would never trigger
  // a refresh of queries that read it. The 23 names match the entity tables in createAllTables;
  // room_master_table is not among them.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Empty: no table in this schema is a full-text-search table with shadow tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Empty: the schema declares no views, so no view has to map to the tables it reads.
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AchievementRecords","AdRecords","ArtefactRecords","ArticleListRecords","ArticleRecords","InterstitialListRecords","InterstitialRecords","MembershipBenefitsRecords","MembershipLevelBenefitsRecords","MissionRecords","MissionCategoriesRecords","MissionCategoryRecords","MissionListRecords","MissionListSectionRecords","MissionWrappingRecords","PickupTableRecords","RaceRecords","SceneRecords","StructureRecords","SupplyRecords","TrainingPlanCollectionRecords","TrainingPlanRecords","TrainingPlanWorkoutRecords");
  }

  // Deletes every row from all 23 entity tables in one transaction, then compacts the file. It
  // keeps the tables, indices and room_master_table, so the schema and identity hash survive and
  // the next open needs no migration.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless main-thread queries were allowed when the
    // database was built, because the deletes and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Deferred foreign key checks are used from API 21 (LOLLIPOP) on. Older devices instead switch
    // enforcement off for the whole clear.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      // All deletes share one transaction, so either every table is emptied or, on failure, none
      // is.
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // defer_foreign_keys postpones constraint checks until commit and resets when the
        // transaction ends, which is why it is set after beginTransaction. At commit every table
        // is empty, so no reference is left to break.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // DELETE without WHERE. Each parent is emptied before its child, and with foreign keys on,
      // its cascade already removes the children. For example, the MissionRecords delete takes all
      // SceneRecords rows with it, so the later SceneRecords delete finds nothing.
      _db.execSQL("DELETE FROM `AchievementRecords`");
      _db.execSQL("DELETE FROM `AdRecords`");
      _db.execSQL("DELETE FROM `ArtefactRecords`");
      _db.execSQL("DELETE FROM `ArticleListRecords`");
      _db.execSQL("DELETE FROM `ArticleRecords`");
      _db.execSQL("DELETE FROM `InterstitialListRecords`");
      _db.execSQL("DELETE FROM `InterstitialRecords`");
      _db.execSQL("DELETE FROM `MembershipBenefitsRecords`");
      _db.execSQL("DELETE FROM `MembershipLevelBenefitsRecords`");
      _db.execSQL("DELETE FROM `MissionRecords`");
      _db.execSQL("DELETE FROM `MissionCategoriesRecords`");
      _db.execSQL("DELETE FROM `MissionCategoryRecords`");
      _db.execSQL("DELETE FROM `MissionListRecords`");
      _db.execSQL("DELETE FROM `MissionListSectionRecords`");
      _db.execSQL("DELETE FROM `MissionWrappingRecords`");
      _db.execSQL("DELETE FROM `PickupTableRecords`");
      _db.execSQL("DELETE FROM `RaceRecords`");
      _db.execSQL("DELETE FROM `SceneRecords`");
      _db.execSQL("DELETE FROM `StructureRecords`");
      _db.execSQL("DELETE FROM `SupplyRecords`");
      _db.execSQL("DELETE FROM `TrainingPlanCollectionRecords`");
      _db.execSQL("DELETE FROM `TrainingPlanRecords`");
      _db.execSQL("DELETE FROM `TrainingPlanWorkoutRecords`");
      // Marks success only after all 23 deletes. If any of them throws, this is skipped and
      // endTransaction rolls every delete back.
      super.setTransactionSuccessful();
    } finally {
      // Commits or rolls back, and runs even when a delete threw.
      super.endTransaction();
      // Restores enforcement on older devices even after a failure, so the connection never stays
      // without foreign key checks.
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // When the file uses write-ahead logging, forces a full checkpoint that copies logged
      // changes into the main file before VACUUM. The cursor is closed at once because its rows
      // are not needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped when the caller already holds one
      // around this call. Otherwise it rebuilds the file so the space freed by the deletes is
      // returned.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked locking. The read outside the lock serves every call after the first without
  // locking. The second null check inside the lock stops two racing threads from each building a
  // MissionDao_Impl. Every getter below uses the same scheme on its own field, and all share the
  // lock on this database.
  @Override
  public MissionDao missionDao() {
    // Fast path: once the field is set, no lock is taken.
    if (_missionDao != null) {
      return _missionDao;
    } else {
      // The lock is this database object, shared by all 17 getters, so first calls for different
      // DAOs briefly wait on one another.
      synchronized(this) {
        // Re-check: another thread may have set the field while this one waited for the lock.
        if(_missionDao == null) {
          // The new DAO is given this database, so it works on the same file and helper as every
          // other DAO.
          _missionDao = new MissionDao_Impl(this);
        }
        // Returns from inside the lock, after the field has been written by this thread or an
        // earlier one.
        return _missionDao;
      }
    }
  }

  // When two threads call at once, both may pass the outer null check, but only the first into the
  // lock builds ArtefactDao_Impl; the other returns that same object.
  @Override
  public ArtefactDao artefactDao() {
    if (_artefactDao != null) {
      return _artefactDao;
    } else {
      synchronized(this) {
        if(_artefactDao == null) {
          _artefactDao = new ArtefactDao_Impl(this);
        }
        return _artefactDao;
      }
    }
  }

  // The StructureDao built here is never replaced. clearAllTables deletes rows but leaves this
  // cached object as it is.
  @Override
  public StructureDao structureDao() {
    if (_structureDao != null) {
      return _structureDao;
    } else {
      synchronized(this) {
        if(_structureDao == null) {
          _structureDao = new StructureDao_Impl(this);
        }
        return _structureDao;
      }
    }
  }

  // After the first call, MissionCategoriesDao is served by a single volatile read.
  @Override
  public MissionCategoriesDao missionCategoriesDao() {
    if (_missionCategoriesDao != null) {
      return _missionCategoriesDao;
    } else {
      synchronized(this) {
        if(_missionCategoriesDao == null) {
          _missionCategoriesDao = new MissionCategoriesDao_Impl(this);
        }
        return _missionCategoriesDao;
      }
    }
  }

  // Builds MissionListDao_Impl at most once per database instance, however many threads ask.
  @Override
  public MissionListDao missionListDao() {
    if (_missionListDao != null) {
      return _missionListDao;
    } else {
      synchronized(this) {
        if(_missionListDao == null) {
          _missionListDao = new MissionListDao_Impl(this);
        }
        return _missionListDao;
      }
    }
  }

  // Same lock as the other getters; the field written here is _missionWrappingDao only.
  @Override
  public MissionWrappingDao missionWrappingDao() {
    if (_missionWrappingDao != null) {
      return _missionWrappingDao;
    } else {
      synchronized(this) {
        if(_missionWrappingDao == null) {
          _missionWrappingDao = new MissionWrappingDao_Impl(this);
        }
        return _missionWrappingDao;
      }
    }
  }

  // First use pays for construction inside the lock; later calls only read _missionListSectionDao.
  @Override
  public MissionListSectionDao missionListSectionDao() {
    if (_missionListSectionDao != null) {
      return _missionListSectionDao;
    } else {
      synchronized(this) {
        if(_missionListSectionDao == null) {
          _missionListSectionDao = new MissionListSectionDao_Impl(this);
        }
        return _missionListSectionDao;
      }
    }
  }

  // Callers may keep the returned AchievementDao, since this getter never hands out a second
  // instance.
  @Override
  public AchievementDao achievementDao() {
    if (_achievementDao != null) {
      return _achievementDao;
    } else {
      synchronized(this) {
        if(_achievementDao == null) {
          _achievementDao = new AchievementDao_Impl(this);
        }
        return _achievementDao;
      }
    }
  }

  // RaceDao_Impl is created on demand, so a code path that never asks for races never builds it.
  @Override
  public RaceDao raceDao() {
    if (_raceDao != null) {
      return _raceDao;
    } else {
      synchronized(this) {
        if(_raceDao == null) {
          _raceDao = new RaceDao_Impl(this);
        }
        return _raceDao;
      }
    }
  }

  // The inner check keeps _membershipBenefitsDao from being overwritten if another thread set it
  // first.
  @Override
  public MembershipBenefitsDao membershipBenefitsDao() {
    if (_membershipBenefitsDao != null) {
      return _membershipBenefitsDao;
    } else {
      synchronized(this) {
        if(_membershipBenefitsDao == null) {
          _membershipBenefitsDao = new MembershipBenefitsDao_Impl(this);
        }
        return _membershipBenefitsDao;
      }
    }
  }

  // Returns the shared TrainingPlanDao; construction happens only on the first call.
  @Override
  public TrainingPlanDao trainingPlanDao() {
    if (_trainingPlanDao != null) {
      return _trainingPlanDao;
    } else {
      synchronized(this) {
        if(_trainingPlanDao == null) {
          _trainingPlanDao = new TrainingPlanDao_Impl(this);
        }
        return _trainingPlanDao;
      }
    }
  }

  // _pickupTableDao is read twice on the slow path, once outside and once inside the lock, before
  // any construction.
  @Override
  public PickupTableDao pickupTableDao() {
    if (_pickupTableDao != null) {
      return _pickupTableDao;
    } else {
      synchronized(this) {
        if(_pickupTableDao == null) {
          _pickupTableDao = new PickupTableDao_Impl(this);
        }
        return _pickupTableDao;
      }
    }
  }

  // SupplyDao_Impl receives this database on first call and is reused afterwards.
  @Override
  public SupplyDao supplyDao() {
    if (_supplyDao != null) {
      return _supplyDao;
    } else {
      synchronized(this) {
        if(_supplyDao == null) {
          _supplyDao = new SupplyDao_Impl(this);
        }
        return _supplyDao;
      }
    }
  }

  // Lazy and built once, like the other getters; it holds no state beyond
  // _trainingPlanCollectionDao.
  @Override
  public TrainingPlanCollectionDao trainingPlanCollectionDao() {
    if (_trainingPlanCollectionDao != null) {
      return _trainingPlanCollectionDao;
    } else {
      synchronized(this) {
        if(_trainingPlanCollectionDao == null) {
          _trainingPlanCollectionDao = new TrainingPlanCollectionDao_Impl(this);
        }
        return _trainingPlanCollectionDao;
      }
    }
  }

  // AdDao is built the first time any thread asks and is shared from then on.
  @Override
  public AdDao adDao() {
    if (_adDao != null) {
      return _adDao;
    } else {
      synchronized(this) {
        if(_adDao == null) {
          _adDao = new AdDao_Impl(this);
        }
        return _adDao;
      }
    }
  }

  // The method is named interstitiaListDao as declared in ContentDatabase, and it fills the
  // _interstitialListDao field.
  @Override
  public InterstitialListDao interstitiaListDao() {
    if (_interstitialListDao != null) {
      return _interstitialListDao;
    } else {
      synchronized(this) {
        if(_interstitialListDao == null) {
          _interstitialListDao = new InterstitialListDao_Impl(this);
        }
        return _interstitialListDao;
      }
    }
  }

  // The last of the 17 getters: a single ArticleListDao_Impl per database, created under the
  // shared lock.
  @Override
  public ArticleListDao articleListDao() {
    if (_articleListDao != null) {
      return _articleListDao;
    } else {
      synchronized(this) {
        if(_articleListDao == null) {
          _articleListDao = new ArticleListDao_Impl(this);
        }
        return _articleListDao;
      }
    }
  }
}
