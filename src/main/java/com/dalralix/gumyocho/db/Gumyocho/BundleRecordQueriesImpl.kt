/*
 * Implements the bundle record queries over a SqlDriver. Each read builds a Query whose cursor
 * lambda reads columns by position and passes them to a caller's mapper; the no-argument overloads
 * pass a mapper that builds BundleRecord or Hashing_view. Each read keeps its live queries in its
 * own listener list. After every write, notifyQueries re-runs the selectLatest and selectAll
 * lists, reached through database.bundleRecordQueries. The selectAllForHashing list is never
 * notified by these writes.
 */
package com.dalralix.gumyocho.db.Gumyocho

import com.dalralix.gumyocho.db.BundleRecord
import com.dalralix.gumyocho.db.BundleRecordQueries
import com.dalralix.gumyocho.db.Hashing_view
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class BundleRecordQueriesImpl(
  private val database: GumyochoDBImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), BundleRecordQueries {
  /**
   * Listener list for selectAll queries; being copy-on-write, it can be iterated during
   * notification while queries register or unregister.
   */
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  internal val selectLatest: MutableList<Query<*>> = copyOnWriteList()

  internal val selectAllForHashing: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Columns are read by position, so SELECT * must keep the order hash, date_millis,
   * sequence_number, patches_sequence_number; sequence_number is stored as a Long and narrowed to
   * Int, and !! throws if a non-null column comes back null.
   */
  override fun <T : Any> selectAll(mapper: (hash: String, date_millis: Long, sequence_number: Int, patches_sequence_number: Int?) -> T): Query<T> = Query(451483653,
      selectAll, driver, "BundleRecord.sq", "selectAll", "SELECT * FROM BundleRecord") { cursor ->
    val hash = cursor.getString(0)!!
    val date_millis = cursor.getLong(1)!!
    val sequence_number = cursor.getLong(2)!!.toInt()
    // A NULL column stays null through ?. instead of throwing.
    val patches_sequence_number = cursor.getLong(3)?.toInt()
    mapper(hash, date_millis, sequence_number, patches_sequence_number)
  }

  override fun selectAll(): Query<BundleRecord> = selectAll { hash, date_millis, sequence_number,
      patches_sequence_number ->
    BundleRecord(
      hash,
      date_millis,
      sequence_number,
      patches_sequence_number
    )
  }

  /**
   * Yields at most one row, the one with the greatest date_millis, or no rows on an empty table;
   * when two rows tie on date_millis, SQL does not fix which one is returned.
   */
  override fun <T : Any> selectLatest(mapper: (hash: String, date_millis: Long,
      sequence_number: Int, patches_sequence_number: Int?) -> T): Query<T> = Query(-1382963549,
      selectLatest, driver, "BundleRecord.sq", "selectLatest", "SELECT * FROM BundleRecord ORDER BY date_millis DESC LIMIT 1") { cursor ->
    val hash = cursor.getString(0)!!
    val date_millis = cursor.getLong(1)!!
    val sequence_number = cursor.getLong(2)!!.toInt()
    val patches_sequence_number = cursor.getLong(3)?.toInt()
    mapper(hash, date_millis, sequence_number, patches_sequence_number)
  }

  override fun selectLatest(): Query<BundleRecord> = selectLatest { hash, date_millis,
      sequence_number, patches_sequence_number ->
    BundleRecord(
      hash,
      date_millis,
      sequence_number,
      patches_sequence_number
    )
  }

  /**
   * Reads hashing_view by position, uri first and hash second.
   */
  override fun <T : Any> selectAllForHashing(mapper: (uri: String,
      hash: String) -> T): Query<T> = Query(-1984574224, selectAllForHashing,
      driver, "BundleRecord.sq", "selectAllForHashing", "SELECT * FROM hashing_view") { cursor ->
    val uri = cursor.getString(0)!!
    val hash = cursor.getString(1)!!
    mapper(uri, hash)
  }

  override fun selectAllForHashing(): Query<Hashing_view> = selectAllForHashing { uri,
      hash ->
    Hashing_view(
      uri,
      hash
    )
  }

  /**
   * INSERT OR REPLACE makes a row that collides on a unique or primary key constraint replace the
   * old row instead of failing.
   */
  override fun insertRecord(
    hash: String,
    date_millis: Long,
    sequence_number: Int,
    patches_sequence_number: Int?
  ) {
    driver.execute(1800212330, """
        |INSERT OR REPLACE INTO BundleRecord(hash, date_millis, sequence_number, patches_sequence_number)
        |VALUES (?,?,?,?)
        """.trimMargin(), 4) {
      bindString(1, hash)
      bindLong(2, date_millis)
      bindLong(3, sequence_number.toLong())
      // A null patches_sequence_number binds SQL NULL.
      bindLong(4, patches_sequence_number?.toLong())
    }
    notifyQueries(1800212330, {database.bundleRecordQueries.selectLatest +
        database.bundleRecordQueries.selectAll})
  }

  /**
   * A hash with no matching row deletes nothing, but listeners are still notified.
   */
  override fun delete(hash: String) {
    driver.execute(-1106876245, """DELETE FROM BundleRecord WHERE hash = ?""", 1) {
      bindString(1, hash)
    }
    notifyQueries(-1106876245, {database.bundleRecordQueries.selectLatest +
        database.bundleRecordQueries.selectAll})
  }

  override fun deleteAll() {
    // Takes no parameters, so no binder is passed.
    driver.execute(1808749814, """DELETE FROM BundleRecord""", 0)
    notifyQueries(1808749814, {database.bundleRecordQueries.selectLatest +
        database.bundleRecordQueries.selectAll})
  }
}
