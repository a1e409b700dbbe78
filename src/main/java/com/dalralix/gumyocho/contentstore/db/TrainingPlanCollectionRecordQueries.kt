/*
 * Provides typed read, write and delete access to the TrainingPlanCollectionRecord table through a
 * SQLDelight driver. Each select returns a Query that runs its SQL when executed, turns every row
 * into a value through a twelve-column mapper, and listens for changes on that one table. The
 * writes run a statement and then notify listeners of that table name, so live queries over it
 * re-run. The shared adapter converts revision between Int and the stored Long in both directions,
 * so inserted and read values stay consistent.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * The revisionAdapter is the only part of the injected adapter used here: decode when reading
 * rows, encode when inserting.
 */
public class TrainingPlanCollectionRecordQueries(
  driver: SqlDriver,
  private val TrainingPlanCollectionRecordAdapter: TrainingPlanCollectionRecord.Adapter,
) : TransacterImpl(driver) {
  /**
   * Columns are read by position, so this relies on SELECT * returning uri, hash, revision,
   * published_millis, updated_millis, the three byte columns, associatedColor, icon, banner, plans
   * in that order. Every column except title, caption and detailedCaption is asserted non-null, so
   * a NULL there throws when the row is mapped.
   */
  public fun <T : Any> selectAll(mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    title: ByteArray?,
    caption: ByteArray?,
    detailedCaption: ByteArray?,
    associatedColor: String,
    icon: String,
    banner: String,
    plans: String,
  ) -> T): Query<T> = Query(377970706, arrayOf("TrainingPlanCollectionRecord"), driver,
      "TrainingPlanCollectionRecord.sq", "selectAll", "SELECT * FROM TrainingPlanCollectionRecord"
      ) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      TrainingPlanCollectionRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getBytes(5),
      cursor.getBytes(6),
      cursor.getBytes(7),
      cursor.getString(8)!!,
      cursor.getString(9)!!,
      cursor.getString(10)!!,
      cursor.getString(11)!!
    )
  }

  /**
   * Uses the generic overload with a mapper that only copies each column into a
   * TrainingPlanCollectionRecord.
   */
  public fun selectAll(): Query<TrainingPlanCollectionRecord> = selectAll { uri, hash, revision,
      published_millis, updated_millis, title, caption, detailedCaption, associatedColor, icon,
      banner, plans ->
    TrainingPlanCollectionRecord(
      uri,
      hash,
      revision,
      published_millis,
      updated_millis,
      title,
      caption,
      detailedCaption,
      associatedColor,
      icon,
      banner,
      plans
    )
  }

  /**
   * Re-runs when listeners on TrainingPlanCollectionRecord are notified, like the full selects.
   */
  public fun selectAllIds(): Query<String> = Query(-1278874298, arrayOf("TrainingPlanCollectionRecord"),
      driver, "TrainingPlanCollectionRecord.sq", "selectAllIds",
      "SELECT uri FROM TrainingPlanCollectionRecord") { cursor ->
    cursor.getString(0)!!
  }

  /**
   * The mapping matches selectAll, but the rows come from SelectInQuery, which builds its IN list
   * from the collection each time it executes.
   */
  public fun <T : Any> selectIn(uri: Collection<String>, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    title: ByteArray?,
    caption: ByteArray?,
    detailedCaption: ByteArray?,
    associatedColor: String,
    icon: String,
    banner: String,
    plans: String,
  ) -> T): Query<T> = SelectInQuery(uri) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      TrainingPlanCollectionRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getBytes(5),
      cursor.getBytes(6),
      cursor.getBytes(7),
      cursor.getString(8)!!,
      cursor.getString(9)!!,
      cursor.getString(10)!!,
      cursor.getString(11)!!
    )
  }

  /**
   * The lambda names the first column uri_ because uri already names the collection parameter.
   */
  public fun selectIn(uri: Collection<String>): Query<TrainingPlanCollectionRecord> = selectIn(uri) { uri_,
      hash, revision, published_millis, updated_millis, title, caption, detailedCaption,
      associatedColor, icon, banner, plans ->
    TrainingPlanCollectionRecord(
      uri_,
      hash,
      revision,
      published_millis,
      updated_millis,
      title,
      caption,
      detailedCaption,
      associatedColor,
      icon,
      banner,
      plans
    )
  }

  /**
   * Delegates to SelectByUriQuery, which binds the single uri to one placeholder. Callers choose
   * executeAsOne, executeAsOneOrNull or executeAsList on the returned Query.
   */
  public fun <T : Any> selectByUri(uri: String, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    title: ByteArray?,
    caption: ByteArray?,
    detailedCaption: ByteArray?,
    associatedColor: String,
    icon: String,
    banner: String,
    plans: String,
  ) -> T): Query<T> = SelectByUriQuery(uri) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      TrainingPlanCollectionRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getBytes(5),
      cursor.getBytes(6),
      cursor.getBytes(7),
      cursor.getString(8)!!,
      cursor.getString(9)!!,
      cursor.getString(10)!!,
      cursor.getString(11)!!
    )
  }

  public fun selectByUri(uri: String): Query<TrainingPlanCollectionRecord> = selectByUri(uri) {
      uri_, hash, revision, published_millis, updated_millis, title, caption, detailedCaption,
      associatedColor, icon, banner, plans ->
    TrainingPlanCollectionRecord(
      uri_,
      hash,
      revision,
      published_millis,
      updated_millis,
      title,
      caption,
      detailedCaption,
      associatedColor,
      icon,
      banner,
      plans
    )
  }

  public fun insertRecord(
    uri: String,
    revision: Int,
    hash: String,
    published_millis: Long,
    updated_millis: Long,
    title: ByteArray?,
    caption: ByteArray?,
    detailedCaption: ByteArray?,
    associatedColor: String,
    icon: String,
    banner: String,
    plans: String,
  ) {
    // The column list puts revision before hash, unlike the SELECT order, so the bind indices
    // below follow this list and not the mapper order. INSERT OR REPLACE lets a row that hits a
    // uniqueness constraint be replaced rather than fail.
    driver.execute(-2085638083,
        """
        |INSERT OR REPLACE INTO TrainingPlanCollectionRecord(uri, revision, hash, published_millis, updated_millis,
        |    title, caption, detailedCaption, associatedColor,icon, banner, plans)
        |    VALUES (?,?,?,?,?,
        |    ?,?,?,?,
        |    ?,?, ?)
        """.trimMargin(), 12) {
          bindString(0, uri)
          // Mirrors the decode in the selects, so a revision read back equals the one written.
          bindLong(1, TrainingPlanCollectionRecordAdapter.revisionAdapter.encode(revision))
          bindString(2, hash)
          bindLong(3, published_millis)
          bindLong(4, updated_millis)
          bindBytes(5, title)
          bindBytes(6, caption)
          bindBytes(7, detailedCaption)
          bindString(8, associatedColor)
          bindString(9, icon)
          bindString(10, banner)
          bindString(11, plans)
        }
    // Emitting the table name wakes every query listening on TrainingPlanCollectionRecord,
    // including SelectInQuery and SelectByUriQuery.
    notifyQueries(-2085638083) { emit ->
      emit("TrainingPlanCollectionRecord")
    }
  }

  public fun deleteRecord(uri: String) {
    // Deleting a uri that has no row changes nothing, but listeners are still notified.
    driver.execute(695203247, """DELETE FROM TrainingPlanCollectionRecord WHERE uri = ?""", 1) {
          bindString(0, uri)
        }
    notifyQueries(695203247) { emit ->
      emit("TrainingPlanCollectionRecord")
    }
  }

  public fun deleteRecords(uri: Collection<String>) {
    // One placeholder is created per element, so for three uris the SQL ends with an IN list of
    // three placeholders bound at indexes 0 to 2.
    val uriIndexes = createArguments(count = uri.size)
    driver.execute(null, "DELETE FROM TrainingPlanCollectionRecord WHERE uri IN $uriIndexes",
        uri.size) {
      uri.forEachIndexed { index, parameter ->
        bindString(index, parameter)
      }
}
    // Notification uses a fixed id even though the statement itself was run with a null one.
    notifyQueries(76464292) { emit ->
      emit("TrainingPlanCollectionRecord")
    }
  }

  public fun deleteAll() {
    // Takes no parameters, so there is no binder block.
    driver.execute(1735236867, """DELETE FROM TrainingPlanCollectionRecord""", 0)
    notifyQueries(1735236867) { emit ->
      emit("TrainingPlanCollectionRecord")
    }
  }

  /**
   * Registers listeners on the whole table, so any insert or delete re-runs it, not only changes
   * to the listed uris.
   */
  private inner class SelectInQuery<out T : Any>(
    public val uri: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("TrainingPlanCollectionRecord", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("TrainingPlanCollectionRecord", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // Placeholders are rebuilt on every execute, so the SQL always matches the current size of
      // uri.
      val uriIndexes = createArguments(count = uri.size)
      return driver.executeQuery(null,
          """SELECT * FROM TrainingPlanCollectionRecord WHERE uri IN $uriIndexes""",
          mapper, uri.size) {
        uri.forEachIndexed { index, parameter ->
          bindString(index, parameter)
        }
      }
    }

    override fun toString(): String = "TrainingPlanCollectionRecord.sq:selectIn"
  }

  private inner class SelectByUriQuery<out T : Any>(
    public val uri: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("TrainingPlanCollectionRecord", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("TrainingPlanCollectionRecord", listener = listener)
    }

    /**
     * Unlike selectIn, the SQL text is fixed, so it is run under a stable identifier with exactly
     * one bound argument.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1841079354,
        """SELECT * FROM TrainingPlanCollectionRecord WHERE uri = ?""", mapper, 1) {
      bindString(0, uri)
    }

    override fun toString(): String = "TrainingPlanCollectionRecord.sq:selectByUri"
  }
}
