/*
 * Builds the SQLDelight content database object and names its SQLite file. getDatabase takes a
 * driver, such as the one from getContentDataStoreDriver, and hands one shared column adapter to
 * each generated record adapter. That adapter makes Int properties like revision read from and
 * write to SQLite's 64-bit integer columns. The same driver and database should be paired, since
 * the schema the driver was built with must match these tables.
 */
package com.dalralix.gumyocho.contentstore

import app.cash.sqldelight.ColumnAdapter
import app.cash.sqldelight.db.SqlDriver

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

/**
 * This is the SQLite file name that getContentDataStoreDriver opens. A different value points the
 * driver at a different file, so a new name starts from an empty, freshly created database.
 */
internal const val dbName: String = "contentdatastore_20240411.db"

internal const val selectInMax = 200

/**
 * A single stateless instance is shared by every record adapter. SQLite hands integers back as
 * Long, while the record classes expose Int, and this adapter converts between the two.
 */
private val intAdapter = object : ColumnAdapter<Int, Long> {
    // toInt keeps only the low 32 bits and does not check the range. For example, a stored
    // 4294967297 (2^32 + 1) decodes to 1, and 2147483648 decodes to -2147483648.
    override fun decode(databaseValue: Long) = databaseValue.toInt()
    // Widening Int to Long is lossless, so every value written can be read back exactly.
    override fun encode(value: Int) = value.toLong()
}

/**
 * Each record type gets one intAdapter argument per Int column its Adapter declares. AssetRecord,
 * EpisodeRecord, StructureRecord and ChaseRecord take three, BundleRecord takes two, and the rest
 * take one. All arguments are the same object, so their order does not matter, but adding an Int
 * column means adding one more argument here.
 */
fun getDatabase(sqlDriver: SqlDriver): GumyochoDB {
    return GumyochoDB(
        sqlDriver,
        AchievementRecordAdapter = AchievementRecord.Adapter(
            intAdapter
        ),
        ActivityRecordAdapter = ActivityRecord.Adapter(
            intAdapter
        ),
        AdvertRecordAdapter = AdvertRecord.Adapter(
            intAdapter
        ),
        ArtefactRecordAdapter = ArtefactRecord.Adapter(
            intAdapter
        ),
        AssetRecordAdapter = AssetRecord.Adapter(
            intAdapter, intAdapter, intAdapter
        ),
        BrandRecordAdapter = BrandRecord.Adapter(
            intAdapter
        ),
        BundleRecordAdapter = BundleRecord.Adapter(
            intAdapter, intAdapter
        ),
        CollectionRecordAdapter = CollectionRecord.Adapter(
            intAdapter
        ),
        CurrencyRecordAdapter = CurrencyRecord.Adapter(
            intAdapter
        ),
        EpisodeRecordAdapter = EpisodeRecord.Adapter(
            intAdapter, intAdapter, intAdapter
        ),
        ExerciseRecordAdapter = ExerciseRecord.Adapter(
            intAdapter
        ),
        InterstitialCollectionRecordAdapter = InterstitialCollectionRecord.Adapter(
            intAdapter
        ),
        ItemFrequencyTableRecordAdapter = ItemFrequencyTableRecord.Adapter(
            intAdapter
        ),
        NewsRecordAdapter = NewsRecord.Adapter(
            intAdapter
        ),
        ScreenRecordAdapter = ScreenRecord.Adapter(
            intAdapter
        ),
        StructureRecordAdapter = StructureRecord.Adapter(
            intAdapter, intAdapter, intAdapter
        ),
        SupplyRecordAdapter = SupplyRecord.Adapter(
            intAdapter
        ),
        TrainingPlanCollectionRecordAdapter = TrainingPlanCollectionRecord.Adapter(
            intAdapter
        ),
        TrainingPlanRecordAdapter = TrainingPlanRecord.Adapter(
            intAdapter
        ),
        RaceRecordAdapter = RaceRecord.Adapter(
            intAdapter
        ),
        NodesRecordAdapter = NodesRecord.Adapter(
            intAdapter
        ),
        ChaseRecordAdapter = ChaseRecord.Adapter(
            intAdapter, intAdapter, intAdapter
        ),
        TrophyRecordAdapter = TrophyRecord.Adapter(
            intAdapter
        ), ConversationRecordAdapter = ConversationRecord.Adapter(
            intAdapter
        )
    )
}
