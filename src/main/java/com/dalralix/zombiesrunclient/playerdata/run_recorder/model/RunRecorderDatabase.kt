/*
 * Room database for event, location and run-recorder records at schema version 1, with three
 * registered type converters. Room generates the DAO returned by runRecorderDao.
 */
package com.dalralix.zombiesrunclient.playerdata.run_recorder.model

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(entities = [EventRecord::class, LocationRecord::class, RunRecorderRecord::class], version = 1)
@TypeConverters(SimpleGamePlayableMissionListType::class, SimplePickupProviderType::class, SimplePickupProviderListType::class)
internal abstract class RunRecorderDatabase : RoomDatabase() {
    abstract fun runRecorderDao(): RunRecorderDao
}
