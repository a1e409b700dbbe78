/*
 * Reads and writes rows of the ScreenRecord table through a SqlDriver and turns each cursor row
 * into a caller-supplied type or a ScreenRecord. Each of the three read queries keeps a list of
 * live Query objects. After every insert or delete, notifyQueries passes those lists, plus the
 * bundle records' selectAllForHashing list, to the driver layer, so observers re-run their reads.
 * Because the class extends TransacterImpl, these writes can be grouped in a transaction, and
 * their notifications are handled by that base class.
 */
package com.dalralix.gumyocho.db.Gumyocho

import com.dalralix.gumyocho.db.ScreenRecord
import com.dalralix.gumyocho.db.ScreenRecordQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class ScreenRecordQueriesImpl(
  private val database: GumyochoDBImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), ScreenRecordQueries {
  /**
   * Live selectAll queries that notifyQueries refreshes; copy-on-write so it can change while
   * being iterated.
   */
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  internal val selectCurrent: MutableList<Query<*>> = copyOnWriteList()

  internal val selectByUri: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Reads columns by position 0 to 9, so it depends on SELECT * returning them in table order.
   * Only title (index 6) may be null; any other null column makes the !! throw. revision is stored
   * as a long and narrowed with toInt.
   */
  public override fun <T : Any> selectAll(mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    screen: String,
    title: String?,
    displayFromMillis: Long,
    displayToMillis: Long,
    sections: String
  ) -> T): Query<T> = Query(-1513088037, selectAll, driver, "ScreenRecord.sq", "selectAll",
      "SELECT * FROM ScreenRecord") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!.toInt(),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6),
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getString(9)!!
    )
  }

  /**
   * Builds ScreenRecord values by passing the constructor itself as the mapper, keeping one copy
   * of the column-reading code.
   */
  public override fun selectAll(): Query<ScreenRecord> = selectAll { uri, hash, revision,
      published_millis, updated_millis, screen, title, displayFromMillis, displayToMillis,
      sections ->
    ScreenRecord(
      uri,
      hash,
      revision,
      published_millis,
      updated_millis,
      screen,
      title,
      displayFromMillis,
      displayToMillis,
      sections
    )
  }

  /**
   * Unlike selectAll, this uses a private Query subclass so the screen and time arguments are
   * bound each time it re-executes.
   */
  public override fun <T : Any> selectCurrent(
    screen: String,
    displayFromMillis: Long,
    mapper: (
      uri: String,
      hash: String,
      revision: Int,
      published_millis: Long,
      updated_millis: Long,
      screen: String,
      title: String?,
      displayFromMillis: Long,
      displayToMillis: Long,
      sections: String
    ) -> T
  ): Query<T> = SelectCurrentQuery(screen, displayFromMillis) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!.toInt(),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6),
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getString(9)!!
    )
  }

  /**
   * Renames lambda parameters (screen_, displayFromMillis_) to avoid shadowing this method's own
   * arguments.
   */
  public override fun selectCurrent(screen: String, displayFromMillis: Long): Query<ScreenRecord> =
      selectCurrent(screen, displayFromMillis) { uri, hash, revision, published_millis,
      updated_millis, screen_, title, displayFromMillis_, displayToMillis, sections ->
    ScreenRecord(
      uri,
      hash,
      revision,
      published_millis,
      updated_millis,
      screen_,
      title,
      displayFromMillis_,
      displayToMillis,
      sections
    )
  }

  public override fun <T : Any> selectByUri(uri: String, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    screen: String,
    title: String?,
    displayFromMillis: Long,
    displayToMillis: Long,
    sections: String
  ) -> T): Query<T> = SelectByUriQuery(uri) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!.toInt(),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6),
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getString(9)!!
    )
  }

  /**
   * uri_ keeps the row value apart from the uri argument.
   */
  public override fun selectByUri(uri: String): Query<ScreenRecord> = selectByUri(uri) { uri_,
      hash, revision, published_millis, updated_millis, screen, title, displayFromMillis,
      displayToMillis, sections ->
    ScreenRecord(
      uri_,
      hash,
      revision,
      published_millis,
      updated_millis,
      screen,
      title,
      displayFromMillis,
      displayToMillis,
      sections
    )
  }

  /**
   * Insert or replace: a new row that clashes with an existing row on a unique constraint replaces
   * it instead of failing.
   */
  public override fun insertRecord(
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    screen: String,
    title: String?,
    displayFromMillis: Long,
    displayToMillis: Long,
    sections: String
  ) {
    driver.execute(-1530629164, """
        |INSERT OR REPLACE INTO ScreenRecord(uri, hash, revision, published_millis, updated_millis, screen, title, displayFromMillis, displayToMillis, sections)
        |VALUES (?,?,?,?,?,?,?, ?,?,?)
        """.trimMargin(), 10) {
          bindString(1, uri)
          bindString(2, hash)
          bindLong(3, revision.toLong())
          bindLong(4, published_millis)
          bindLong(5, updated_millis)
          bindString(6, screen)
          // A null title is bound as SQL NULL.
          bindString(7, title)
          bindLong(8, displayFromMillis)
          bindLong(9, displayToMillis)
          bindString(10, sections)
        }
    // Every write notifies the same four query lists, so any change to this table refreshes all
    // readers, including the bundle records' hashing query.
    notifyQueries(-1530629164) { database.bundleRecordQueries.selectAllForHashing +
        database.screenRecordQueries.selectAll + database.screenRecordQueries.selectCurrent +
        database.screenRecordQueries.selectByUri }
  }

  public override fun deleteRecord(uri: String) {
    driver.execute(1250212166, """DELETE FROM ScreenRecord WHERE uri = ?""", 1) {
      bindString(1, uri)
    }
    notifyQueries(1250212166) { database.bundleRecordQueries.selectAllForHashing +
        database.screenRecordQueries.selectAll + database.screenRecordQueries.selectCurrent +
        database.screenRecordQueries.selectByUri }
  }

  public override fun deleteRecords(uri: Collection<String>) {
    // createArguments builds one placeholder per element, for example three uris give "(?,?,?)".
    val uriIndexes = createArguments(count = uri.size)
    // The identifier is null because the SQL text changes with the collection size, so one cached
    // statement cannot serve every call.
    driver.execute(null, """DELETE FROM ScreenRecord WHERE uri IN $uriIndexes""", uri.size) {
      // Bind positions start at 1, so list index 0 goes to parameter 1.
      uri.forEachIndexed { index, uri_ ->
            bindString(index + 1, uri_)
          }
    }
    notifyQueries(101871597) { database.bundleRecordQueries.selectAllForHashing +
        database.screenRecordQueries.selectAll + database.screenRecordQueries.selectCurrent +
        database.screenRecordQueries.selectByUri }
  }

  public override fun deleteAll() {
    // No bind block is needed because the statement takes zero parameters.
    driver.execute(-155821876, """DELETE FROM ScreenRecord""", 0)
    notifyQueries(-155821876) { database.bundleRecordQueries.selectAllForHashing +
        database.screenRecordQueries.selectAll + database.screenRecordQueries.selectCurrent +
        database.screenRecordQueries.selectByUri }
  }

  /**
   * Keeps its arguments as fields so re-running after a change notification uses the same screen
   * and time.
   */
  private inner class SelectCurrentQuery<out T : Any>(
    public val screen: String,
    public val displayFromMillis: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectCurrent, mapper) {
    // The given time is bound twice so it is checked against both ends of the display window.
    public override fun execute(): SqlCursor =
        driver.executeQuery(1074442931, """SELECT * FROM ScreenRecord WHERE screen = ? AND displayFromMillis <= ? AND ? <= displayToMillis ORDER BY displayFromMillis DESC LIMIT 1""", 3) {
      bindString(1, screen)
      bindLong(2, displayFromMillis)
      bindLong(3, displayFromMillis)
    }

    /**
     * The label names the source file and query.
     */
    public override fun toString(): String = "ScreenRecord.sq:selectCurrent"
  }

  private inner class SelectByUriQuery<out T : Any>(
    public val uri: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectByUri, mapper) {
    /**
     * Returns every row whose uri matches; SQL equality never matches NULL.
     */
    public override fun execute(): SqlCursor =
        driver.executeQuery(1917602127, """SELECT * FROM ScreenRecord WHERE uri = ?""", 1) {
      bindString(1, uri)
    }

    public override fun toString(): String = "ScreenRecord.sq:selectByUri"
  }
}
