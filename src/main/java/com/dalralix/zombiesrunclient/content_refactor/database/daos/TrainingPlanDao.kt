/*
 * Stores training plans in TrainingPlanRecords and their workouts in TrainingPlanWorkoutRecords,
 * linked by listRecordName, and assembles them for ContentListDao callers. Read methods first load
 * plan rows through Room-generated queries, then fill each plan's workouts list from the workout
 * table, either with one extra query per plan or by combining two Flowable streams. insert removes
 * the plan row by exact name before calling insertRaw and writing its workouts.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.daos

import androidx.annotation.WorkerThread
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dalralix.zombiesrunclient.content_refactor.database.models.TrainingPlanRecord
import com.dalralix.zombiesrunclient.content_refactor.database.models.TrainingPlanWorkoutRecord
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction

@Dao
abstract class TrainingPlanDao: ContentListDao<TrainingPlanRecord>{

    @Query("SELECT * FROM TrainingPlanRecords ORDER BY sortOrder")
    abstract fun all(): List<TrainingPlanRecord>?

    override fun getAll(): List<TrainingPlanRecord> {
        // Runs one workout query per plan after the plan query, so 3 plans cost 4 queries; a null
        // result at either step becomes an empty list.
        return all()?.onEach {
            it.workouts = getWorkouts(it.documentName) ?: emptyList()
        } ?: emptyList()
    }

    override fun observeAll(): Flowable<List<TrainingPlanRecord>> {
        TODO("NOT IMPLEMETED")
    }

    @Query("SELECT * FROM TrainingPlanRecords WHERE documentName IN (:documentNames) ORDER BY sortOrder")
    abstract override fun observe(documentNames: Set<String>): Flowable<List<TrainingPlanRecord>>

    @Query("SELECT * FROM TrainingPlanRecords WHERE documentName LIKE :documentName LIMIT 1")
    abstract fun getList(documentName: String): TrainingPlanRecord?

    @Query("SELECT * FROM TrainingPlanWorkoutRecords WHERE listRecordName LIKE :documentName")
    abstract fun getWorkouts(documentName: String): List<TrainingPlanWorkoutRecord>?

    override fun getListForName(documentName: String): TrainingPlanRecord?{
        return getList(documentName)?.apply {
            workouts = getWorkouts(this.documentName) ?: emptyList()
        }
    }

    @Query("SELECT * FROM TrainingPlanRecords WHERE documentName LIKE :documentName LIMIT 1")
    abstract fun observeList(documentName: String): Flowable<TrainingPlanRecord>

    @Query("SELECT * FROM TrainingPlanWorkoutRecords WHERE listRecordName LIKE :documentName")
    abstract fun observeWorkouts(documentName: String): Flowable<List<TrainingPlanWorkoutRecord>>

    override fun observe(documentName: String): Flowable<TrainingPlanRecord> {
        // combineLatest emits only after both streams have emitted, then again whenever either
        // table changes, setting the latest workouts onto the latest plan instance.
        return Flowable.combineLatest(
            observeList(documentName),
            observeWorkouts(documentName),
            BiFunction {
                list: TrainingPlanRecord, workouts: List<TrainingPlanWorkoutRecord> ->
                list.apply {
                    this.workouts = workouts
                }
            })
    }

    override fun insert(record: TrainingPlanRecord) {
        delete(record.documentName)
        insertRaw(record)
        // Workouts are written only when the record carries some; an empty list skips
        // insertWorkouts.
        if (record.workouts.isNotEmpty()){
            insertWorkouts(record.workouts)
        }
    }

    @WorkerThread
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertWorkouts(articles: List<TrainingPlanWorkoutRecord>)

    /**
     * Matches documentName with =, an exact comparison, unlike the LIKE matching used by the other
     * queries here.
     */
    @WorkerThread
    @Query("DELETE FROM TrainingPlanRecords WHERE documentName = :documentName")
    abstract override fun delete(documentName: String)

    @Query("DELETE FROM TrainingPlanWorkoutRecords WHERE listRecordName LIKE :documentName")
    abstract fun deleteWorkouts(documentName: String)

    @WorkerThread
    @Query("UPDATE TrainingPlanRecords SET activeBundleVersion = :bundleVersion WHERE documentName LIKE :documentName")
    abstract override fun updateActiveBundleVersion(documentName: String, bundleVersion: Int)

}
