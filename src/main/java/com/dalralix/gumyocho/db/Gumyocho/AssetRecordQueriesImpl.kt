/*
 * Runs the AssetRecord SQL through the SqlDriver and keeps three lists of live select queries.
 * Every write then calls notifyQueries with all three lists, read from
 * database.assetRecordQueries, so each observed select re-runs. Rows are turned into values by
 * column position in map.
 */
package com.dalralix.gumyocho.db.Gumyocho

import com.dalralix.gumyocho.db.AssetRecord
import com.dalralix.gumyocho.db.AssetRecordQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

/**
 * The AssetRecord queries of the older content database, in the form of the other query classes
 * beside it. vectorized is stored as 0 or 1.
 */
internal class AssetRecordQueriesImpl(
  private val database: GumyochoDBImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), AssetRecordQueries {
  /**
   * Copy-on-write, so notifying can iterate while queries register or unregister.
   */
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  internal val selectByUri: MutableList<Query<*>> = copyOnWriteList()

  internal val selectAllImageRefs: MutableList<Query<*>> = copyOnWriteList()

  /**
   * SELECT * depends on the table's column order matching the positions read in map.
   */
  override fun <T : Any> selectAll(mapper: (
    ref: String,
    path: String,
    fileSize: Long,
    media: String,
    width: Int?,
    height: Int?,
    duration: Long?,
    vectorized: Boolean?
  ) -> T): Query<T> = Query(1417572982, selectAll, driver, "AssetRecord.sq", "selectAll",
      "SELECT * FROM AssetRecord") { cursor -> map(cursor, mapper) }

  override fun selectAll(): Query<AssetRecord> = selectAll(::AssetRecord)

  /**
   * SelectByUriQuery keeps ref, so each re-run binds the same value.
   */
  override fun <T : Any> selectByUri(ref: String, mapper: (
    ref: String,
    path: String,
    fileSize: Long,
    media: String,
    width: Int?,
    height: Int?,
    duration: Long?,
    vectorized: Boolean?
  ) -> T): Query<T> = SelectByUriQuery(ref) { cursor -> map(cursor, mapper) }

  override fun selectByUri(ref: String): Query<AssetRecord> = selectByUri(ref, ::AssetRecord)

  /**
   * Matches only rows whose media is exactly image; a null ref would throw at the !!.
   */
  override fun selectAllImageRefs(): Query<String> = Query(1788175461, selectAllImageRefs, driver,
      "AssetRecord.sq", "selectAllImageRefs", "SELECT ref FROM AssetRecord WHERE media = 'image'") { cursor ->
    cursor.getString(0)!!
  }

  /**
   * OR REPLACE: a row clashing on a unique key is replaced instead of failing the insert.
   */
  override fun insertRecord(
    ref: String,
    path: String,
    fileSize: Long,
    media: String,
    width: Int?,
    height: Int?,
    duration: Long?,
    vectorized: Boolean?
  ) {
    driver.execute(1991562073, """
        |INSERT OR REPLACE INTO AssetRecord(ref, path, fileSize, media, width, height, duration, vectorized)
        |VALUES (?,?,?,?,?,?,?,?)
        """.trimMargin(), 8) {
      bindString(1, ref)
      bindString(2, path)
      bindLong(3, fileSize)
      bindString(4, media)
      bindLong(5, width?.toLong())
      bindLong(6, height?.toLong())
      bindLong(7, duration)
      // Nulls bind as SQL NULL; vectorized true binds 1, false binds 0.
      bindLong(8, vectorized?.let { if (it) 1L else 0L })
    }
    // Every query in all three lists re-runs, whichever rows changed.
    notifyQueries(1991562073, { listeners() })
  }

  override fun deleteRecords(ref: Collection<String>) {
    // One ? per ref, for example three placeholders for three refs.
    val refIndexes = createArguments(count = ref.size)
    // A null identifier leaves the statement uncached, because its text varies with the ref count.
    driver.execute(null, """DELETE FROM AssetRecord WHERE ref IN $refIndexes""", ref.size) {
      ref.forEachIndexed { index, ref_ ->
        bindString(index + 1, ref_)
      }
    }
    notifyQueries(1915617544, { listeners() })
  }

  override fun deleteRecord(ref: String) {
    driver.execute(477436107, """DELETE FROM AssetRecord WHERE ref = ?""", 1) {
      bindString(1, ref)
    }
    notifyQueries(477436107, { listeners() })
  }

  override fun deleteAll() {
    driver.execute(-1520128153, """DELETE FROM AssetRecord""", 0)
    notifyQueries(-1520128153, { listeners() })
  }

  private fun listeners() = database.assetRecordQueries.selectAll +
      database.assetRecordQueries.selectByUri + database.assetRecordQueries.selectAllImageRefs

  /**
   * Width and height are narrowed from Long to Int. vectorized reads true only for a stored 1, so
   * any other number reads false, and null stays null.
   */
  private fun <T : Any> map(cursor: SqlCursor, mapper: (String, String, Long, String, Int?, Int?,
      Long?, Boolean?) -> T): T = mapper(
    cursor.getString(0)!!,
    cursor.getString(1)!!,
    cursor.getLong(2)!!,
    cursor.getString(3)!!,
    cursor.getLong(4)?.toInt(),
    cursor.getLong(5)?.toInt(),
    cursor.getLong(6),
    cursor.getLong(7)?.let { it == 1L }
  )

  /**
   * Registers in the selectByUri list so writes notify it.
   */
  private inner class SelectByUriQuery<out T : Any>(
    val ref: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectByUri, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(784295210,
        """SELECT * FROM AssetRecord WHERE ref = ?""", 1) {
      bindString(1, ref)
    }

    override fun toString(): String = "AssetRecord.sq:selectByUri"
  }
}
