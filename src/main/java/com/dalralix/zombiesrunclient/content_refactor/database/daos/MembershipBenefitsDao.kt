/*
 * Reads and writes membership benefit records in Room, each paired with up to three level-benefit
 * rows kept in a separate table and linked by membershipBenefitsRecordName. Each read path loads
 * the parent rows first. It then fetches that name's level-benefit rows and assigns the first row
 * of type FREE, LEGACY and PRO to the matching field, leaving a field null when no such row
 * exists. The reactive path does the same through combineLatest over two table queries, and insert
 * writes the parent before its non-null level benefits. Every single-name lookup uses SQL LIKE, so
 * % and _ in a name act as wildcards and ASCII case is ignored.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.daos

import androidx.annotation.WorkerThread
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.dalralix.zombiesrunclient.content_refactor.database.models.MembershipBenefitsRecord
import com.dalralix.zombiesrunclient.content_refactor.database.models.MembershipLevelBenefitsRecord

import io.reactivex.Flowable
import io.reactivex.functions.BiFunction

@Dao
abstract class MembershipBenefitsDao :
        ContentListDao<MembershipBenefitsRecord> {

    @WorkerThread
    @Query("DELETE FROM MembershipBenefitsRecords WHERE documentName LIKE :documentName")
    abstract override fun delete(documentName: String)

    @Query("SELECT * FROM MembershipBenefitsRecords ORDER BY sortOrder")
    abstract fun all(): List<MembershipBenefitsRecord>?
    override fun getAll(): List<MembershipBenefitsRecord> {
        // Issues one extra level-benefits query per record. Type matching is exact and
        // case-sensitive, so a row typed "pro" is not attached, and any type other than the three
        // is ignored.
        val likes = all()
        likes?.forEach {
            val mlb = getLevelBenefits(it.documentName)
            it.freeLevelBenefits = mlb?.firstOrNull { (it.type == "FREE") }
            it.legacyLevelBenefits = mlb?.firstOrNull { it.type == "LEGACY" }
            it.proLevelBenefits = mlb?.firstOrNull { it.type == "PRO" }
        }
        return likes ?: listOf()
    }

    @Query("SELECT * FROM MembershipBenefitsRecords WHERE documentName IN (:documentNames) ORDER BY sortOrder")
    abstract override fun observe(documentNames: Set<String>): Flowable<List<MembershipBenefitsRecord>>
    override fun observe(documentName: String): Flowable<MembershipBenefitsRecord> {
        // Emits nothing until both the record and its level-benefit list have emitted. After that
        // it re-emits the record with freshly assigned benefits whenever either table query
        // reports a change.
        val final = Flowable.combineLatest(
                observeList(documentName),
                observeLevelBenefits(documentName),
                BiFunction {list, mlb ->
                    list.freeLevelBenefits = mlb.firstOrNull({ it.type == "FREE"})
                    list.legacyLevelBenefits = mlb.firstOrNull({ it.type == "LEGACY"})
                    list.proLevelBenefits = mlb.firstOrNull({ it.type == "PRO"})
                    return@BiFunction list
                }
                )
        return final
    }
    override fun observeAll(): Flowable<List<MembershipBenefitsRecord>> {
        TODO("NOT IMPLEMETED")
    }

    @Query("SELECT * FROM MembershipBenefitsRecords WHERE documentName LIKE :documentName LIMIT 1")
    abstract fun getList(documentName: String): MembershipBenefitsRecord?
    override fun getListForName(documentName: String): MembershipBenefitsRecord? {
        // A missing record returns null before the level-benefits table is queried.
        val list = getList(documentName) ?: return null
        val mlb = getLevelBenefits(documentName)
        list.freeLevelBenefits = mlb?.firstOrNull {it.type == "FREE"}
        list.legacyLevelBenefits = mlb?.firstOrNull {it.type == "LEGACY"}
        list.proLevelBenefits = mlb?.firstOrNull {it.type == "PRO"}
        return list
    }

    @Query("SELECT * FROM MembershipBenefitsRecords WHERE documentName LIKE :documentName LIMIT 1")
    abstract fun observeList(documentName: String): Flowable<MembershipBenefitsRecord>

    @WorkerThread
    @Query("UPDATE MembershipBenefitsRecords SET activeBundleVersion = :bundleVersion WHERE documentName LIKE :documentName")
    abstract override fun updateActiveBundleVersion(documentName: String, bundleVersion: Int)

    @WorkerThread
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertLevelBenefits(benefits: MembershipLevelBenefitsRecord)
    /**
     * Nothing is deleted first, so stored level-benefit rows change only where an inserted row
     * conflicts under REPLACE. A level whose field is null keeps whatever row it already had.
     */
    override fun insert(record: MembershipBenefitsRecord) {
        insertRaw(record)
        record.freeLevelBenefits?.let { insertLevelBenefits(it) }
        record.legacyLevelBenefits?.let { insertLevelBenefits(it) }
        record.proLevelBenefits?.let { insertLevelBenefits(it) }
    }

    @Query("SELECT * FROM MembershipLevelBenefitsRecords WHERE membershipBenefitsRecordName LIKE :documentName")
    abstract fun getLevelBenefits(documentName: String): List<MembershipLevelBenefitsRecord>?

    @Query("SELECT * FROM MembershipLevelBenefitsRecords WHERE membershipBenefitsRecordName LIKE :documentName")
    abstract fun observeLevelBenefits(documentName: String): Flowable<List<MembershipLevelBenefitsRecord>>
}
