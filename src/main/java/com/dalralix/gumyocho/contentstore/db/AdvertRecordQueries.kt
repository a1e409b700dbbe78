/*
 * Reads and writes AdvertRecord rows through a SQLDelight SqlDriver. Select methods return Query
 * objects whose cursor mappers read columns by position and decode the stored revision into an Int
 * through the injected adapter. Each write executes its statement and then notifies listeners on
 * the AdvertRecord table. Statements with fixed SQL text pass a constant integer identifier to the
 * driver. The IN-list statements pass null, because their text depends on how many uris are given.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * The adapter's revisionAdapter is decoded on every read and encoded by insertRecord, so its two
 * directions must agree.
 */
public class AdvertRecordQueries(
  driver: SqlDriver,
  private val AdvertRecordAdapter: AdvertRecord.Adapter,
) : TransacterImpl(driver) {
  /**
   * Columns are read by index from SELECT *, so indices 0 to 10 assume the table's column order.
   * Only url and preRollClips may be null; a null in any other column fails at the non-null
   * assertion.
   */
  public fun <T : Any> selectAll(mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    icon: String,
    title: String,
    caption: String,
    postRunCardMode: String,
    url: String?,
    preRollClips: String?,
  ) -> T): Query<T> = Query(270546303, arrayOf("AdvertRecord"), driver, "AdvertRecord.sq", "selectAll",
      "SELECT * FROM AdvertRecord") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      AdvertRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getString(9),
      cursor.getString(10)
    )
  }

  public fun selectAll(): Query<AdvertRecord> = selectAll { uri, hash, revision, published_millis,
      updated_millis, icon, title, caption, postRunCardMode, url, preRollClips ->
    AdvertRecord(
      uri,
      hash,
      revision,
      published_millis,
      updated_millis,
      icon,
      title,
      caption,
      postRunCardMode,
      url,
      preRollClips
    )
  }

  /**
   * Returns only the uri column, but listeners still watch the whole table.
   */
  public fun selectAllIds(): Query<String> = Query(-1808628551, arrayOf("AdvertRecord"), driver,
      "AdvertRecord.sq", "selectAllIds", "SELECT uri FROM AdvertRecord") { cursor ->
    cursor.getString(0)!!
  }

  /**
   * The uris are captured in SelectInQuery and bound on every execution; duplicate uris repeat a
   * placeholder but do not repeat rows.
   */
  public fun <T : Any> selectIn(uris: Collection<String>, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    icon: String,
    title: String,
    caption: String,
    postRunCardMode: String,
    url: String?,
    preRollClips: String?,
  ) -> T): Query<T> = SelectInQuery(uris) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      AdvertRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getString(9),
      cursor.getString(10)
    )
  }

  public fun selectIn(uris: Collection<String>): Query<AdvertRecord> = selectIn(uris) { uri, hash,
      revision, published_millis, updated_millis, icon, title, caption, postRunCardMode, url,
      preRollClips ->
    AdvertRecord(
      uri,
      hash,
      revision,
      published_millis,
      updated_millis,
      icon,
      title,
      caption,
      postRunCardMode,
      url,
      preRollClips
    )
  }

  public fun <T : Any> selectByUri(uri: String, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    icon: String,
    title: String,
    caption: String,
    postRunCardMode: String,
    url: String?,
    preRollClips: String?,
  ) -> T): Query<T> = SelectByUriQuery(uri) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      AdvertRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getString(9),
      cursor.getString(10)
    )
  }

  /**
   * The lambda parameter is named uri_ so it does not shadow the function's uri argument.
   */
  public fun selectByUri(uri: String): Query<AdvertRecord> = selectByUri(uri) { uri_, hash,
      revision, published_millis, updated_millis, icon, title, caption, postRunCardMode, url,
      preRollClips ->
    AdvertRecord(
      uri_,
      hash,
      revision,
      published_millis,
      updated_millis,
      icon,
      title,
      caption,
      postRunCardMode,
      url,
      preRollClips
    )
  }

  /**
   * Parameters follow the INSERT column list, with revision before hash, not the column order the
   * selects read.
   */
  public fun insertRecord(
    uri: String,
    revision: Int,
    hash: String,
    published_millis: Long,
    updated_millis: Long,
    icon: String,
    title: String,
    caption: String,
    postRunCardMode: String,
    url: String?,
    preRollClips: String?,
  ) {
    // INSERT OR REPLACE removes any row that conflicts on a unique constraint before inserting, so
    // a repeated key overwrites instead of failing.
    driver.execute(1679574960, """
        |INSERT OR REPLACE INTO AdvertRecord(uri, revision, hash, published_millis, updated_millis,
        |    icon, title, caption, postRunCardMode, url, preRollClips)
        |    VALUES (?, ?, ?, ?, ?,
        |                ?, ?, ?, ?, ?,
        |                ?)
        """.trimMargin(), 11) {
          bindString(0, uri)
          // Revision is stored as a long, produced by the same adapter that decodes it on read.
          bindLong(1, AdvertRecordAdapter.revisionAdapter.encode(revision))
          bindString(2, hash)
          bindLong(3, published_millis)
          bindLong(4, updated_millis)
          bindString(5, icon)
          bindString(6, title)
          bindString(7, caption)
          bindString(8, postRunCardMode)
          // A null url or preRollClips binds SQL NULL.
          bindString(9, url)
          bindString(10, preRollClips)
        }
    // Notifying after the statement runs lets live queries on AdvertRecord observe the change.
    notifyQueries(1679574960) { emit ->
      emit("AdvertRecord")
    }
  }

  public fun deleteRecord(uri: String) {
    // A uri with no matching row deletes nothing, but listeners are still notified.
    driver.execute(165448994, """DELETE FROM AdvertRecord WHERE uri = ?""", 1) {
          bindString(0, uri)
        }
    notifyQueries(165448994) { emit ->
      emit("AdvertRecord")
    }
  }

  public fun deleteRecords(uris: Collection<String>) {
    // One placeholder is produced per uri, for example three uris give (?,?,?), so the SQL text
    // changes with the count.
    val uriIndexes = createArguments(count = uris.size)
    // The identifier is null because the text varies with uris.size; the notification below still
    // uses a fixed id.
    driver.execute(null, """DELETE FROM AdvertRecord WHERE uri IN $uriIndexes""", uris.size) {
      // Bind indices are zero-based and follow the collection's iteration order, one per
      // placeholder.
      uris.forEachIndexed { index, uri ->
              bindString(index, uri)
          }
    }
    notifyQueries(833951633) { emit ->
      emit("AdvertRecord")
    }
  }

  public fun deleteAll() {
    driver.execute(1627812464, """DELETE FROM AdvertRecord""", 0)
    notifyQueries(1627812464) { emit ->
      emit("AdvertRecord")
    }
  }

  /**
   * Because the listener is attached to the whole table, any change to AdvertRecord notifies this
   * query, not only changes to matching rows.
   */
  private inner class SelectInQuery<out T : Any>(
    public val uris: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("AdvertRecord", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("AdvertRecord", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // Placeholders are rebuilt on each execution from the captured collection's current size.
      val uriIndexes = createArguments(count = uris.size)
      return driver.executeQuery(null, """SELECT * FROM AdvertRecord WHERE uri IN $uriIndexes""",
          mapper, uris.size) {
        uris.forEachIndexed { index, uri ->
          bindString(index, uri)
        }
      }
    }

    override fun toString(): String = "AdvertRecord.sq:selectIn"
  }

  /**
   * The SQL text is constant, so this query can pass a stable identifier to the driver.
   */
  private inner class SelectByUriQuery<out T : Any>(
    public val uri: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("AdvertRecord", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("AdvertRecord", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1996715533, """SELECT * FROM AdvertRecord WHERE uri = ?""", mapper, 1)
        {
      // The uri captured at construction is bound on every execution, so each re-run repeats the
      // same lookup.
      bindString(0, uri)
    }

    override fun toString(): String = "AdvertRecord.sq:selectByUri"
  }
}
