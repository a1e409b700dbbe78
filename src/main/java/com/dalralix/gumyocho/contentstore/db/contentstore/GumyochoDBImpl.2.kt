/*
 * Sets up the content store's SQLite database over one SqlDriver. GumyochoDBImpl gives each table
 * its own queries object, and all of them share the driver and the transaction support inherited
 * from TransacterImpl. Its nested Schema builds the tables, two views and the indexes at version
 * 1. The schema has to exist on the driver before any query runs, because the queries objects only
 * issue statements against tables already there. Most content tables share a uri key, a unique
 * hash, a revision and two millisecond timestamps, and hashing_view merges those uri and hash
 * pairs into one sorted list. Migration does nothing, so the layout built in create is the only
 * one the code defines.
 */
package com.dalralix.gumyocho.contentstore.db.contentstore

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

import com.dalralix.gumyocho.contentstore.db.AchievementRecord
import com.dalralix.gumyocho.contentstore.db.AchievementRecordQueries
import com.dalralix.gumyocho.contentstore.db.ActivityRecord
import com.dalralix.gumyocho.contentstore.db.ActivityRecordQueries
import com.dalralix.gumyocho.contentstore.db.AdvertRecord
import com.dalralix.gumyocho.contentstore.db.AdvertRecordQueries
import com.dalralix.gumyocho.contentstore.db.ArtefactRecord
import com.dalralix.gumyocho.contentstore.db.ArtefactRecordQueries
import com.dalralix.gumyocho.contentstore.db.AssetRecord
import com.dalralix.gumyocho.contentstore.db.AssetRecordQueries
import com.dalralix.gumyocho.contentstore.db.BrandRecord
import com.dalralix.gumyocho.contentstore.db.BrandRecordQueries
import com.dalralix.gumyocho.contentstore.db.BundleRecord
import com.dalralix.gumyocho.contentstore.db.BundleRecordQueries
import com.dalralix.gumyocho.contentstore.db.ChaseRecord
import com.dalralix.gumyocho.contentstore.db.ChaseRecordQueries
import com.dalralix.gumyocho.contentstore.db.CollectionRecord
import com.dalralix.gumyocho.contentstore.db.CollectionRecordQueries
import com.dalralix.gumyocho.contentstore.db.ConversationRecord
import com.dalralix.gumyocho.contentstore.db.ConversationRecordQueries
import com.dalralix.gumyocho.contentstore.db.CurrencyRecord
import com.dalralix.gumyocho.contentstore.db.CurrencyRecordQueries
import com.dalralix.gumyocho.contentstore.db.EpisodeAssetRecordQueries
import com.dalralix.gumyocho.contentstore.db.EpisodeRecord
import com.dalralix.gumyocho.contentstore.db.EpisodeRecordQueries
import com.dalralix.gumyocho.contentstore.db.ExerciseRecord
import com.dalralix.gumyocho.contentstore.db.ExerciseRecordQueries
import com.dalralix.gumyocho.contentstore.db.GumyochoDB
import com.dalralix.gumyocho.contentstore.db.InterstitialCollectionRecord
import com.dalralix.gumyocho.contentstore.db.InterstitialCollectionRecordQueries
import com.dalralix.gumyocho.contentstore.db.ItemFrequencyTableRecord
import com.dalralix.gumyocho.contentstore.db.ItemFrequencyTableRecordQueries
import com.dalralix.gumyocho.contentstore.db.NewsRecord
import com.dalralix.gumyocho.contentstore.db.NewsRecordQueries
import com.dalralix.gumyocho.contentstore.db.NodesRecord
import com.dalralix.gumyocho.contentstore.db.NodesRecordQueries
import com.dalralix.gumyocho.contentstore.db.RaceRecord
import com.dalralix.gumyocho.contentstore.db.RaceRecordQueries
import com.dalralix.gumyocho.contentstore.db.ScreenRecord
import com.dalralix.gumyocho.contentstore.db.ScreenRecordQueries
import com.dalralix.gumyocho.contentstore.db.StructureRecord
import com.dalralix.gumyocho.contentstore.db.StructureRecordQueries
import com.dalralix.gumyocho.contentstore.db.SupplyRecord
import com.dalralix.gumyocho.contentstore.db.SupplyRecordQueries
import com.dalralix.gumyocho.contentstore.db.TrainingPlanCollectionRecord
import com.dalralix.gumyocho.contentstore.db.TrainingPlanCollectionRecordQueries
import com.dalralix.gumyocho.contentstore.db.TrainingPlanRecord
import com.dalralix.gumyocho.contentstore.db.TrainingPlanRecordQueries
import com.dalralix.gumyocho.contentstore.db.TrophyRecord
import com.dalralix.gumyocho.contentstore.db.TrophyRecordQueries

/**
 * Passes the driver to TransacterImpl, so transaction blocks opened on this object and statements
 * run by any of its queries objects all go through the same SqlDriver. That is what lets writes to
 * several tables, for example EpisodeRecord and EpisodeAssetRecord, commit or roll back together.
 */
internal class GumyochoDBImpl : TransacterImpl, GumyochoDB {
    /**
     * Each queries property is assigned exactly once in the constructor and never reassigned. None
     * of them has a connection or transaction state of its own apart from the shared driver.
     */
    override val achievementRecordQueries: AchievementRecordQueries

    override val activityRecordQueries: ActivityRecordQueries

    override val advertRecordQueries: AdvertRecordQueries

    override val artefactRecordQueries: ArtefactRecordQueries

    override val assetRecordQueries: AssetRecordQueries

    override val brandRecordQueries: BrandRecordQueries

    override val bundleRecordQueries: BundleRecordQueries

    override val chaseRecordQueries: ChaseRecordQueries

    override val collectionRecordQueries: CollectionRecordQueries

    override val conversationRecordQueries: ConversationRecordQueries

    override val currencyRecordQueries: CurrencyRecordQueries

    /**
     * Built from the driver alone, unlike the other queries objects. Its table,
     * EpisodeAssetRecord, holds only two TEXT key columns.
     */
    override val episodeAssetRecordQueries: EpisodeAssetRecordQueries

    override val episodeRecordQueries: EpisodeRecordQueries

    override val exerciseRecordQueries: ExerciseRecordQueries

    override val interstitialCollectionRecordQueries: InterstitialCollectionRecordQueries

    override val itemFrequencyTableRecordQueries: ItemFrequencyTableRecordQueries

    override val newsRecordQueries: NewsRecordQueries

    override val nodesRecordQueries: NodesRecordQueries

    override val raceRecordQueries: RaceRecordQueries

    override val screenRecordQueries: ScreenRecordQueries

    override val structureRecordQueries: StructureRecordQueries

    override val supplyRecordQueries: SupplyRecordQueries

    override val trainingPlanCollectionRecordQueries: TrainingPlanCollectionRecordQueries

    override val trainingPlanRecordQueries: TrainingPlanRecordQueries

    override val trophyRecordQueries: TrophyRecordQueries

    /**
     * Takes the driver plus one Adapter for each record type except EpisodeAssetRecord, and hands
     * each adapter to the queries object of the matching table. Every parameter is typed to its
     * own record's Adapter, so passing an adapter to the wrong table fails to compile.
     * super(driver) runs before the assignments, so the transacter exists before any queries
     * object does. Nothing here creates tables; a query run on a driver without the schema ends in
     * an SQL error from the driver.
     */
    constructor(driver: SqlDriver, achievementRecordAdapter: AchievementRecord.Adapter, activityRecordAdapter: ActivityRecord.Adapter, advertRecordAdapter: AdvertRecord.Adapter, artefactRecordAdapter: ArtefactRecord.Adapter, assetRecordAdapter: AssetRecord.Adapter, brandRecordAdapter: BrandRecord.Adapter, bundleRecordAdapter: BundleRecord.Adapter, chaseRecordAdapter: ChaseRecord.Adapter, collectionRecordAdapter: CollectionRecord.Adapter, conversationRecordAdapter: ConversationRecord.Adapter, currencyRecordAdapter: CurrencyRecord.Adapter, episodeRecordAdapter: EpisodeRecord.Adapter, exerciseRecordAdapter: ExerciseRecord.Adapter, interstitialCollectionRecordAdapter: InterstitialCollectionRecord.Adapter, itemFrequencyTableRecordAdapter: ItemFrequencyTableRecord.Adapter, newsRecordAdapter: NewsRecord.Adapter, nodesRecordAdapter: NodesRecord.Adapter, raceRecordAdapter: RaceRecord.Adapter, screenRecordAdapter: ScreenRecord.Adapter, structureRecordAdapter: StructureRecord.Adapter, supplyRecordAdapter: SupplyRecord.Adapter, trainingPlanCollectionRecordAdapter: TrainingPlanCollectionRecord.Adapter, trainingPlanRecordAdapter: TrainingPlanRecord.Adapter, trophyRecordAdapter: TrophyRecord.Adapter) : super(driver) {
        // These assignments are independent of each other, so their order has no effect; each one
        // only pairs the shared driver with that table's adapter.
        this.achievementRecordQueries = AchievementRecordQueries(driver, achievementRecordAdapter)
        this.activityRecordQueries = ActivityRecordQueries(driver, activityRecordAdapter)
        this.advertRecordQueries = AdvertRecordQueries(driver, advertRecordAdapter)
        this.artefactRecordQueries = ArtefactRecordQueries(driver, artefactRecordAdapter)
        this.assetRecordQueries = AssetRecordQueries(driver, assetRecordAdapter)
        this.brandRecordQueries = BrandRecordQueries(driver, brandRecordAdapter)
        this.bundleRecordQueries = BundleRecordQueries(driver, bundleRecordAdapter)
        this.chaseRecordQueries = ChaseRecordQueries(driver, chaseRecordAdapter)
        this.collectionRecordQueries = CollectionRecordQueries(driver, collectionRecordAdapter)
        this.conversationRecordQueries = ConversationRecordQueries(driver, conversationRecordAdapter)
        this.currencyRecordQueries = CurrencyRecordQueries(driver, currencyRecordAdapter)
        this.episodeAssetRecordQueries = EpisodeAssetRecordQueries(driver)
        this.episodeRecordQueries = EpisodeRecordQueries(driver, episodeRecordAdapter)
        this.exerciseRecordQueries = ExerciseRecordQueries(driver, exerciseRecordAdapter)
        this.interstitialCollectionRecordQueries = InterstitialCollectionRecordQueries(driver,
            interstitialCollectionRecordAdapter)
        this.itemFrequencyTableRecordQueries = ItemFrequencyTableRecordQueries(driver,
            itemFrequencyTableRecordAdapter)
        this.newsRecordQueries = NewsRecordQueries(driver, newsRecordAdapter)
        this.nodesRecordQueries = NodesRecordQueries(driver, nodesRecordAdapter)
        this.raceRecordQueries = RaceRecordQueries(driver, raceRecordAdapter)
        this.screenRecordQueries = ScreenRecordQueries(driver, screenRecordAdapter)
        this.structureRecordQueries = StructureRecordQueries(driver, structureRecordAdapter)
        this.supplyRecordQueries = SupplyRecordQueries(driver, supplyRecordAdapter)
        this.trainingPlanCollectionRecordQueries =
                TrainingPlanCollectionRecordQueries(driver, trainingPlanCollectionRecordAdapter)
        this.trainingPlanRecordQueries = TrainingPlanRecordQueries(driver, trainingPlanRecordAdapter)
        this.trophyRecordQueries = TrophyRecordQueries(driver, trophyRecordAdapter)
    }

    /**
     * Implements SQLDelight's SqlSchema contract. create builds every object from nothing, and
     * migrate is the hook for moving a database between versions.
     */
    public object Schema : SqlSchema {
        /**
         * Raising this number while migrate stays empty would leave existing databases with the
         * layout that create built at version 1.
         */
        override val version: Long
            get() = 1

        /**
         * Runs each DDL statement in turn. The null identifier means no prepared statement is
         * cached, and 0 means no parameters are bound. Tables come first, then the two views, then
         * the indexes, so every view and index is created after the tables it names. Several
         * statements lack IF NOT EXISTS: the EpisodeAssetRecord table, the episodeForList view and
         * most indexes. create therefore expects a database without those objects. If they already
         * exist, the driver raises an error partway through and the remaining statements are
         * skipped.
         */
        override fun create(driver: SqlDriver): QueryResult<Unit> {
            // Starts the run of content tables that share five leading columns. uri is the primary
            // key, and hash must be unique within the table, so two rows with the same hash
            // conflict. revision becomes 0 when an insert leaves it out, and published_millis and
            // updated_millis are both required. trimMargin strips everything up to each '|', so
            // the driver receives the SQL without the Kotlin indentation.
            driver.execute(null,
                    """
            |CREATE TABLE IF NOT EXISTS AchievementRecord (
            |    uri TEXT NOT NULL PRIMARY KEY,
            |    hash TEXT NOT NULL UNIQUE,
            |    revision INTEGER NOT NULL DEFAULT 0,
            |    published_millis INTEGER NOT NULL,
            |    updated_millis INTEGER NOT NULL,
            |
            |    name BLOB ,
            |    icon TEXT NOT NULL,
            |    sortingName TEXT NOT NULL,
            |    googlePlayIdentifier TEXT NOT NULL,
            |    preCompletionCaption BLOB,
            |    postCompletionCaption BLOB,
            |
            |    revealCondition BLOB,
            |    completionCondition BLOB)
            """.trimMargin(), 0)
            // exerciseUri is nullable TEXT with no foreign key, so SQLite does not check it
            // against ExerciseRecord rows.
            driver.execute(null,
                    """
            |CREATE TABLE IF NOT EXISTS ActivityRecord (
            |    uri TEXT NOT NULL PRIMARY KEY,
            |    hash TEXT NOT NULL UNIQUE,
            |    revision INTEGER NOT NULL DEFAULT 0,
            |    published_millis INTEGER NOT NULL,
            |    updated_millis INTEGER NOT NULL,
            |
            |    title BLOB,
            |    iconRef TEXT NOT NULL,
            |    color TEXT NOT NULL,
            |    exerciseUri TEXT)
            """.trimMargin(), 0)
            // Unlike most content tables, the display fields here are TEXT NOT NULL rather than
            // BLOB. An insert must supply icon, title, caption and postRunCardMode, while url and
            // preRollClips may be null.
            driver.execute(null,
                    """
            |CREATE TABLE IF NOT EXISTS AdvertRecord (
            |    uri TEXT NOT NULL PRIMARY KEY,
            |    hash TEXT NOT NULL UNIQUE,
            |    revision INTEGER NOT NULL DEFAULT 0,
            |    published_millis INTEGER NOT NULL,
            |    updated_millis INTEGER NOT NULL,
            |
            |    icon TEXT NOT NULL,
            |    title TEXT NOT NULL,
            |    caption TEXT NOT NULL,
            |    postRunCardMode TEXT NOT NULL,
            |    url TEXT,
            |    preRollClips TEXT)
            """.trimMargin(), 0)
            // brand is required here and is indexed by artefact_brand_idx, which is created
            // further down.
            driver.execute(null,
                    """
            |CREATE TABLE IF NOT EXISTS ArtefactRecord (
            |    uri TEXT NOT NULL PRIMARY KEY,
            |    hash TEXT NOT NULL UNIQUE,
            |    revision INTEGER NOT NULL DEFAULT 0,
            |    published_millis INTEGER NOT NULL,
            |    updated_millis INTEGER NOT NULL,
            |
            |    name BLOB,
            |    caption BLOB,
            |    iconRef TEXT NOT NULL,
            |    brand TEXT NOT NULL,
            |    artworkRef BLOB)
            """.trimMargin(), 0)
            // Keyed by ref rather than uri and has no hash column, so this table does not appear
            // in hashing_view. fileSize, media and downloadState are required. width, height,
            // duration and vectorized may be null. media, language and downloadState each get a
            // single-column index below.
            driver.execute(null,
                    """
            |CREATE TABLE IF NOT EXISTS AssetRecord (
            |    ref TEXT NOT NULL PRIMARY KEY,
            |    language TEXT,
            |    fileSize INTEGER NOT NULL,
            |    media TEXT NOT NULL,
            |    width INTEGER,
            |    height INTEGER,
            |    duration INTEGER,
            |    vectorized INTEGER,
            |    downloadState INTEGER NOT NULL
            |    )
            """.trimMargin(), 0)
            // Link table between episodes and assets. The composite primary key allows one row per
            // (episodeUri, assetRef) pair, so inserting the same pair twice conflicts. It is
            // created before EpisodeRecord, which SQLite accepts because foreign key targets are
            // checked when rows change, not when the table is defined. ON DELETE CASCADE removes
            // link rows when either the episode or the asset is deleted, but only on a connection
            // with SQLite foreign key enforcement switched on.
            driver.execute(null,
                    """
            |CREATE TABLE EpisodeAssetRecord (
            |    episodeUri TEXT NOT NULL,
            |    assetRef TEXT NOT NULL,
            |    PRIMARY KEY (episodeUri, assetRef),
            |    FOREIGN KEY (episodeUri) REFERENCES EpisodeRecord(uri) ON DELETE CASCADE,
            |    FOREIGN KEY (assetRef) REFERENCES AssetRecord(ref) ON DELETE CASCADE
            |)
            """.trimMargin(), 0)
            // Follows the shared column pattern. banner and icon are required TEXT, and name may
            // be null.
            driver.execute(null,
                    """
            |CREATE TABLE IF NOT EXISTS BrandRecord (
            |    uri TEXT NOT NULL PRIMARY KEY,
            |    hash TEXT NOT NULL UNIQUE,
            |    revision INTEGER NOT NULL DEFAULT 0,
            |    published_millis INTEGER NOT NULL,
            |    updated_millis INTEGER NOT NULL,
            |    name BLOB,
            |    banner TEXT NOT NULL,
            |    icon TEXT NOT NULL)
            """.trimMargin(), 0)
            // Keyed by hash alone, with no uri, so it is left out of hashing_view. sequence_number
            // is required and patches_sequence_number may be null. date_millis_idx below covers
            // lookups and ordering by date_millis.
            driver.execute(null,
                    """
            |CREATE TABLE IF NOT EXISTS BundleRecord (
            |    hash TEXT NOT NULL PRIMARY KEY,
            |    date_millis INTEGER NOT NULL,
            |    sequence_number INTEGER NOT NULL,
            |    patches_sequence_number INTEGER
            |)
            """.trimMargin(), 0)
            // Apart from icon, every content column here is nullable. supplyPenaltyMin and
            // supplyPenaltyMax are separate INTEGER columns, and no constraint relates one to the
            // other.
            driver.execute(null,
                    """
            |CREATE TABLE IF NOT EXISTS ChaseRecord (
            |    uri TEXT NOT NULL PRIMARY KEY,
            |    hash TEXT NOT NULL UNIQUE,
            |    revision INTEGER NOT NULL DEFAULT 0,
            |    published_millis INTEGER NOT NULL,
            |    updated_millis INTEGER NOT NULL,
            |    icon TEXT NOT NULL,
            |    title BLOB,
            |    ttsStart BLOB,
            |    ttsFailure BLOB,
            |    ttsSuccess BLOB,
            |    audioBed BLOB,
            |    audioStart BLOB,
            |    audioFailure BLOB,
            |    audioSuccess BLOB,
            |    labelSuccess BLOB,
            |    labelFailure BLOB,
            |    dangerLevels BLOB,
            |    supplyPenaltyMin INTEGER,
            |    supplyPenaltyMax INTEGER
            |    )
            """.trimMargin(), 0)
            // bannerRef is nullable TEXT and entries is a nullable BLOB, so a collection row can
            // be stored with only the shared columns filled.
            driver.execute(null,
                    """
            |CREATE TABLE IF NOT EXISTS CollectionRecord (
            |    uri TEXT NOT NULL PRIMARY KEY,
            |    hash TEXT NOT NULL UNIQUE,
            |    revision INTEGER NOT NULL DEFAULT 0,
            |    published_millis INTEGER NOT NULL,
            |    updated_millis INTEGER NOT NULL,
            |    title BLOB,
            |    subtitle BLOB,
            |    introduction BLOB,
            |    bannerRef TEXT,
            |    entries BLOB
            |)
            """.trimMargin(), 0)
            // name is nullable TEXT, while most other tables store names as BLOB.
            driver.execute(null,
                    """
            |CREATE TABLE IF NOT EXISTS ConversationRecord (
            |    uri TEXT NOT NULL PRIMARY KEY,
            |    hash TEXT NOT NULL UNIQUE,
            |    revision INTEGER NOT NULL DEFAULT 0,
            |    published_millis INTEGER NOT NULL,
            |    updated_millis INTEGER NOT NULL,
            |
            |    name TEXT,
            |    scripts BLOB)
            """.trimMargin(), 0)
            // brand is required and indexed by currencyBrandIdx. Both artwork and brand must be
            // present on every row.
            driver.execute(null,
                    """
            |CREATE TABLE IF NOT EXISTS CurrencyRecord (
            |    uri TEXT NOT NULL PRIMARY KEY,
            |    hash TEXT NOT NULL UNIQUE,
            |    revision INTEGER NOT NULL DEFAULT 0,
            |    published_millis INTEGER NOT NULL,
            |    updated_millis INTEGER NOT NULL,
            |
            |    brand TEXT NOT NULL,
            |    artwork TEXT NOT NULL,
            |    name BLOB,
            |    description BLOB)
            """.trimMargin(), 0)
            // The widest table. The relationship columns are plain nullable TEXT with no foreign
            // keys, so SQLite does not enforce them. dontPlayAds gets 0 only when an insert omits
            // it; the column is still nullable, so an explicit NULL stays NULL. playerCode drives
            // both the order of episodeForList and the episodeSortOrder index.
            driver.execute(null,
                    """
            |CREATE TABLE IF NOT EXISTS EpisodeRecord (
            |    uri TEXT NOT NULL PRIMARY KEY,
            |    hash TEXT NOT NULL UNIQUE,
            |    revision INTEGER NOT NULL DEFAULT 0,
            |    published_millis INTEGER NOT NULL,
            |    updated_millis INTEGER NOT NULL,
            |
            |    brand TEXT NOT NULL,
            |
            |    icons BLOB,
            |    codas BLOB,
            |    extendedAssets BLOB,
            |
            |    banner TEXT NOT NULL,
            |
            |    title BLOB,
            |    subtitle BLOB,
            |    teaser BLOB,
            |    summary BLOB,
            |    playerCode TEXT NOT NULL,
            |    playerShortCode TEXT NOT NULL,
            |
            |    listIconRef TEXT,
            |    listIconBackgroundColor TEXT,
            |    shareText BLOB,
            |    launchDate TEXT ,
            |
            |    events BLOB,
            |
            |    supportedLanguages TEXT,
            |
            |    castCredits BLOB,
            |    crewCredits BLOB,
            |    musicCredits BLOB,
            |
            |    previouslyOnScene BLOB,
            |    nextOnScene BLOB,
            |
            |    ttsStart BLOB,
            |    ttsEnd BLOB,
            |
            |    decisions BLOB,
            |    entitlements TEXT,
            |
            |    startBehavior TEXT,
            |    dontPlayAds INTEGER DEFAULT 0,
            |    fixedGoalMeters INTEGER,
            |    fixedGoalSeconds INTEGER,
            |
            |    trainingPlan BLOB,
            |
            |    relationshipRoot TEXT,
            |    relationshipNext TEXT,
            |    relationshipPrevious TEXT,
            |    relationshipAlt TEXT,
            |    relationshipRadio TEXT,
            |    relationshipParentNode TEXT,
            |    relationshipRootNode TEXT,
            |    relationshipRace TEXT
            | )
            """.trimMargin(), 0)
            // title, artwork and body are all TEXT NOT NULL, so an exercise row cannot be stored
            // with any of them missing.
            driver.execute(null,
                    """
            |CREATE TABLE IF NOT EXISTS ExerciseRecord (
            |    uri TEXT NOT NULL PRIMARY KEY,
            |    hash TEXT NOT NULL UNIQUE,
            |    revision INTEGER NOT NULL DEFAULT 0,
            |    published_millis INTEGER NOT NULL,
            |    updated_millis INTEGER NOT NULL,
            |
            |    title TEXT NOT NULL,
            |    artwork TEXT NOT NULL,
            |    body TEXT NOT NULL)
            """.trimMargin(), 0)
            // The only column beyond the shared five is interstitials, a nullable BLOB.
            driver.execute(null,
                    """
            |CREATE TABLE IF NOT EXISTS InterstitialCollectionRecord (
            |    uri TEXT NOT NULL PRIMARY KEY,
            |    hash TEXT NOT NULL UNIQUE,
            |    revision INTEGER NOT NULL DEFAULT 0,
            |    published_millis INTEGER NOT NULL,
            |    updated_millis INTEGER NOT NULL,
            |
            |    interstitials BLOB)
            """.trimMargin(), 0)
            // name is required TEXT here, unlike the nullable BLOB names in most other tables.
            driver.execute(null,
                    """
            |CREATE TABLE IF NOT EXISTS ItemFrequencyTableRecord (
            |    uri TEXT NOT NULL PRIMARY KEY,
            |    hash TEXT NOT NULL UNIQUE,
            |    revision INTEGER NOT NULL DEFAULT 0,
            |    published_millis INTEGER NOT NULL,
            |    updated_millis INTEGER NOT NULL,
            |
            |    name TEXT NOT NULL,
            |    supplyFrequencies BLOB)
            """.trimMargin(), 0)
            // title is the only BLOB column declared NOT NULL in this schema, so a news row needs
            // one. bannerRef is a BLOB here, while the banner references in other tables are TEXT.
            driver.execute(null,
                    """
            |CREATE TABLE IF NOT EXISTS NewsRecord (
            |    uri TEXT NOT NULL PRIMARY KEY,
            |    hash TEXT NOT NULL UNIQUE,
            |    revision INTEGER NOT NULL DEFAULT 0,
            |    published_millis INTEGER NOT NULL,
            |    updated_millis INTEGER NOT NULL,
            |
            |    title BLOB NOT NULL,
            |    schema TEXT NOT NULL,
            |    brand TEXT,
            |    body BLOB,
            |    lead BLOB,
            |    url TEXT,
            |    bannerRef BLOB,
            |    icons BLOB)
            """.trimMargin(), 0)
            // uuid_value is required and indexed by nodeds_uuid_idx. That index is not unique, so
            // several rows may share a uuid_value.
            driver.execute(null,
                    """
            |CREATE TABLE IF NOT EXISTS NodesRecord (
            |    uri TEXT NOT NULL PRIMARY KEY,
            |    hash TEXT NOT NULL UNIQUE,
            |    revision INTEGER NOT NULL DEFAULT 0,
            |    published_millis INTEGER NOT NULL,
            |    updated_millis INTEGER NOT NULL,
            |
            |    brand TEXT,
            |    uuid_value TEXT NOT NULL,
            |    screenNode BLOB,
            |    nodes BLOB)
            """.trimMargin(), 0)
            // Holds start_millis, finish_millis, epilogue_millis and launch_epoch_days as required
            // INTEGER columns, and raceSortOrder indexes start_millis. The declared type Text
            // behaves exactly like TEXT, because SQLite type names ignore case.
            driver.execute(null,
                    """
            |CREATE TABLE IF NOT EXISTS RaceRecord (
            |    uri TEXT NOT NULL PRIMARY KEY,
            |    hash TEXT NOT NULL UNIQUE,
            |    revision INTEGER NOT NULL DEFAULT 0,
            |    published_millis INTEGER NOT NULL,
            |    updated_millis INTEGER NOT NULL,
            |
            |    name BLOB,
            |    brand Text NOT NULL,
            |    parts BLOB,
            |    entitlements TEXT,
            |    banner TEXT NOT NULL,
            |    edition BLOB,
            |    tagline BLOB,
            |    headline BLOB,
            |    description BLOB,
            |    start_millis INTEGER NOT NULL,
            |    finish_millis INTEGER NOT NULL,
            |    launch_epoch_days INTEGER NOT NULL,
            |    epilogue_millis INTEGER NOT NULL,
            |    trailier TEXT,
            |    trailerThumbnail TEXT,
            |    storyExtras BLOB)
            """.trimMargin(), 0)
            // languageTag, displayFromMillis and displayToMillis are required. Both composite
            // indexes below start with an equality column (screen or brand) followed by the two
            // millisecond bounds. A query that fixes screen or brand and then filters the display
            // window can use them; a query filtering only the millis cannot use the leading
            // column.
            driver.execute(null,
                    """
            |CREATE TABLE IF NOT EXISTS ScreenRecord (
            |    uri TEXT NOT NULL PRIMARY KEY,
            |    hash TEXT NOT NULL UNIQUE,
            |    revision INTEGER NOT NULL DEFAULT 0,
            |    published_millis INTEGER NOT NULL,
            |    updated_millis INTEGER NOT NULL,
            |
            |    screen TEXT NOT NULL,
            |    title TEXT,
            |    brand TEXT,
            |    languageTag TEXT NOT NULL,
            |    displayFromMillis INTEGER NOT NULL,
            |    displayToMillis INTEGER NOT NULL,
            |    sections BLOB
            |)
            """.trimMargin(), 0)
            // permanent and onlyOne are nullable INTEGER columns with no default, so a row can
            // leave them NULL rather than 0 or 1.
            driver.execute(null,
                    """
            |CREATE TABLE IF NOT EXISTS StructureRecord (
            |    uri TEXT NOT NULL PRIMARY KEY,
            |    hash TEXT NOT NULL UNIQUE,
            |    revision INTEGER NOT NULL DEFAULT 0,
            |    published_millis INTEGER NOT NULL,
            |    updated_millis INTEGER NOT NULL,
            |
            |    name BLOB,
            |    caption BLOB,
            |
            |    width INTEGER,
            |    height INTEGER,
            |
            |    permanent INTEGER,
            |    onlyOne INTEGER,
            |
            |    levels BLOB,
            |    addons BLOB)
            """.trimMargin(), 0)
            // artworkRef and brand are required, and brand gets supply_brand_idx. currencyRef is
            // nullable TEXT with no foreign key to CurrencyRecord.
            driver.execute(null,
                    """
            |CREATE TABLE IF NOT EXISTS SupplyRecord (
            |    uri TEXT NOT NULL PRIMARY KEY,
            |    hash TEXT NOT NULL UNIQUE,
            |    revision INTEGER NOT NULL DEFAULT 0,
            |    published_millis INTEGER NOT NULL,
            |    updated_millis INTEGER NOT NULL,
            |
            |    name BLOB,
            |    caption BLOB,
            |    currencyRef TEXT,
            |    singularName BLOB,
            |    pluralName BLOB,
            |    artworkRef TEXT NOT NULL,
            |    backgroundColor TEXT,
            |    brand TEXT NOT NULL
            |    )
            """.trimMargin(), 0)
            // plans is required TEXT, while the title and captions are nullable BLOBs.
            driver.execute(null,
                    """
            |CREATE TABLE IF NOT EXISTS TrainingPlanCollectionRecord (
            |    uri TEXT NOT NULL PRIMARY KEY,
            |    hash TEXT NOT NULL UNIQUE,
            |    revision INTEGER NOT NULL DEFAULT 0,
            |    published_millis INTEGER NOT NULL,
            |    updated_millis INTEGER NOT NULL,
            |
            |    title BLOB,
            |    caption BLOB,
            |    detailedCaption BLOB,
            |    associatedColor TEXT NOT NULL,
            |    icon TEXT NOT NULL,
            |    banner TEXT NOT NULL,
            |    plans TEXT NOT NULL)
            """.trimMargin(), 0)
            // supportedLanguages sits among the shared columns here rather than after them. Column
            // position only matters to statements that rely on column order, such as SELECT * or
            // INSERT without a column list.
            driver.execute(null,
                    """
            |CREATE TABLE IF NOT EXISTS TrainingPlanRecord (
            |    uri TEXT NOT NULL PRIMARY KEY,
            |    hash TEXT NOT NULL UNIQUE,
            |    revision INTEGER NOT NULL DEFAULT 0,
            |    published_millis INTEGER NOT NULL,
            |    updated_millis INTEGER NOT NULL,
            |    supportedLanguages TEXT,
            |
            |    title BLOB,
            |    banner TEXT NOT NULL,
            |    teaser BLOB,
            |    summary BLOB,
            |    workouts BLOB)
            """.trimMargin(), 0)
            // shortDescription and longDescription share a line but are two separate nullable BLOB
            // columns.
            driver.execute(null,
                    """
            |CREATE TABLE IF NOT EXISTS TrophyRecord (
            |    uri TEXT NOT NULL PRIMARY KEY,
            |    hash TEXT NOT NULL UNIQUE,
            |    revision INTEGER NOT NULL DEFAULT 0,
            |    published_millis INTEGER NOT NULL,
            |    updated_millis INTEGER NOT NULL,
            |    name BLOB,
            |    shortDescription BLOB, longDescription BLOB,
            |    artwork BLOB,
            |    episodes TEXT,
            |    price BLOB,
            |    shopCommentary BLOB,
            |    trophyCommentary BLOB)
            """.trimMargin(), 0)
            // Exposes a subset of EpisodeRecord columns and leaves out hash and the larger BLOBs,
            // such as credits, events and decisions. A plain SELECT from the view returns rows in
            // playerCode order. That order is text order: codes 'B1', 'A2' and 'A10' come back as
            // 'A10', 'A2', 'B1', because '1' sorts before '2'.
            driver.execute(null,
                    """
            |CREATE VIEW episodeForList AS
            |    SELECT
            |        uri, revision, published_millis, updated_millis,
            |        relationshipRoot, relationshipNext, relationshipPrevious, relationshipAlt, relationshipRadio, relationshipParentNode, relationshipRootNode, relationshipRace,
            |        supportedLanguages,
            |        brand, icons, title, subtitle, playerShortCode, playerCode, banner, teaser, summary,
            |        listIconRef, listIconBackgroundColor, entitlements
            |    FROM EpisodeRecord
            |    ORDER BY EpisodeRecord.playerCode
            """.trimMargin(), 0)
            // Produces one string per row from every table that has both uri and hash, built as
            // uri, then '#', then hash. A row with uri 'x' and hash 'y' yields 'x#y'. Both columns
            // are NOT NULL, so the concatenation is never NULL. UNION ALL keeps duplicate strings
            // instead of merging them, and the outer ORDER BY sorts the combined list ascending.
            // AssetRecord, BundleRecord and EpisodeAssetRecord are not included. A new content
            // table only appears here if a SELECT for it is added to this union.
            driver.execute(null,
                    """
            |CREATE VIEW IF NOT EXISTS hashing_view AS
            |SELECT uri_hash FROM (
            |    SELECT AchievementRecord.uri || '#' || AchievementRecord.hash AS uri_hash FROM AchievementRecord
            |    UNION ALL
            |    SELECT ActivityRecord.uri || '#' || ActivityRecord.hash AS uri_hash FROM ActivityRecord
            |    UNION ALL
            |    SELECT AdvertRecord.uri || '#' || AdvertRecord.hash AS uri_hash FROM AdvertRecord
            |    UNION ALL
            |    SELECT ArtefactRecord.uri || '#' || ArtefactRecord.hash AS uri_hash FROM ArtefactRecord
            |    UNION ALL
            |    SELECT BrandRecord.uri || '#' || BrandRecord.hash AS uri_hash FROM BrandRecord
            |    UNION ALL
            |    SELECT ChaseRecord.uri || '#' || ChaseRecord.hash AS uri_hash FROM ChaseRecord
            |    UNION ALL
            |    SELECT CollectionRecord.uri || '#' || CollectionRecord.hash AS uri_hash FROM CollectionRecord
            |    UNION ALL
            |    SELECT ConversationRecord.uri || '#' || ConversationRecord.hash AS uri_hash FROM ConversationRecord
            |    UNION ALL
            |    SELECT CurrencyRecord.uri || '#' || CurrencyRecord.hash AS uri_hash FROM CurrencyRecord
            |    UNION ALL
            |    SELECT EpisodeRecord.uri || '#' || EpisodeRecord.hash AS uri_hash FROM EpisodeRecord
            |    UNION ALL
            |    SELECT ExerciseRecord.uri || '#' || ExerciseRecord.hash AS uri_hash FROM ExerciseRecord
            |    UNION ALL
            |    SELECT InterstitialCollectionRecord.uri || '#' || InterstitialCollectionRecord.hash AS uri_hash FROM InterstitialCollectionRecord
            |    UNION ALL
            |    SELECT ItemFrequencyTableRecord.uri || '#' || ItemFrequencyTableRecord.hash AS uri_hash FROM ItemFrequencyTableRecord
            |    UNION ALL
            |    SELECT NewsRecord.uri || '#' || NewsRecord.hash AS uri_hash FROM NewsRecord
            |    UNION ALL
            |    SELECT NodesRecord.uri || '#' || NodesRecord.hash AS uri_hash FROM NodesRecord
            |    UNION ALL
            |    SELECT ScreenRecord.uri || '#' || ScreenRecord.hash AS uri_hash FROM ScreenRecord
            |    UNION ALL
            |    SELECT StructureRecord.uri || '#' || StructureRecord.hash AS uri_hash FROM StructureRecord
            |    UNION ALL
            |    SELECT SupplyRecord.uri || '#' || SupplyRecord.hash AS uri_hash FROM SupplyRecord
            |    UNION ALL
            |    SELECT TrainingPlanCollectionRecord.uri || '#' || TrainingPlanCollectionRecord.hash AS uri_hash FROM TrainingPlanCollectionRecord
            |    UNION ALL
            |    SELECT TrainingPlanRecord.uri || '#' || TrainingPlanRecord.hash AS uri_hash FROM TrainingPlanRecord
            |    UNION ALL
            |    SELECT TrophyRecord.uri || '#' || TrophyRecord.hash AS uri_hash FROM TrophyRecord
            |    UNION ALL
            |    SELECT RaceRecord.uri || '#' || RaceRecord.hash AS uri_hash FROM RaceRecord
            |) ORDER BY uri_hash ASC
            """.trimMargin(), 0)
            // Index creation starts here, after every table exists. This one serves filtering
            // ArtefactRecord rows by brand. Like most indexes below, it lacks IF NOT EXISTS, so it
            // fails if the index is already present.
            driver.execute(null,
                    "CREATE INDEX artefact_brand_idx ON ArtefactRecord(brand)",
                    0)
            // The three AssetRecord indexes each cover one column. downloadState is required, so
            // every asset row has a value that a query on download state can find through its
            // index.
            driver.execute(null,
                    "CREATE INDEX media_idx_v2 ON AssetRecord(media)",
                    0)
            driver.execute(null,
                    "CREATE INDEX parent_lang_idx_v2 ON AssetRecord(language)",
                    0)
            driver.execute(null,
                    "CREATE INDEX downloaded_idx_v2 ON AssetRecord(downloadState)",
                    0)
            // Serves range scans and ordering on BundleRecord.date_millis.
            driver.execute(null,
                    "CREATE INDEX date_millis_idx ON BundleRecord(date_millis)",
                    0)
            // One of the few indexes created with IF NOT EXISTS; the others are currencyBrandIdx,
            // episodeSortOrder, episodeLanguages and raceSortOrder.
            driver.execute(null,
                    "CREATE INDEX IF NOT EXISTS currencyBrandIdx ON CurrencyRecord(brand)",
                    0)
            // Matches the ORDER BY of episodeForList, so SQLite can read episodes in playerCode
            // order from this index instead of sorting them.
            driver.execute(null,
                    "CREATE INDEX IF NOT EXISTS episodeSortOrder ON EpisodeRecord(playerCode)",
                    0)
            // Indexes the whole supportedLanguages value. It helps comparisons against the full
            // column value, but a search for text in the middle of that value cannot use it.
            driver.execute(null,
                    "CREATE INDEX IF NOT EXISTS episodeLanguages ON EpisodeRecord(supportedLanguages)",
                    0)
            // The two NodesRecord indexes cover uuid_value and published_millis separately. A
            // query filtering both columns can use only one of them per lookup.
            driver.execute(null,
                    "CREATE INDEX nodeds_uuid_idx ON NodesRecord(uuid_value)",
                    0)
            driver.execute(null,
                    "CREATE INDEX nodeds_published_idx ON NodesRecord(published_millis)",
                    0)
            // Serves ordering and range queries on RaceRecord.start_millis.
            driver.execute(null,
                    "CREATE INDEX IF NOT EXISTS raceSortOrder ON RaceRecord(start_millis)",
                    0)
            // Screen-keyed lookups within a display window can use this index. The next index
            // covers the same window keyed by brand.
            driver.execute(null,
                    "CREATE INDEX display_millis_idx ON ScreenRecord(screen, displayFromMillis, displayToMillis)",
                    0)
            driver.execute(null,
                    "CREATE INDEX display_millis_brand_idx ON ScreenRecord(brand, displayFromMillis, displayToMillis)",
                    0)
            // Serves filtering SupplyRecord rows by brand, as the other brand indexes do for their
            // tables.
            driver.execute(null,
                    "CREATE INDEX supply_brand_idx ON SupplyRecord(brand)",
                    0)
            // Returns the prebuilt Unit result. Every statement above has already been handed to
            // the driver by the time create returns.
            return QueryResult.Unit
        }

        /**
         * Ignores oldVersion, newVersion and the AfterVersion callbacks and returns at once.
         * Whatever versions are passed, no table is altered and no callback runs.
         */
        override fun migrate(
            driver: SqlDriver,
            oldVersion: Long,
            newVersion: Long,
            vararg callbacks: AfterVersion,
        ): QueryResult<Unit> = QueryResult.Unit
    }
}
