/*
 * Gives typed read, upsert and delete access to the AchievementRecord table through a SqlDriver.
 * Reads return Query objects whose cursor lambdas take columns by position, 0 to 12, and pass them
 * to a caller mapper or to the AchievementRecord constructor. The revision column is stored as a
 * long and converted to and from Int through the adapter given to the constructor. Each write runs
 * its statement and then notifies the "AchievementRecord" table key, so Query objects listening on
 * that key are told to re-run.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * The adapter supplies revisionAdapter, which is used on every read and every insert, so stored
 * revision values and Int values always pass through the same conversion.
 */
public class AchievementRecordQueries(
  driver: SqlDriver,
  private val AchievementRecordAdapter: AchievementRecord.Adapter,
) : TransacterImpl(driver) {
  /**
   * Column positions follow the table order of SELECT *: uri, hash, revision, the two millis
   * values, name, icon, sortingName, googlePlayIdentifier, then the four condition and caption
   * blobs. The text and long columns are asserted non-null with !!, so a NULL in any of them
   * throws. The byte-array columns may be null.
   */
  public fun <T : Any> selectAll(mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    name: ByteArray?,
    icon: String,
    sortingName: String,
    googlePlayIdentifier: String,
    preCompletionCaption: ByteArray?,
    postCompletionCaption: ByteArray?,
    revealCondition: ByteArray?,
    completionCondition: ByteArray?,
  ) -> T): Query<T> = Query(-619643574, arrayOf("AchievementRecord"), driver, "AchievementRecord.sq",
      "selectAll", "SELECT * FROM AchievementRecord") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      AchievementRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getBytes(5),
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getBytes(9),
      cursor.getBytes(10),
      cursor.getBytes(11),
      cursor.getBytes(12)
    )
  }

  /**
   * Uses the same cursor mapping as the generic overload and builds one AchievementRecord per row.
   */
  public fun selectAll(): Query<AchievementRecord> = selectAll { uri, hash, revision, published_millis, updated_millis, name, icon, sortingName, googlePlayIdentifier, preCompletionCaption, postCompletionCaption, revealCondition, completionCondition ->
    AchievementRecord(
      uri,
      hash,
      revision,
      published_millis,
      updated_millis,
      name,
      icon,
      sortingName,
      googlePlayIdentifier,
      preCompletionCaption,
      postCompletionCaption,
      revealCondition,
      completionCondition
    )
  }

  /**
   * Reads only the uri column, at position 0, so unlike selectAll it does not use the adapter.
   */
  public fun selectAllIds(): Query<String> = Query(-32201458, arrayOf("AchievementRecord"),
      driver, "AchievementRecord.sq", "selectAllIds", "SELECT uri FROM AchievementRecord") { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Leaves the placeholder SQL to SelectInQuery, because the length of the IN list depends on how
   * many uris are passed.
   */
  public fun <T : Any> selectIn(uris: Collection<String>, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    name: ByteArray?,
    icon: String,
    sortingName: String,
    googlePlayIdentifier: String,
    preCompletionCaption: ByteArray?,
    postCompletionCaption: ByteArray?,
    revealCondition: ByteArray?,
    completionCondition: ByteArray?,
  ) -> T): Query<T> = SelectInQuery(uris) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      AchievementRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getBytes(5),
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getBytes(9),
      cursor.getBytes(10),
      cursor.getBytes(11),
      cursor.getBytes(12)
    )
  }

  /**
   * Uses the same positional mapping as selectAll.
   */
  public fun selectIn(uris: Collection<String>): Query<AchievementRecord> = selectIn(uris) { uri,
      hash, revision, published_millis, updated_millis, name, icon, sortingName,
      googlePlayIdentifier, preCompletionCaption, postCompletionCaption, revealCondition,
      completionCondition ->
    AchievementRecord(
      uri,
      hash,
      revision,
      published_millis,
      updated_millis,
      name,
      icon,
      sortingName,
      googlePlayIdentifier,
      preCompletionCaption,
      postCompletionCaption,
      revealCondition,
      completionCondition
    )
  }

  /**
   * Matches on a single uri through SelectByUriQuery. A missing uri gives a query with no rows.
   */
  public fun <T : Any> selectByUri(uri: String, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    name: ByteArray?,
    icon: String,
    sortingName: String,
    googlePlayIdentifier: String,
    preCompletionCaption: ByteArray?,
    postCompletionCaption: ByteArray?,
    revealCondition: ByteArray?,
    completionCondition: ByteArray?,
  ) -> T): Query<T> = SelectByUriQuery(uri) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      AchievementRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getBytes(5),
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getBytes(9),
      cursor.getBytes(10),
      cursor.getBytes(11),
      cursor.getBytes(12)
    )
  }

  /**
   * The lambda parameter is named uri_ so it does not shadow the method's uri argument.
   */
  public fun selectByUri(uri: String): Query<AchievementRecord> = selectByUri(uri) { uri_, hash,
      revision, published_millis, updated_millis, name, icon, sortingName, googlePlayIdentifier,
      preCompletionCaption, postCompletionCaption, revealCondition, completionCondition ->
    AchievementRecord(
      uri_,
      hash,
      revision,
      published_millis,
      updated_millis,
      name,
      icon,
      sortingName,
      googlePlayIdentifier,
      preCompletionCaption,
      postCompletionCaption,
      revealCondition,
      completionCondition
    )
  }

  public fun insertRecord(
    uri: String,
    revision: Int,
    hash: String,
    published_millis: Long,
    updated_millis: Long,
    name: ByteArray?,
    icon: String,
    sortingName: String,
    googlePlayIdentifier: String,
    preCompletionCaption: ByteArray?,
    postCompletionCaption: ByteArray?,
    revealCondition: ByteArray?,
    completionCondition: ByteArray?,
  ) {
    // INSERT OR REPLACE overwrites any existing row that conflicts on a unique key. The insert
    // lists revision before hash, which differs from the read order of SELECT *. Bind indexes
    // follow this insert list, not the read positions.
    driver.execute(-838965243,
        """
        |INSERT OR REPLACE INTO AchievementRecord(uri, revision, hash, published_millis, updated_millis,
        |    name, icon, sortingName, googlePlayIdentifier, preCompletionCaption, postCompletionCaption,
        |    revealCondition, completionCondition)
        |    VALUES (?, ?, ?, ?, ?,
        |                ?, ?, ?, ?,
        |                ?, ?,
        |                ?, ?)
        """.trimMargin(), 13) {
          bindString(0, uri)
          // Index 1 is revision here, encoded through the adapter. In reads, revision sits at
          // cursor position 2.
          bindLong(1, AchievementRecordAdapter.revisionAdapter.encode(revision))
          bindString(2, hash)
          bindLong(3, published_millis)
          bindLong(4, updated_millis)
          // A null ByteArray is bound as SQL NULL.
          bindBytes(5, name)
          bindString(6, icon)
          bindString(7, sortingName)
          bindString(8, googlePlayIdentifier)
          bindBytes(9, preCompletionCaption)
          bindBytes(10, postCompletionCaption)
          bindBytes(11, revealCondition)
          bindBytes(12, completionCondition)
        }
    // Runs after the statement, so listeners re-query data that already includes the new row.
    notifyQueries(-838965243) { emit ->
      emit("AchievementRecord")
    }
  }

  public fun deleteRecord(uri: String) {
    // Deleting a uri that is not present removes no rows, but it still notifies listeners.
    driver.execute(1941876087, """DELETE FROM AchievementRecord WHERE uri = ?""", 1) {
          bindString(0, uri)
        }
    notifyQueries(1941876087) { emit ->
      emit("AchievementRecord")
    }
  }

  public fun deleteRecords(uris: Collection<String>) {
    // Builds one "?" placeholder per uri. For example, three uris give "(?, ?, ?)". Binding index
    // i then matches the i-th element of the collection.
    val uriIndexes = createArguments(count = uris.size)
    // The identifier is null because the SQL text changes with uris.size. The separate id passed
    // to notifyQueries is unaffected by this.
    driver.execute(null, """DELETE FROM AchievementRecord WHERE uri IN $uriIndexes""", uris.size) {
          uris.forEachIndexed { index, pr_uris ->
            bindString(index, pr_uris)
          }
        }
    notifyQueries(68616668) { emit ->
      emit("AchievementRecord")
    }
  }

  public fun deleteAll() {
    // Binds no parameters, so the count is 0 and there is no binder lambda.
    driver.execute(737622587, """DELETE FROM AchievementRecord""", 0)
    notifyQueries(737622587) { emit ->
      emit("AchievementRecord")
    }
  }

  /**
   * Listens on the table key, so writes from this class that notify that key also notify this
   * query's listeners.
   */
  private inner class SelectInQuery<out T : Any>(
    public val uris: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("AchievementRecord", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("AchievementRecord", listener = listener)
    }

    /**
     * Rebuilds the placeholder list on every execute, so it always matches the current size of
     * uris. Like deleteRecords, it passes a null identifier.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val uriIndexes = createArguments(count = uris.size)
      return driver.executeQuery(null, """SELECT * FROM AchievementRecord WHERE uri IN $uriIndexes""",
          mapper, uris.size) {
        uris.forEachIndexed { index, pr_uris ->
          bindString(index, pr_uris)
        }
      }
    }

    /**
     * A readable label for this query, built from the .sq file and query names.
     */
    override fun toString(): String = "AchievementRecord.sq:selectIn"
  }

  /**
   * Holds the uri that execute binds, so the same query object can be re-run after a notification.
   */
  private inner class SelectByUriQuery<out T : Any>(
    public val uri: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("AchievementRecord", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("AchievementRecord", listener = listener)
    }

    /**
     * The SQL text is fixed, so this query uses a constant identifier, unlike SelectInQuery.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(1524271870,
        """SELECT * FROM AchievementRecord WHERE uri = ?""", mapper, 1) {
      bindString(0, uri)
    }

    /**
     * A readable label for this query, built from the .sq file and query names.
     */
    override fun toString(): String = "AchievementRecord.sq:selectByUri"
  }
}
