/*
 * Moves player data out of the old ZR11 SQLite database into the app's repositories, with only one
 * run at a time per migrator instance. migrateIfNeeded takes a non-blocking mutex and switches to
 * the IO dispatcher. It then checks for the old file, copies it to a backup on the first attempt,
 * and runs the top record, base, runs and training plan steps in that order. Only after all steps
 * return is the old file deleted, so a failed run leaves it in place and the backup marks the next
 * attempt as a retry. Two SQLiteDatabase extensions give shorthand queries.
 */
package com.dalralix.gumyocho.playerdata.migration

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.dalralix.gumyocho.playerdata.interactors.PlayerRunsInteractor
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycBaseRepository
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycPlayerRepository
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycTrainingRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import android.database.Cursor

class Zr11Migrator : KoinComponent {
    /**
     * Guards migrateIfNeeded so overlapping calls on this instance never run the migration
     * concurrently.
     */
    private val migrateMutex: Mutex = Mutex()

    /**
     * Each call builds a new helper, and the caller's use block closes the returned database.
     */
    private fun getDatabase(applicationContext: Context): SQLiteDatabase {
        val helper = Zr11SqliteOpenHelper(applicationContext)
        return helper.writableDatabase
    }

    /**
     * Returns false only when the old database file is absent, which covers both a fresh install
     * and a finished migration, since success deletes that file. On the first attempt it also
     * creates the backup as a side effect.
     */
    private fun requiresMigration(applicationContext: Context): Boolean {
        val dbFile = applicationContext.getDatabasePath(ZR11_DB_NAME)
        val needMigration: Boolean

        if (!dbFile.exists()) {
            Log.d(TAG, "No database file found, no migration required")
            needMigration = false
        } else {
            // We use the presence of a backup file to determine if a previous
            // migration attempt has been made.

            // If the backup file has not been created, this is the first migration
            // attempt for this db

            val backupFile = applicationContext.getDatabasePath(ZR11_DB_NAME + "-backup1")
            if (!backupFile.exists()) {
                Log.d(TAG, "No backup file found, migration required")
                createBackup(applicationContext)
            } else {
                Log.d(TAG, "Backup file found, possibly partial migration, migration required")
            }

            needMigration = true
        }

        return needMigration
    }

    private fun createBackup(applicationContext: Context) {
        Log.d(TAG, "Creating backup database")

        val dbFile = applicationContext.getDatabasePath(ZR11_DB_NAME)
        val backupFile = applicationContext.getDatabasePath(ZR11_DB_NAME + "-backup1")

        // copyTo refuses to overwrite an existing file by default, which is why this runs only
        // when the backup is absent.
        dbFile.copyTo(backupFile)
    }

    private fun deleteOriginalDb(applicationContext: Context) {
        Log.d(TAG, "Deleting original database")

        val dbFile = applicationContext.getDatabasePath(ZR11_DB_NAME)
        dbFile.delete()
    }

    @OptIn(kotlinx.serialization.ExperimentalSerializationApi::class)
    suspend fun migrateIfNeeded(context: Context): Boolean {
        // A second caller gets false at once instead of waiting. Returning before the try means
        // unlock never runs without the lock held.
        if (!migrateMutex.tryLock()) {
            return false
        }

        var didMigrate = false

        try {
            withContext(Dispatchers.IO) {
                if (!requiresMigration(context)) {
                    return@withContext
                }

                Log.i(TAG, "ZR11 database migration started")

                // Lenient decoding skips unknown keys, and nulls or unknown enum values for
                // properties with defaults fall back to those defaults, so older stored JSON still
                // parses.
                val json = Json {
                    coerceInputValues = true
                    allowSpecialFloatingPointValues = true
                    ignoreUnknownKeys = true
                    useAlternativeNames = false
                }
                val baseRepository = get<GycBaseRepository>()
                val playerRepository = get<GycPlayerRepository>()
                val trainingRepository = get<GycTrainingRepository>()
                val playerRunsInteractor = get<PlayerRunsInteractor>()

                // use closes the database even if a step throws, and the file is deleted only
                // after it is closed.
                getDatabase(context)
                    .use { db ->
                        Log.d(TAG, "Migrating Top Record")
                        migrateTopRecord(db, playerRepository, json)

                        Log.d(TAG, "Migrating base")
                        migrateBase(db, baseRepository, json)

                        Log.d(TAG, "Migrating Runs")
                        migrateRuns(db, playerRunsInteractor, json)

                        Log.d(TAG, "Migrating TrainingPlan Record")
                        migrateTrainingPlan(db, trainingRepository)
                    }

                // Reached only if every step above returned normally. A throw leaves the old file,
                // so the next call sees the backup and retries.
                deleteOriginalDb(context)

                Log.i(TAG, "ZR11 database migration ended")
                didMigrate = true
            }
        } catch (e: Exception) {
            // Rethrows if the coroutine was cancelled, so cancellation propagates instead of being
            // logged as a migration error and returned as false.
            currentCoroutineContext().ensureActive()
            Log.e(TAG, "Error during ZR11 database migration!", e)
        } finally {
            migrateMutex.unlock()
        }

        // True only when a migration completed in this call, and false for a no-op, lock
        // contention or an error.
        return didMigrate
    }

    companion object {
        const val TAG = "Zr11Migrator"
        const val ZR11_DB_NAME = "zombiesRun.db"
    }
}

/**
 * Top-level names for the same database file and for the backup name built in requiresMigration
 * and createBackup.
 */
const val ZR11DbName = "zombiesRun.db"
const val ZR11BackupDbName = "zombiesRun.db-backup1"

fun SQLiteDatabase.queryAll(tableName: String): Cursor {
    // Null columns, selection, grouping and ordering return every column of every row with no
    // ordering applied.
    return query(tableName, null, null, null, null, null, null)
}

fun SQLiteDatabase.queryWhere(tableName: String, where: String, whereArgs: Array<String>): Cursor {
    // where may hold ? placeholders, which are bound in order from whereArgs.
    return query(tableName, null, where, whereArgs, null, null, null)
}
