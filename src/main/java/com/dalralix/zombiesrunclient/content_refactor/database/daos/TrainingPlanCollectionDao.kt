/*
 * Backs ContentListDao for the TrainingPlanCollectionRecords table with queries Room implements.
 * Reads come back ordered by sortOrder, either once or as Flowable streams that re-emit on table
 * changes. Writes insert with replacement, or update and delete by document name.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.daos

import androidx.annotation.WorkerThread
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dalralix.zombiesrunclient.content_refactor.database.models.TrainingPlanCollectionRecord
import io.reactivex.Flowable

@Dao
abstract class TrainingPlanCollectionDao: ContentListDao<TrainingPlanCollectionRecord>{

    @Query("SELECT * FROM TrainingPlanCollectionRecords ORDER BY sortOrder")
    abstract override fun getAll(): List<TrainingPlanCollectionRecord>

    @Query("SELECT * FROM TrainingPlanCollectionRecords ORDER BY sortOrder")
    abstract override fun observeAll(): Flowable<List<TrainingPlanCollectionRecord>>

    /**
     * Room expands the set into one bound parameter per name, so an empty set yields an empty
     * list; unknown names are just absent.
     */
    @Query("SELECT * FROM TrainingPlanCollectionRecords WHERE documentName IN (:documentNames) ORDER BY sortOrder")
    abstract override fun observe(documentNames: Set<String>): Flowable<List<TrainingPlanCollectionRecord>>

    @Query("SELECT * FROM TrainingPlanCollectionRecords WHERE documentName LIKE :documentName LIMIT 1")
    abstract override fun getListForName(documentName: String): TrainingPlanCollectionRecord

    @Query("SELECT * FROM TrainingPlanCollectionRecords WHERE documentName LIKE :documentName LIMIT 1")
    abstract override fun observe(documentName: String): Flowable<TrainingPlanCollectionRecord>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract override fun insert(record: TrainingPlanCollectionRecord)

    /**
     * Sets activeBundleVersion on each row whose name matches; for example, bundleVersion 3 with a
     * name matching two rows sets both to 3.
     */
    @WorkerThread
    @Query("UPDATE TrainingPlanCollectionRecords SET activeBundleVersion = :bundleVersion WHERE documentName LIKE :documentName")
    abstract override fun updateActiveBundleVersion(documentName: String, bundleVersion: Int)

    @WorkerThread
    @Query("DELETE FROM TrainingPlanCollectionRecords WHERE documentName LIKE :documentName")
    abstract override fun delete(documentName: String)

}
