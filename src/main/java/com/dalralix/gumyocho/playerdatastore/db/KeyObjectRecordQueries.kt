/*
 * Gives typed read and write access to the KeyObjectRecord table, whose rows hold a key, a groupId
 * and a byte array. Reads return lazy Query objects that run their SQL only when executed and turn
 * each cursor row into a caller-chosen type. Each write runs its statement on the driver and then
 * notifies listeners registered under the table name, so live queries on that table re-run.
 */
package com.dalralix.gumyocho.playerdatastore.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class KeyObjectRecordQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Columns are read by position from SELECT *, so the mapper relies on the table's column order
   * being key, groupId, binaryValue; a NULL in any column throws from the non-null assertions.
   */
  public fun <T : Any> selectAll(mapper: (
    key: String,
    groupId: String,
    binaryValue: ByteArray,
  ) -> T): Query<T> = Query(-942939729, arrayOf("KeyObjectRecord"), driver, "KeyObjectRecord.sq",
      "selectAll", "SELECT * FROM KeyObjectRecord") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getBytes(2)!!
    )
  }

  /**
   * Convenience overload that maps each row straight into a KeyObjectRecord.
   */
  public fun selectAll(): Query<KeyObjectRecord> = selectAll { key, groupId, binaryValue ->
    KeyObjectRecord(
      key,
      groupId,
      binaryValue
    )
  }

  /**
   * Argument order is group then key, the reverse of insert, which takes key first.
   */
  public fun <T : Any> selectValue(
    group: String,
    key: String,
    mapper: (
      key: String,
      groupId: String,
      binaryValue: ByteArray,
    ) -> T,
  ): Query<T> = SelectValueQuery(group, key) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getBytes(2)!!
    )
  }

  public fun selectValue(group: String, key: String): Query<KeyObjectRecord> =
      selectValue(group, key) { key_, groupId, binaryValue ->
    KeyObjectRecord(
      key_,
      groupId,
      binaryValue
    )
  }

  public fun <T : Any> selectGroup(group: String, mapper: (
    key: String,
    groupId: String,
    binaryValue: ByteArray,
  ) -> T): Query<T> = SelectGroupQuery(group) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getBytes(2)!!
    )
  }

  public fun selectGroup(group: String): Query<KeyObjectRecord> = selectGroup(group) { key,
      groupId, binaryValue ->
    KeyObjectRecord(
      key,
      groupId,
      binaryValue
    )
  }

  /**
   * A row that conflicts on a unique constraint is replaced rather than raising an error.
   */
  public fun insert(
    key: String,
    groupId: String,
    binaryValue: ByteArray,
  ) {
    driver.execute(512248911, """INSERT OR REPLACE INTO KeyObjectRecord(key, groupId, binaryValue) VALUES (?, ?, ?)""",
        3) {
          bindString(0, key)
          bindString(1, groupId)
          bindBytes(2, binaryValue)
        }
    // Emitting the table name wakes every listener on KeyObjectRecord, including queries for other
    // groups and keys.
    notifyQueries(512248911) { emit ->
      emit("KeyObjectRecord")
    }
  }

  public fun deleteValue(group: String, key: String) {
    // Bind order must follow the placeholders: group fills groupId at index 0 and key fills key at
    // index 1.
    driver.execute(-1245187408, """DELETE FROM  KeyObjectRecord WHERE groupId = ? AND key = ?""", 2)
        {
      bindString(0, group)
      bindString(1, key)
    }
    notifyQueries(-1245187408) { emit ->
      emit("KeyObjectRecord")
    }
  }

  public fun deleteGroup(group: String) {
    driver.execute(-1258530882, """DELETE FROM  KeyObjectRecord WHERE groupId = ?""", 1) {
          bindString(0, group)
        }
    notifyQueries(-1258530882) { emit ->
      emit("KeyObjectRecord")
    }
  }

  public fun deleteAll() {
    // No placeholders, so no binder block is passed.
    driver.execute(414326432, """DELETE FROM KeyObjectRecord""", 0)
    notifyQueries(414326432) { emit ->
      emit("KeyObjectRecord")
    }
  }

  private inner class SelectValueQuery<out T : Any>(
    public val group: String,
    public val key: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listens on the whole table, so any write notifies this query, even when its own group and
     * key are untouched.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("KeyObjectRecord", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("KeyObjectRecord", listener = listener)
    }

    /**
     * The group and key captured at construction are bound on every execution, so re-running after
     * a notification uses the same filter.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(92089855, """SELECT * FROM KeyObjectRecord WHERE groupId = ? AND key = ?""",
        mapper, 2) {
      bindString(0, group)
      bindString(1, key)
    }

    override fun toString(): String = "KeyObjectRecord.sq:selectValue"
  }

  private inner class SelectGroupQuery<out T : Any>(
    public val group: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("KeyObjectRecord", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("KeyObjectRecord", listener = listener)
    }

    /**
     * Returns every row whose groupId matches; a group with no rows yields an empty result.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(78746381, """SELECT * FROM KeyObjectRecord WHERE groupId = ?""", mapper,
        1) {
      bindString(0, group)
    }

    override fun toString(): String = "KeyObjectRecord.sq:selectGroup"
  }
}
