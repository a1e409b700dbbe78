/*
 * Defines the Room database that stores run recordings and interstitial-shown records, and hands
 * out one DAO for each group. The migration below brings a version 1 file up to version 2 by
 * adding the interstitial table, so existing run data stays in place.
 */
package com.dalralix.zombiesrunclient.playerdata

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.dalralix.zombiesrunclient.playerdata.prerequisites.model.InterstitialShownDao
import com.dalralix.zombiesrunclient.playerdata.prerequisites.model.InterstitialShownRecord
import com.dalralix.zombiesrunclient.playerdata.run_recorder.model.EventRecord
import com.dalralix.zombiesrunclient.playerdata.run_recorder.model.LocationRecord
import com.dalralix.zombiesrunclient.playerdata.run_recorder.model.RunRecorderDao
import com.dalralix.zombiesrunclient.playerdata.run_recorder.model.RunRecorderRecord
import com.dalralix.zombiesrunclient.playerdata.run_recorder.model.SimpleGamePlayableMissionListType
import com.dalralix.zombiesrunclient.playerdata.run_recorder.model.SimplePickupProviderListType
import com.dalralix.zombiesrunclient.playerdata.run_recorder.model.SimplePickupProviderType

/**
 * Version 2 is the target of NewPlayerDatabase_MIGRATION_1_2, so any schema change here needs a
 * higher version and a matching migration.
 */
@Database(
        entities = [
            EventRecord::class,
            LocationRecord::class,
            RunRecorderRecord::class,
            InterstitialShownRecord::class
        ],
        version = 2
)
/**
 * These converters apply database-wide, so every entity and DAO here can use the types they
 * convert.
 */
@TypeConverters(
        SimpleGamePlayableMissionListType::class,
        SimplePickupProviderType::class,
        SimplePickupProviderListType::class
)
abstract class NewPlayerDatabase : RoomDatabase() {
    abstract fun runRecorderDao(): RunRecorderDao
    abstract fun interstitialShownDao(): InterstitialShownDao
}


/**
 * The created table's columns must match InterstitialShownRecord, or Room's schema check fails
 * after migrating.
 */
val NewPlayerDatabase_MIGRATION_1_2: Migration = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Create the new table
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `InterstitialShownRecords` (`lastShownDate` INTEGER, `interstitialIdentifier` TEXT NOT NULL, PRIMARY KEY(`interstitialIdentifier`))"
        )
    }
}
