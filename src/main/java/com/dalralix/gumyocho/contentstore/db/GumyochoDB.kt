/*
 * Defines the typed entry point to a SQLDelight content store: one query object per record table,
 * a schema for creating or migrating the database, and a factory that binds a SqlDriver and
 * per-table column adapters into a working instance. Callers first build the driver and adapters,
 * then call GumyochoDB(driver, ...) and reach each table through its query property. Because the
 * interface extends Transacter, writes made through several query objects inside one transaction
 * block commit or roll back together.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.dalralix.gumyocho.contentstore.db.contentstore.newInstance
import com.dalralix.gumyocho.contentstore.db.contentstore.schema

/**
 * Each property groups the statements for one record table; calls made through several of them
 * inside a single Transacter transaction block succeed or fail as a unit.
 */
interface GumyochoDB : Transacter {
    val achievementRecordQueries: AchievementRecordQueries
    val activityRecordQueries: ActivityRecordQueries
    val advertRecordQueries: AdvertRecordQueries
    val artefactRecordQueries: ArtefactRecordQueries
    val assetRecordQueries: AssetRecordQueries
    val brandRecordQueries: BrandRecordQueries
    val bundleRecordQueries: BundleRecordQueries
    val chaseRecordQueries: ChaseRecordQueries
    val collectionRecordQueries: CollectionRecordQueries
    val conversationRecordQueries: ConversationRecordQueries
    val currencyRecordQueries: CurrencyRecordQueries
    val episodeAssetRecordQueries: EpisodeAssetRecordQueries
    val episodeRecordQueries: EpisodeRecordQueries
    val exerciseRecordQueries: ExerciseRecordQueries
    val interstitialCollectionRecordQueries: InterstitialCollectionRecordQueries
    val itemFrequencyTableRecordQueries: ItemFrequencyTableRecordQueries
    val newsRecordQueries: NewsRecordQueries
    val nodesRecordQueries: NodesRecordQueries
    val raceRecordQueries: RaceRecordQueries
    val screenRecordQueries: ScreenRecordQueries
    val structureRecordQueries: StructureRecordQueries
    val supplyRecordQueries: SupplyRecordQueries
    val trainingPlanCollectionRecordQueries: TrainingPlanCollectionRecordQueries
    val trainingPlanRecordQueries: TrainingPlanRecordQueries
    val trophyRecordQueries: TrophyRecordQueries


    companion object {
        /**
         * Read through the schema extension on GumyochoDB's class each time the getter runs; the
         * QueryResult.Value result type means create and migrate finish synchronously rather than
         * through suspending calls.
         */
        val Schema: SqlSchema<QueryResult.Value<Unit>>
            get() = GumyochoDB::class.schema

        /**
         * Operator invoke lets callers write GumyochoDB(driver, ...) as if calling a constructor,
         * forwarding the driver and every adapter in the same order to newInstance. Each adapter
         * has its own nested Adapter type, so a swapped argument fails to compile instead of
         * decoding a column with another table's adapter. Episode assets appear among the query
         * properties but take no adapter here.
         */
        operator fun invoke(
            driver: SqlDriver,
            AchievementRecordAdapter: AchievementRecord.Adapter,
            ActivityRecordAdapter: ActivityRecord.Adapter,
            AdvertRecordAdapter: AdvertRecord.Adapter,
            ArtefactRecordAdapter: ArtefactRecord.Adapter,
            AssetRecordAdapter: AssetRecord.Adapter,
            BrandRecordAdapter: BrandRecord.Adapter,
            BundleRecordAdapter: BundleRecord.Adapter,
            ChaseRecordAdapter: ChaseRecord.Adapter,
            CollectionRecordAdapter: CollectionRecord.Adapter,
            ConversationRecordAdapter: ConversationRecord.Adapter,
            CurrencyRecordAdapter: CurrencyRecord.Adapter,
            EpisodeRecordAdapter: EpisodeRecord.Adapter,
            ExerciseRecordAdapter: ExerciseRecord.Adapter,
            InterstitialCollectionRecordAdapter: InterstitialCollectionRecord.Adapter,
            ItemFrequencyTableRecordAdapter: ItemFrequencyTableRecord.Adapter,
            NewsRecordAdapter: NewsRecord.Adapter,
            NodesRecordAdapter: NodesRecord.Adapter,
            RaceRecordAdapter: RaceRecord.Adapter,
            ScreenRecordAdapter: ScreenRecord.Adapter,
            StructureRecordAdapter: StructureRecord.Adapter,
            SupplyRecordAdapter: SupplyRecord.Adapter,
            TrainingPlanCollectionRecordAdapter: TrainingPlanCollectionRecord.Adapter,
            TrainingPlanRecordAdapter: TrainingPlanRecord.Adapter,
            TrophyRecordAdapter: TrophyRecord.Adapter,
        ): GumyochoDB = GumyochoDB::class.newInstance(
            driver,
            AchievementRecordAdapter,
            ActivityRecordAdapter,
            AdvertRecordAdapter,
            ArtefactRecordAdapter,
            AssetRecordAdapter,
            BrandRecordAdapter,
            BundleRecordAdapter,
            ChaseRecordAdapter,
            CollectionRecordAdapter,
            ConversationRecordAdapter,
            CurrencyRecordAdapter,
            EpisodeRecordAdapter,
            ExerciseRecordAdapter,
            InterstitialCollectionRecordAdapter,
            ItemFrequencyTableRecordAdapter,
            NewsRecordAdapter,
            NodesRecordAdapter,
            RaceRecordAdapter,
            ScreenRecordAdapter,
            StructureRecordAdapter,
            SupplyRecordAdapter,
            TrainingPlanCollectionRecordAdapter,
            TrainingPlanRecordAdapter,
            TrophyRecordAdapter,
        )
    }
}
