/*
 * Reads and writes rows of the ScreenRecord table through a SqlDriver and returns results as
 * SQLDelight Query objects, which can be re-run when the table changes. Each select comes in two
 * forms. The generic form reads the twelve columns by position and passes them to a caller's
 * mapper, and the other form builds ScreenRecord from the same values. Parameterised selects are
 * inner Query subclasses that hold their arguments and bind them on each execute, listening on the
 * "ScreenRecord" key that every write emits afterwards through notifyQueries.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * The adapter must supply revisionAdapter. Every read decodes column 2 with it and insertRecord
 * encodes with it, so both directions have to agree on the Long to Int mapping.
 */
public class ScreenRecordQueries(
  driver: SqlDriver,
  private val ScreenRecordAdapter: ScreenRecord.Adapter,
) : TransacterImpl(driver) {
  /**
   * Columns are read by index 0 to 11 in the order SELECT * returns them, so the table's column
   * order must match the mapper's parameter order. The !! on uri, hash, revision, the time
   * columns, screen and languageTag expects no NULL in those columns, while title, brand and
   * sections are read as nullable.
   */
  public fun <T : Any> selectAll(mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    screen: String,
    title: String?,
    brand: String?,
    languageTag: String,
    displayFromMillis: Long,
    displayToMillis: Long,
    sections: ByteArray?,
  ) -> T): Query<T> = Query(623783399, arrayOf("ScreenRecord"), driver, "ScreenRecord.sq",
      "selectAll", "SELECT * FROM ScreenRecord") { cursor ->
    val uri = cursor.getString(0)!!
    val hash = cursor.getString(1)!!
    // The raw Long from the cursor becomes an Int only through the adapter, and every select below
    // repeats this step.
    val revision = ScreenRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!)
    val published_millis = cursor.getLong(3)!!
    val updated_millis = cursor.getLong(4)!!
    val screen = cursor.getString(5)!!
    val title = cursor.getString(6)
    val brand = cursor.getString(7)
    val languageTag = cursor.getString(8)!!
    val displayFromMillis = cursor.getLong(9)!!
    val displayToMillis = cursor.getLong(10)!!
    mapper(
      uri,
      hash,
      revision,
      published_millis,
      updated_millis,
      screen,
      title,
      brand,
      languageTag,
      displayFromMillis,
      displayToMillis,
      cursor.getBytes(11)
    )
  }

  /**
   * Passes a mapper that copies the twelve values into ScreenRecord in the same positional order.
   */
  public fun selectAll(): Query<ScreenRecord> = selectAll { uri, hash, revision, published_millis,
      updated_millis, screen, title, brand, languageTag, displayFromMillis, displayToMillis, sections ->
    ScreenRecord(
      uri,
      hash,
      revision,
      published_millis,
      updated_millis,
      screen,
      title,
      brand,
      languageTag,
      displayFromMillis,
      displayToMillis,
      sections
    )
  }

  /**
   * Returns only column 0. It listens on the same table key, so any write re-notifies it.
   */
  public fun selectAllIds(): Query<String> = Query(-1192176815, arrayOf("ScreenRecord"), driver,
      "ScreenRecord.sq", "selectAllIds", "SELECT uri FROM ScreenRecord") { it.getString(0)!! }

  /**
   * Builds a SelectInQuery that keeps the collection and turns it into placeholders each time it
   * runs. The collection is held, not read once, so it is read again on each re-execution.
   */
  public fun <T : Any> selectIn(uri: Collection<String>, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    screen: String,
    title: String?,
    brand: String?,
    languageTag: String,
    displayFromMillis: Long,
    displayToMillis: Long,
    sections: ByteArray?,
  ) -> T): Query<T> = SelectInQuery(uri) { cursor ->
    val uri = cursor.getString(0)!!
    val hash = cursor.getString(1)!!
    val revision = ScreenRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!)
    val published_millis = cursor.getLong(3)!!
    val updated_millis = cursor.getLong(4)!!
    val screen = cursor.getString(5)!!
    val title = cursor.getString(6)
    val brand = cursor.getString(7)
    val languageTag = cursor.getString(8)!!
    val displayFromMillis = cursor.getLong(9)!!
    val displayToMillis = cursor.getLong(10)!!
    mapper(
      uri,
      hash,
      revision,
      published_millis,
      updated_millis,
      screen,
      title,
      brand,
      languageTag,
      displayFromMillis,
      displayToMillis,
      cursor.getBytes(11)
    )
  }

  /**
   * The first lambda parameter is named uri_ so it does not shadow the uri argument.
   */
  public fun selectIn(uri: Collection<String>): Query<ScreenRecord> = selectIn(uri) { uri_, hash,
      revision, published_millis, updated_millis, screen, title, brand, languageTag,
      displayFromMillis, displayToMillis, sections ->
    ScreenRecord(
      uri_,
      hash,
      revision,
      published_millis,
      updated_millis,
      screen,
      title,
      brand,
      languageTag,
      displayFromMillis,
      displayToMillis,
      sections
    )
  }

  /**
   * Yields rows for one screen whose display window contains now, with the latest-starting window
   * first. The bounds are in SelectCurrentQuery.
   */
  public fun <T : Any> selectCurrent(
    screenName: String,
    now: Long,
    mapper: (
      uri: String,
      hash: String,
      revision: Int,
      published_millis: Long,
      updated_millis: Long,
      screen: String,
      title: String?,
      brand: String?,
      languageTag: String,
      displayFromMillis: Long,
      displayToMillis: Long,
      sections: ByteArray?,
    ) -> T
  ): Query<T> = SelectCurrentQuery(screenName, now) { cursor ->
    val uri = cursor.getString(0)!!
    val hash = cursor.getString(1)!!
    val revision = ScreenRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!)
    val published_millis = cursor.getLong(3)!!
    val updated_millis = cursor.getLong(4)!!
    val screen = cursor.getString(5)!!
    val title = cursor.getString(6)
    val brand = cursor.getString(7)
    val languageTag = cursor.getString(8)!!
    val displayFromMillis = cursor.getLong(9)!!
    val displayToMillis = cursor.getLong(10)!!
    mapper(
      uri,
      hash,
      revision,
      published_millis,
      updated_millis,
      screen,
      title,
      brand,
      languageTag,
      displayFromMillis,
      displayToMillis,
      cursor.getBytes(11)
    )
  }

  public fun selectCurrent(screenName: String, now: Long): Query<ScreenRecord> =
      selectCurrent(screenName, now) { uri, hash, revision, published_millis, updated_millis, screen,
      title, brand, languageTag, displayFromMillis, displayToMillis, sections ->
    ScreenRecord(
      uri,
      hash,
      revision,
      published_millis,
      updated_millis,
      screen,
      title,
      brand,
      languageTag,
      displayFromMillis,
      displayToMillis,
      sections
    )
  }

  /**
   * A null brand selects rows whose brand is NULL. The window test and ordering are the same as in
   * selectCurrent.
   */
  public fun <T : Any> selectCurrentBrand(
    brand: String?,
    now: Long,
    mapper: (
      uri: String,
      hash: String,
      revision: Int,
      published_millis: Long,
      updated_millis: Long,
      screen: String,
      title: String?,
      brand: String?,
      languageTag: String,
      displayFromMillis: Long,
      displayToMillis: Long,
      sections: ByteArray?,
    ) -> T
  ): Query<T> = SelectCurrentBrandQuery(brand, now) { cursor ->
    val uri = cursor.getString(0)!!
    val hash = cursor.getString(1)!!
    val revision = ScreenRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!)
    val published_millis = cursor.getLong(3)!!
    val updated_millis = cursor.getLong(4)!!
    val screen = cursor.getString(5)!!
    val title = cursor.getString(6)
    val brand = cursor.getString(7)
    val languageTag = cursor.getString(8)!!
    val displayFromMillis = cursor.getLong(9)!!
    val displayToMillis = cursor.getLong(10)!!
    mapper(
      uri,
      hash,
      revision,
      published_millis,
      updated_millis,
      screen,
      title,
      brand,
      languageTag,
      displayFromMillis,
      displayToMillis,
      cursor.getBytes(11)
    )
  }

  /**
   * brand_ keeps the row's brand apart from the brand filter argument.
   */
  public fun selectCurrentBrand(brand: String?, now: Long): Query<ScreenRecord> =
      selectCurrentBrand(brand, now) { uri, hash, revision, published_millis, updated_millis, screen,
      title, brand_, languageTag, displayFromMillis, displayToMillis, sections ->
    ScreenRecord(
      uri,
      hash,
      revision,
      published_millis,
      updated_millis,
      screen,
      title,
      brand_,
      languageTag,
      displayFromMillis,
      displayToMillis,
      sections
    )
  }

  /**
   * The cursor value is named uri_ because uri is already the filter argument.
   */
  public fun <T : Any> selectByUri(uri: String, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    screen: String,
    title: String?,
    brand: String?,
    languageTag: String,
    displayFromMillis: Long,
    displayToMillis: Long,
    sections: ByteArray?,
  ) -> T): Query<T> = SelectByUriQuery(uri) { cursor ->
    val uri_ = cursor.getString(0)!!
    val hash = cursor.getString(1)!!
    val revision = ScreenRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!)
    val published_millis = cursor.getLong(3)!!
    val updated_millis = cursor.getLong(4)!!
    val screen = cursor.getString(5)!!
    val title = cursor.getString(6)
    val brand = cursor.getString(7)
    val languageTag = cursor.getString(8)!!
    val displayFromMillis = cursor.getLong(9)!!
    val displayToMillis = cursor.getLong(10)!!
    mapper(
      uri_,
      hash,
      revision,
      published_millis,
      updated_millis,
      screen,
      title,
      brand,
      languageTag,
      displayFromMillis,
      displayToMillis,
      cursor.getBytes(11)
    )
  }

  public fun selectByUri(uri: String): Query<ScreenRecord> = selectByUri(uri) { uri_, hash,
      revision, published_millis, updated_millis, screen, title, brand, languageTag,
      displayFromMillis, displayToMillis, sections ->
    ScreenRecord(
      uri_,
      hash,
      revision,
      published_millis,
      updated_millis,
      screen,
      title,
      brand,
      languageTag,
      displayFromMillis,
      displayToMillis,
      sections
    )
  }

  /**
   * Writes all twelve columns in one statement. Because of OR REPLACE, a row that conflicts on a
   * unique or primary key is removed and the new one inserted, so repeating the call with the same
   * key overwrites instead of failing.
   */
  public fun insertRecord(
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    screen: String,
    title: String?,
    brand: String?,
    languageTag: String,
    displayFromMillis: Long,
    displayToMillis: Long,
    sections: ByteArray?,
  ) {
    // The fixed integer identifies this statement to the driver, and the same value is passed to
    // notifyQueries below.
    driver.execute(-1998940600,
        """
        |INSERT OR REPLACE INTO ScreenRecord(uri, hash, revision, published_millis, updated_millis, screen, title, brand, languageTag, displayFromMillis, displayToMillis, sections)
        |VALUES (?, ?, ?, ?, ?,
        | ?, ?, ?, ?,
        | ?, ?, ?)
        """.trimMargin(), 12) {
          bindString(0, uri)
          bindString(1, hash)
          // Encoded with the same adapter that decodes column 2 on every read.
          bindLong(2, ScreenRecordAdapter.revisionAdapter.encode(revision))
          bindLong(3, published_millis)
          bindLong(4, updated_millis)
          bindString(5, screen)
          // bindString takes a nullable value, so a null title or brand is stored as SQL NULL.
          bindString(6, title)
          bindString(7, brand)
          bindString(8, languageTag)
          bindLong(9, displayFromMillis)
          bindLong(10, displayToMillis)
          bindBytes(11, sections)
        }
    // Runs only after the write, so queries listening on the ScreenRecord key re-execute and see
    // the new row.
    notifyQueries(-1998940600) { emit ->
      emit("ScreenRecord")
    }
  }

  /**
   * Removes the row with exactly this uri. If none matches, nothing is deleted, but listeners are
   * still notified.
   */
  public fun deleteRecord(uri: String) {
    driver.execute(781900730, """DELETE FROM ScreenRecord WHERE uri = ?""", 1) {
          bindString(0, uri)
        }
    notifyQueries(781900730) { emit ->
      emit("ScreenRecord")
    }
  }

  /**
   * createArguments yields one placeholder per element, e.g. three uris give (?, ?, ?), bound at
   * indices 0, 1 and 2. The identifier is null because the SQL text changes with the count.
   */
  public fun deleteRecords(uri: Collection<String>) {
    val uriIndexes = createArguments(count = uri.size)
    driver.execute(null, """DELETE FROM ScreenRecord WHERE uri IN $uriIndexes""", uri.size) {
        uri.forEachIndexed { index, uri_ ->
          bindString(index, uri_)
        }
    }
    // Notification here uses a fixed identifier while the statement above passed null. Listeners
    // are reached through the table key emitted, not through that number.
    notifyQueries(-1530881031) { emit ->
      emit("ScreenRecord")
    }
  }

  /**
   * Clears the whole table with nothing to bind, then notifies listeners.
   */
  public fun deleteAll() {
    driver.execute(1981049560, """DELETE FROM ScreenRecord""", 0)
    notifyQueries(1981049560) { emit ->
      emit("ScreenRecord")
    }
  }

  /**
   * Rebuilds the IN list on every execute, so the number of placeholders matches uri.size at the
   * moment of binding.
   */
  private inner class SelectInQuery<out T : Any>(
    public val uri: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registration is by table key, the same key that every write in this class emits.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("ScreenRecord", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ScreenRecord", listener = listener)
    }

    /**
     * As in deleteRecords, the identifier is null because the statement text depends on how many
     * uris there are.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val uriIndexes = createArguments(count = uri.size)
      return driver.executeQuery(null,
          """SELECT * FROM ScreenRecord WHERE uri IN $uriIndexes""", mapper, uri.size) {
            uri.forEachIndexed { index, uri_ ->
              bindString(index, uri_)
            }
      }
    }

    override fun toString(): String = "ScreenRecord.sq:selectIn"
  }

  /**
   * Binds screenName and now into one fixed statement, so unlike the IN and brand queries it
   * carries an identifier.
   */
  private inner class SelectCurrentQuery<out T : Any>(
    public val screenName: String,
    public val now: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("ScreenRecord", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ScreenRecord", listener = listener)
    }

    /**
     * BETWEEN is inclusive at both ends. With displayFromMillis 100 and displayToMillis 200, now
     * values of 100 and 200 match but 201 does not. DESC on displayFromMillis puts the window that
     * started latest first, so taking the first row gives the newest record covering now.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-558309697,
    """SELECT * FROM ScreenRecord WHERE screen = ? AND ? BETWEEN displayFromMillis AND displayToMillis ORDER BY displayFromMillis DESC""",
    mapper, 2) {
      bindString(0, screenName)
      bindLong(1, now)
    }

    override fun toString(): String = "ScreenRecord.sq:selectCurrent"
  }

  /**
   * The statement has two possible texts, IS or =, which is why execute passes null as its
   * identifier.
   */
  private inner class SelectCurrentBrandQuery<out T : Any>(
    public val brand: String?,
    public val now: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("ScreenRecord", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ScreenRecord", listener = listener)
    }

    // A null brand has to be matched with IS, since "= NULL" never matches.
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(null,
    """SELECT * FROM ScreenRecord WHERE brand ${ if (brand == null) "IS" else "=" } ? AND ? BETWEEN displayFromMillis AND displayToMillis ORDER BY displayFromMillis DESC""",
    mapper, 2) {
      // For a null brand this binds SQL NULL, which the IS form of the text then matches.
      bindString(0, brand)
      bindLong(1, now)
    }

    override fun toString(): String = "ScreenRecord.sq:selectCurrentBrand"
  }

  /**
   * Looks up rows by exact uri with a single bound argument.
   */
  private inner class SelectByUriQuery<out T : Any>(
    public val uri: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("ScreenRecord", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ScreenRecord", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1838282661, """SELECT * FROM ScreenRecord WHERE uri = ?""", mapper, 1)
        {
      bindString(0, uri)
    }

    /**
     * The label joins the source file name and query name, which helps when logging or debugging
     * queries.
     */
    override fun toString(): String = "ScreenRecord.sq:selectByUri"
  }
}
