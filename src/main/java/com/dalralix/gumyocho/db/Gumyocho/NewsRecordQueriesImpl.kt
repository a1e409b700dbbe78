/*
 * Reads and writes the NewsRecord table through an SQLDelight driver. Two read queries turn each
 * cursor row into either a caller-supplied value or a NewsRecord. Four writes change the table and
 * then notify the selectAll and selectByUri lists here, plus the bundle record queries'
 * selectAllForHashing list, so that live queries registered there can re-run. The database object
 * gives access to that other query class's list.
 */
package com.dalralix.gumyocho.db.Gumyocho

import com.dalralix.gumyocho.db.NewsRecord
import com.dalralix.gumyocho.db.NewsRecordQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class NewsRecordQueriesImpl(
  private val database: GumyochoDBImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), NewsRecordQueries {
  /**
   * Query objects built by selectAll register here, and every write here passes this list to
   * notifyQueries.
   */
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  internal val selectByUri: MutableList<Query<*>> = copyOnWriteList()

  public override fun <T : Any> selectAll(mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    title: String,
    schema: String,
    body: String?,
    lead: String?,
    url: String?,
    bannerRef: String?
  ) -> T): Query<T> {
    // Columns are read by position 0 to 10, so SELECT * relies on the table's column order. The
    // non-null asserts throw if any of the first seven columns holds null. Revision is read as a
    // Long and narrowed to Int.
    return Query(-573931948, selectAll, driver, "NewsRecord.sq", "selectAll", """
    |SELECT * FROM NewsRecord
    """.trimMargin()) { cursor ->
      mapper(
        cursor.getString(0)!!,
        cursor.getString(1)!!,
        cursor.getLong(2)!!.toInt(),
        cursor.getLong(3)!!,
        cursor.getLong(4)!!,
        cursor.getString(5)!!,
        cursor.getString(6)!!,
        cursor.getString(7),
        cursor.getString(8),
        cursor.getString(9),
        cursor.getString(10)
      )
    }
  }

  /**
   * Passes the NewsRecord constructor as the mapper, so each row becomes one NewsRecord in column
   * order.
   */
  public override fun selectAll(): Query<NewsRecord> = selectAll { uri, hash, revision,
      published_millis, updated_millis, title, schema, body, lead, url, bannerRef ->
    NewsRecord(
      uri,
      hash,
      revision,
      published_millis,
      updated_millis,
      title,
      schema,
      body,
      lead,
      url,
      bannerRef
    )
  }

  /**
   * The uri must be bound again each time the query runs, so it is kept in a SelectByUriQuery
   * rather than passed as plain SQL text.
   */
  public override fun <T : Any> selectByUri(uri: String, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    title: String,
    schema: String,
    body: String?,
    lead: String?,
    url: String?,
    bannerRef: String?
  ) -> T): Query<T> = SelectByUriQuery(uri) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!.toInt(),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10)
    )
  }

  /**
   * The mapper's first parameter is uri_, which keeps it apart from the method's own uri argument.
   */
  public override fun selectByUri(uri: String): Query<NewsRecord> = selectByUri(uri) { uri_, hash,
      revision, published_millis, updated_millis, title, schema, body, lead, url, bannerRef ->
    NewsRecord(
      uri_,
      hash,
      revision,
      published_millis,
      updated_millis,
      title,
      schema,
      body,
      lead,
      url,
      bannerRef
    )
  }

  public override fun insertRecord(
    uri: String,
    revision: Int,
    hash: String,
    published_millis: Long,
    updated_millis: Long,
    title: String,
    schema: String,
    body: String?,
    lead: String?,
    url: String?,
    bannerRef: String?
  ) {
    // Rows that conflict on a unique key are replaced rather than causing an error. Revision is
    // bound second and hash third, unlike the select column order.
    driver.execute(-548547909, """
    |INSERT OR REPLACE INTO NewsRecord(uri, revision, hash, published_millis, updated_millis, title, schema, body, lead,url, bannerRef)
    |VALUES (?,?,?,?,?,?,?,?,?,?,?)
    """.trimMargin(), 11) {
      bindString(1, uri)
      bindLong(2, revision.toLong())
      bindString(3, hash)
      bindLong(4, published_millis)
      bindLong(5, updated_millis)
      bindString(6, title)
      bindString(7, schema)
      bindString(8, body)
      bindString(9, lead)
      bindString(10, url)
      bindString(11, bannerRef)
    }
    // Notification follows execute, so any query that re-runs sees the changed table.
    notifyQueries(-548547909, {database.bundleRecordQueries.selectAllForHashing +
        database.newsRecordQueries.selectByUri + database.newsRecordQueries.selectAll})
  }

  public override fun deleteRecord(uri: String) {
    driver.execute(-2062673875, """DELETE FROM NewsRecord WHERE uri = ?""", 1) {
      bindString(1, uri)
    }
    notifyQueries(-2062673875, {database.bundleRecordQueries.selectAllForHashing +
        database.newsRecordQueries.selectByUri + database.newsRecordQueries.selectAll})
  }

  public override fun deleteRecords(uri: Collection<String>) {
    // Builds one placeholder per uri, so three uris give three question marks inside the
    // parentheses.
    val uriIndexes = createArguments(count = uri.size)
    // The statement text changes with the number of uris, so no fixed identifier is passed.
    driver.execute(null, """DELETE FROM NewsRecord WHERE uri IN $uriIndexes""", uri.size) {
      // Bind positions start at 1, hence index + 1.
      uri.forEachIndexed { index, uri_ ->
          bindString(index + 1, uri_)
      }
    }
    notifyQueries(481619430, {database.bundleRecordQueries.selectAllForHashing +
        database.newsRecordQueries.selectByUri + database.newsRecordQueries.selectAll})
  }

  public override fun deleteAll() {
    // Has no WHERE clause, so every row is removed.
    driver.execute(783334213, """DELETE FROM NewsRecord""", 0)
    notifyQueries(783334213, {database.bundleRecordQueries.selectAllForHashing +
        database.newsRecordQueries.selectByUri + database.newsRecordQueries.selectAll})
  }

  /**
   * Passing selectByUri to the super constructor registers each instance in that list. The stored
   * uri is bound on every execute.
   */
  private inner class SelectByUriQuery<out T : Any>(
    public val uri: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectByUri, mapper) {
    public override fun execute(): SqlCursor = driver.executeQuery(-1791495800,
        """SELECT * FROM NewsRecord WHERE uri = ?""", 1) {
      bindString(1, uri)
    }

    /**
     * Gives the query a readable label made of the file and query name.
     */
    public override fun toString(): String = "NewsRecord.sq:selectByUri"
  }
}
