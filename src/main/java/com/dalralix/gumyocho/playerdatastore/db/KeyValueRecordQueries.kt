/*
 * Provides typed reads and writes over a single KeyValueRecord table whose rows hold key, groupId
 * and stringValue. Read methods return Query objects whose SQL runs through the driver when
 * executed, mapping each cursor row through a caller mapper. The overloads without a mapper build
 * KeyValueRecord instances. Write methods execute immediately and then notify listeners registered
 * under "KeyValueRecord", so live queries from this class re-run after any insert or delete.
 */
package com.dalralix.gumyocho.playerdatastore.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

@Suppress("ktlint")
class KeyValueRecordQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Columns are read by position 0, 1, 2, which relies on SELECT * returning key, groupId,
   * stringValue in that order; each !! throws if that column is null.
   */
  fun <T : Any> selectAll(mapper: (
    key: String,
    groupId: String,
    stringValue: String,
  ) -> T): Query<T> = Query(-937547475, arrayOf("KeyValueRecord"), driver, "KeyValueRecord.sq",
      "selectAll", "SELECT * FROM KeyValueRecord") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!
    )
  }

  fun selectAll(): Query<KeyValueRecord> = selectAll { key, groupId, stringValue ->
    KeyValueRecord(
      key,
      groupId,
      stringValue
    )
  }

  fun <T : Any> selectValue(
    group: String,
    key: String,
    mapper: (
      key: String,
      groupId: String,
      stringValue: String,
    ) -> T
  ): Query<T> = SelectValueQuery(group, key) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!
    )
  }

  /**
   * The lambda parameter is named key_ so it does not shadow the method's key parameter.
   */
  fun selectValue(group: String, key: String): Query<KeyValueRecord> = selectValue(group, key) { key_, groupId, stringValue ->
    KeyValueRecord(
      key_,
      groupId,
      stringValue
    )
  }

  fun <T : Any> selectGroup(group: String, mapper: (
    key: String,
    groupId: String,
    stringValue: String,
  ) -> T): Query<T> = SelectGroupQuery(group) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!
    )
  }

  fun selectGroup(group: String): Query<KeyValueRecord> = selectGroup(group) { key, groupId, stringValue ->
    KeyValueRecord(
      key,
      groupId,
      stringValue
    )
  }

  fun insert(key: String, groupId: String, stringValue: String) {
    // With OR REPLACE, a row that collides with an existing one on a uniqueness constraint
    // replaces it instead of failing the statement.
    driver.execute(823223697, """INSERT OR REPLACE INTO KeyValueRecord(key, groupId, stringValue) VALUES (?, ?, ?)""", 3) {
          bindString(0, key)
          bindString(1, groupId)
          bindString(2, stringValue)
        }
    // Every query in this class listens on the "KeyValueRecord" table name, so this single emit
    // refreshes all of them, including queries for unrelated groups.
    notifyQueries(823223697) { emit ->
      emit("KeyValueRecord")
    }
  }

  fun deleteValue(group: String, key: String) {
    // Placeholders are bound in statement order, groupId then key, so the group argument goes to
    // index 0. A call that matches no row deletes nothing and does not fail.
    driver.execute(-358198610, """DELETE FROM  KeyValueRecord WHERE groupId = ? AND key = ?""", 2) {
          bindString(0, group)
          bindString(1, key)
        }
    notifyQueries(-358198610) { emit ->
      emit("KeyValueRecord")
    }
  }

  fun deleteGroup(group: String) {
    driver.execute(-371542084, """DELETE FROM  KeyValueRecord WHERE groupId = ?""", 1) {
          bindString(0, group)
        }
    notifyQueries(-371542084) { emit ->
      emit("KeyValueRecord")
    }
  }

  fun deleteAll() {
    driver.execute(419718686, """DELETE FROM KeyValueRecord""", 0)
    notifyQueries(419718686) { emit ->
      emit("KeyValueRecord")
    }
  }

  /**
   * Stores group and key so that each re-execution after a notification binds the same values
   * again.
   */
  private inner class SelectValueQuery<out T : Any>(
    val group: String,
    val key: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("KeyValueRecord", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("KeyValueRecord", listener = listener)
    }

    /**
     * The caller's mapper gets the cursor; the trailing block binds the two arguments before the
     * statement runs.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(979078653, """SELECT * FROM KeyValueRecord WHERE groupId = ? AND key = ?""", mapper, 2) {
          bindString(0, group)
          bindString(1, key)
        }

    override fun toString(): String = "KeyValueRecord.sq:selectValue"
  }

  /**
   * Works like SelectValueQuery but filters by group only, so a single execution can yield many
   * rows.
   */
  private inner class SelectGroupQuery<out T : Any>(
    val group: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("KeyValueRecord", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("KeyValueRecord", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(965735179, """SELECT * FROM KeyValueRecord WHERE groupId = ?""", mapper, 1) {
          bindString(0, group)
        }

    override fun toString(): String = "KeyValueRecord.sq:selectGroup"
  }
}
