/*
 * Reads and writes mission category lists in Room: each row in MissionCategoriesRecords owns
 * category rows in MissionCategoryRecords, linked by listRecordName and split by the isPrimary
 * flag. Reads load the list row, then attach its primary row and its secondary rows. A missing
 * primary is replaced by a new MissionCategoryRecord built from the list's name and true, and
 * missing secondaries by an empty list, so getAll, getListForName and the single-name observe
 * never hand back a null primary. insert removes the list row by exact name before rewriting it
 * and its categories, while the single-name lookups use SQL LIKE, where % and _ act as wildcards.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.daos

import androidx.annotation.WorkerThread
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.dalralix.zombiesrunclient.content_refactor.database.models.MissionCategoriesRecord
import com.dalralix.zombiesrunclient.content_refactor.database.models.MissionCategoryRecord

import io.reactivex.Flowable
import io.reactivex.functions.BiFunction

@Dao
abstract class MissionCategoriesDao :
        ContentListDao<MissionCategoriesRecord> {

    /**
     * Matches the name exactly, unlike the LIKE lookups elsewhere here, and touches only the list
     * table, not its category rows.
     */
    @WorkerThread
    @Query("DELETE FROM MissionCategoriesRecords WHERE documentName = :documentName")
    abstract override fun delete(documentName: String)

    @Query("DELETE FROM MissionCategoryRecords WHERE isPrimary = 1 AND listRecordName LIKE :documentName")
    abstract fun deletePrimary(documentName: String)

    @Query("DELETE FROM MissionCategoryRecords WHERE isPrimary = 0 AND listRecordName LIKE :documentName")
    abstract fun deleteSecondaries(documentName: String)

    @Query("SELECT * FROM MissionCategoriesRecords ORDER BY sortOrder")
    abstract fun all(): List<MissionCategoriesRecord>?
    override fun getAll(): List<MissionCategoriesRecord> {
        val likes = all()
        likes?.forEach {
            // The fallback primary exists only in memory; if this record is later passed to
            // insert, it is written as a real primary row.
            it.primaryCategory = getPrimary(it.documentName) ?: MissionCategoryRecord(it.documentName, true)
            it.secondaryCategories = getSecondaries(it.documentName) ?: listOf()
        }
        return likes ?: listOf()
    }

    @Query("SELECT * FROM MissionCategoriesRecords WHERE documentName IN (:documentNames) ORDER BY sortOrder")
    abstract override fun observe(documentNames: Set<String>): Flowable<List<MissionCategoriesRecord>>
    override fun observe(documentName: String): Flowable<MissionCategoriesRecord> {
        // Emits only once the list and secondaries have each emitted, then again on any change
        // (the secondaries re-emit on any category row change, the primary's too). A missing
        // primary gets the same fallback that getAll uses.
        val final = Flowable.combineLatest(
                observeList(documentName),
                observeSecondaries(documentName),
                BiFunction { list: MissionCategoriesRecord, secondaries: List<MissionCategoryRecord> ->
                    list.primaryCategory = getPrimary(list.documentName) ?: MissionCategoryRecord(list.documentName, true)
                    // The emitted secondaries replace the field wholesale; an empty emission
                    // clears it.
                    list.secondaryCategories = secondaries
                    return@BiFunction list
                }
                )
        return final
    }
    override fun observeAll(): Flowable<List<MissionCategoriesRecord>> {
        TODO("NOT IMPLEMETED")
    }

    @Query("SELECT * FROM MissionCategoriesRecords WHERE documentName LIKE :documentName LIMIT 1")
    abstract fun getList(documentName: String): MissionCategoriesRecord?
    override fun getListForName(documentName: String): MissionCategoriesRecord? {
        val list = getList(documentName) ?: return null
        list.primaryCategory = getPrimary(list.documentName) ?: MissionCategoryRecord(list.documentName, true)
        list.secondaryCategories = getSecondaries(list.documentName) ?: listOf()
        return list
    }

    @Query("SELECT * FROM MissionCategoriesRecords WHERE documentName LIKE :documentName LIMIT 1")
    abstract fun observeList(documentName: String): Flowable<MissionCategoriesRecord>

    /**
     * If several primary rows match, Room returns the first one found.
     */
    @Query("SELECT * FROM MissionCategoryRecords WHERE isPrimary = 1 AND listRecordName LIKE :documentName")
    abstract fun getPrimary(documentName: String): MissionCategoryRecord?

    @Query("SELECT * FROM MissionCategoryRecords WHERE isPrimary = 1 AND listRecordName LIKE :documentName")
    abstract fun observePrimary(documentName: String): Flowable<MissionCategoryRecord>

    @Query("SELECT * FROM MissionCategoryRecords WHERE isPrimary = 0 AND listRecordName LIKE :documentName")
    abstract fun getSecondaries(documentName: String): List<MissionCategoryRecord>?

    @Query("SELECT * FROM MissionCategoryRecords WHERE isPrimary = 0 AND listRecordName LIKE :documentName")
    abstract fun observeSecondaries(documentName: String): Flowable<List<MissionCategoryRecord>>

    @WorkerThread
    @Query("UPDATE MissionCategoriesRecords SET activeBundleVersion = :bundleVersion WHERE documentName LIKE :documentName")
    abstract override fun updateActiveBundleVersion(documentName: String, bundleVersion: Int)

    @WorkerThread
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertCategory(cat: MissionCategoryRecord)
    @WorkerThread
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertCategories(cats: List<MissionCategoryRecord>)
    /**
     * The old list row is removed first, the new one is written, and then its primary and
     * secondaries are written under REPLACE. Category rows are not deleted first, so a secondary
     * absent from the new record stays stored, and getSecondaries still returns it, unless a new
     * row replaces it.
     */
    override fun insert(record: MissionCategoriesRecord) {
        delete(record.documentName)
        insertRaw(record)
        record.primaryCategory?.let { insertCategory(it) }
        // An empty secondaries list skips the batch insert, so no category rows are written or
        // replaced.
        if(record.secondaryCategories.isNotEmpty()) {
            insertCategories(record.secondaryCategories)
        }
    }
}
