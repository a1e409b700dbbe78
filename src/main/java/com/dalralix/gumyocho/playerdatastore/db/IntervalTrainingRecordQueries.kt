/*
 * Reads and writes the IntervalTrainingRecord table through a shared SqlDriver. Reads return Query
 * objects that map cursor columns by position into a caller's mapper or into
 * IntervalTrainingRecord: 0 is recordIdentifier, 1 is name and 2 is activities. Each write runs
 * its statement and then notifies listeners keyed on the table name, so queries being observed
 * learn that the table changed.
 */
package com.dalralix.gumyocho.playerdatastore.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class IntervalTrainingRecordQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Columns are read by index in SELECT * order, so a change in the table's column order would
   * shift values into the wrong fields; the !! throws if recordIdentifier or name is read back as
   * null.
   */
  fun <T : Any> selectAll(mapper: (
    recordIdentifier: Long,
    name: String,
    activities: ByteArray?,
  ) -> T): Query<T> = Query(-1_003_646_816, arrayOf("IntervalTrainingRecord"), driver,
      "IntervalTrainingRecord.sq", "selectAll",
      "SELECT * FROM IntervalTrainingRecord") { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getBytes(2)
    )
  }

  fun selectAll(): Query<IntervalTrainingRecord> = selectAll { recordIdentifier, name, activities
      ->
    IntervalTrainingRecord(
      recordIdentifier,
      name,
      activities
    )
  }

  /**
   * Goes through SelectValueQuery, which keeps the bound recordIdentifier with the query so it is
   * applied again on every execution.
   */
  fun <T : Any> selectValue(recordIdentifier: Long, mapper: (
    recordIdentifier: Long,
    name: String,
    activities: ByteArray?,
  ) -> T): Query<T> = SelectValueQuery(recordIdentifier) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getBytes(2)
    )
  }

  fun selectValue(recordIdentifier: Long): Query<IntervalTrainingRecord> =
      selectValue(recordIdentifier) { recordIdentifier_, name, activities ->
    IntervalTrainingRecord(
      recordIdentifier_,
      name,
      activities
    )
  }

  /**
   * INSERT OR REPLACE overwrites any existing row that clashes on a unique key; a null
   * recordIdentifier is bound as SQL NULL.
   */
  fun insert(
    recordIdentifier: Long?,
    name: String,
    activities: ByteArray?,
  ) {
    driver.execute(1_585_015_550, """
        |INSERT OR REPLACE INTO IntervalTrainingRecord(recordIdentifier, name, activities)
        |VALUES (?, ?,?)
        """.trimMargin(), 3) {
          bindLong(0, recordIdentifier)
          bindString(1, name)
          bindBytes(2, activities)
        }
    // Passing the same identifier used for the statement, and emitting the table name, wakes the
    // listeners that selectAll and selectValue queries register on IntervalTrainingRecord.
    notifyQueries(1_585_015_550) { emit ->
      emit("IntervalTrainingRecord")
    }
  }

  fun deleteValue(recordIdentifier: Long) {
    driver.execute(544_844_129,
        """DELETE FROM IntervalTrainingRecord WHERE recordIdentifier = ?""", 1) {
          bindLong(0, recordIdentifier)
        }
    notifyQueries(544_844_129) { emit ->
      emit("IntervalTrainingRecord")
    }
  }

  /**
   * The statement has zero parameters, so no binder block is given.
   */
  fun deleteAll() {
    driver.execute(353_619_345, """DELETE FROM IntervalTrainingRecord""", 0)
    notifyQueries(353_619_345) { emit ->
      emit("IntervalTrainingRecord")
    }
  }

  /**
   * Listeners are registered by table name, not by row, so a write to any row re-notifies this
   * query even when its own recordIdentifier is untouched.
   */
  private inner class SelectValueQuery<out T : Any>(
    val recordIdentifier: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("IntervalTrainingRecord", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("IntervalTrainingRecord", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_882_121_392,
        """SELECT * FROM IntervalTrainingRecord WHERE recordIdentifier = ?""", mapper, 1) {
          bindLong(0, recordIdentifier)
        }

    override fun toString(): String = "IntervalTrainingRecord.sq:selectValue"
  }
}
