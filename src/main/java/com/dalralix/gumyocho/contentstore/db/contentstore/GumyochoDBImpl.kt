package com.dalralix.gumyocho.contentstore.db.contentstore

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

import com.dalralix.gumyocho.contentstore.db.AchievementRecord
import com.dalralix.gumyocho.contentstore.db.ActivityRecord
import com.dalralix.gumyocho.contentstore.db.AdvertRecord
import com.dalralix.gumyocho.contentstore.db.ArtefactRecord
import com.dalralix.gumyocho.contentstore.db.AssetRecord
import com.dalralix.gumyocho.contentstore.db.BrandRecord
import com.dalralix.gumyocho.contentstore.db.BundleRecord
import com.dalralix.gumyocho.contentstore.db.ChaseRecord
import com.dalralix.gumyocho.contentstore.db.CollectionRecord
import com.dalralix.gumyocho.contentstore.db.ConversationRecord
import com.dalralix.gumyocho.contentstore.db.CurrencyRecord
import com.dalralix.gumyocho.contentstore.db.EpisodeRecord
import com.dalralix.gumyocho.contentstore.db.ExerciseRecord
import com.dalralix.gumyocho.contentstore.db.GumyochoDB
import com.dalralix.gumyocho.contentstore.db.InterstitialCollectionRecord
import com.dalralix.gumyocho.contentstore.db.ItemFrequencyTableRecord
import com.dalralix.gumyocho.contentstore.db.NewsRecord
import com.dalralix.gumyocho.contentstore.db.NodesRecord
import com.dalralix.gumyocho.contentstore.db.RaceRecord
import com.dalralix.gumyocho.contentstore.db.ScreenRecord
import com.dalralix.gumyocho.contentstore.db.StructureRecord
import com.dalralix.gumyocho.contentstore.db.SupplyRecord
import com.dalralix.gumyocho.contentstore.db.TrainingPlanCollectionRecord
import com.dalralix.gumyocho.contentstore.db.TrainingPlanRecord
import com.dalralix.gumyocho.contentstore.db.TrophyRecord

import kotlin.Unit
import kotlin.reflect.KClass

/**
 * Exposes the schema through GumyochoDB::class, so callers need not name GumyochoDBImpl. The
 * QueryResult.Value type means creating and migrating the schema complete synchronously on the
 * calling thread.
 */
internal val KClass<GumyochoDB>.schema: SqlSchema<QueryResult.Value<Unit>>
  get() = GumyochoDBImpl.Schema

/**
 * Builds the database from one driver and one adapter per record type, each passed on to
 * GumyochoDBImpl in the same order. Every adapter is required, even when only one table is used.
 * Each parameter has its own adapter type, so passing adapters in the wrong order fails to compile
 * rather than mixing up columns. It is called on the class itself, as
 * GumyochoDB::class.newInstance(...), and is internal, so only this module can build instances.
 */
internal fun KClass<GumyochoDB>.newInstance(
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
): GumyochoDB = GumyochoDBImpl(driver, AchievementRecordAdapter, ActivityRecordAdapter, AdvertRecordAdapter,
    ArtefactRecordAdapter, AssetRecordAdapter, BrandRecordAdapter, BundleRecordAdapter, ChaseRecordAdapter,
    CollectionRecordAdapter, ConversationRecordAdapter, CurrencyRecordAdapter, EpisodeRecordAdapter,
    ExerciseRecordAdapter, InterstitialCollectionRecordAdapter, ItemFrequencyTableRecordAdapter, NewsRecordAdapter,
    NodesRecordAdapter, RaceRecordAdapter, ScreenRecordAdapter, StructureRecordAdapter, SupplyRecordAdapter,
    TrainingPlanCollectionRecordAdapter, TrainingPlanRecordAdapter, TrophyRecordAdapter)
