/*
 * Reads and writes rows of the AssetRecord table over a SqlDriver, and joins them with
 * EpisodeAssetRecord to find assets by episode uri and language and to total their file sizes and
 * durations. Each read returns a lazy Query whose cursor lambda turns the columns into either a
 * caller's mapper result or a row class. Width and height are narrowed from Long to Int, and
 * downloadState is decoded through the adapter. Some SQL text changes with the arguments, through
 * an IN list or a null-aware language test; those queries live in inner Query classes that rebuild
 * their text on every execute. Each write runs its statement and then notifies both AssetRecord
 * and EpisodeAssetRecord, so any live query over either table runs again.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Holds the adapter used for every downloadState read and write. The driver goes to
 * TransacterImpl, which supplies the driver, notifyQueries and createArguments used below and lets
 * callers group these calls in a transaction.
 */
class AssetRecordQueries(
  driver: SqlDriver,
  private val AssetRecordAdapter: AssetRecord.Adapter,
) : TransacterImpl(driver) {
  /**
   * Column indices follow the AssetRecord column order of SELECT *, so reordering the table's
   * columns shifts every getter here. The non-null asserts throw if ref, fileSize, media or
   * downloadState come back null. Width and height are read as Long and narrowed with toInt, which
   * wraps values outside Int range. The array of table names is what the Query listens on for
   * changes.
   */
  public fun <T : Any> selectAll(mapper: (
    ref: String,
    language: String?,
    fileSize: Long,
    media: String,
    width: Int?,
    height: Int?,
    duration: Long?,
    vectorized: Boolean?,
    downloadState: Int,
  ) -> T): Query<T> = Query(1_911_212_585, arrayOf("AssetRecord"), driver, "AssetRecord.sq",
      "selectAll", """SELECT * FROM AssetRecord""") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getLong(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)?.let { it.toInt() },
      cursor.getLong(5)?.let { it.toInt() },
      cursor.getLong(6),
      cursor.getBoolean(7),
      AssetRecordAdapter.downloadStateAdapter.decode(cursor.getLong(8)!!)
    )
  }

  /**
   * Passes the AssetRecord constructor as the mapper to the generic selectAll, so both overloads
   * share one column mapping.
   */
  public fun selectAll(): Query<AssetRecord> = selectAll { ref, language, fileSize, media, width,
      height, duration, vectorized, downloadState ->
    AssetRecord(
      ref,
      language,
      fileSize,
      media,
      width,
      height,
      duration,
      vectorized,
      downloadState
    )
  }

  /**
   * Reads only column 0, the ref, of every row; listening on AssetRecord makes the result refresh
   * after any write below.
   */
  fun selectAllIds(): Query<String> = Query(-1_447_249_969, arrayOf("AssetRecord"), driver,
      "AssetRecord.sq", "selectAllIds", """SELECT ref FROM AssetRecord""", { cursor ->
    cursor.getString(0)!!
  })

  /**
   * Matches the literal media value 'image' exactly, so any other spelling or letter case of that
   * value is left out.
   */
  fun selectAllImageRefs(): Query<String> = Query(1_802_831_378, arrayOf("AssetRecord"), driver,
      "AssetRecord.sq", "selectAllImageRefs", """SELECT ref FROM AssetRecord WHERE media = 'image'""", { cursor ->
    cursor.getString(0)!!
  })

  /**
   * Binds ref into SelectByUriQuery and uses the same column mapping as selectAll; an unknown ref
   * yields no rows rather than an error.
   */
  public fun <T : Any> selectByUri(ref: String, mapper: (
    ref: String,
    language: String?,
    fileSize: Long,
    media: String,
    width: Int?,
    height: Int?,
    duration: Long?,
    vectorized: Boolean?,
    downloadState: Int,
  ) -> T): Query<T> = SelectByUriQuery(ref) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getLong(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)?.let { it.toInt() },
      cursor.getLong(5)?.let { it.toInt() },
      cursor.getLong(6),
      cursor.getBoolean(7),
      AssetRecordAdapter.downloadStateAdapter.decode(cursor.getLong(8)!!)
    )
  }

  public fun selectByUri(ref: String): Query<AssetRecord> = selectByUri(ref) { ref_, language,
      fileSize, media, width, height, duration, vectorized, downloadState ->
    AssetRecord(
      ref_,
      language,
      fileSize,
      media,
      width,
      height,
      duration,
      vectorized,
      downloadState
    )
  }

  /**
   * SELECT * over the join returns the nine AssetRecord columns followed by the EpisodeAssetRecord
   * columns, so indices 9 and 10 are read as episodeUri and assetRef. These indices depend on the
   * column order of EpisodeAssetRecord.
   */
  public fun <T : Any> selectAllByParentUri(uri: String, mapper: (
    ref: String,
    language: String?,
    fileSize: Long,
    media: String,
    width: Int?,
    height: Int?,
    duration: Long?,
    vectorized: Boolean?,
    downloadState: Int,
    episodeUri: String,
    assetRef: String,
  ) -> T): Query<T> = SelectAllByParentUriQuery(uri) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getLong(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)?.let { it.toInt() },
      cursor.getLong(5)?.let { it.toInt() },
      cursor.getLong(6),
      cursor.getBoolean(7),
      AssetRecordAdapter.downloadStateAdapter.decode(cursor.getLong(8)!!),
      cursor.getString(9)!!,
      cursor.getString(10)!!
    )
  }

  public fun selectAllByParentUri(uri: String): Query<SelectAllByParentUri> =
      selectAllByParentUri(uri) { ref, language, fileSize, media, width, height, duration,
      vectorized, downloadState, episodeUri, assetRef ->
    SelectAllByParentUri(
      ref,
      language,
      fileSize,
      media,
      width,
      height,
      duration,
      vectorized,
      downloadState,
      episodeUri,
      assetRef
    )
  }

  /**
   * Keeps refs in SelectInQuery and expands them into placeholders at each execute, so a re-run
   * after a change uses the same refs. Rows come back in the database's order, not the order of
   * refs, and a ref with no row is simply missing.
   */
  public fun <T : Any> selectIn(refs: Collection<String>, mapper: (
    ref: String,
    language: String?,
    fileSize: Long,
    media: String,
    width: Int?,
    height: Int?,
    duration: Long?,
    vectorized: Boolean?,
    downloadState: Int,
  ) -> T): Query<T> = SelectInQuery(refs) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getLong(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)?.let { it.toInt() },
      cursor.getLong(5)?.let { it.toInt() },
      cursor.getLong(6),
      cursor.getBoolean(7),
      AssetRecordAdapter.downloadStateAdapter.decode(cursor.getLong(8)!!)
    )
  }

  public fun selectIn(refs: Collection<String>): Query<AssetRecord> = selectIn(refs) { ref_, language,
      fileSize, media, width, height, duration, vectorized, downloadState ->
    AssetRecord(
      ref_,
      language,
      fileSize,
      media,
      width,
      height,
      duration,
      vectorized,
      downloadState
    )
  }

  /**
   * An aggregate without GROUP BY yields one row, and its SUM is null when no ref matches, hence
   * the Long? argument. Example: refs a and b with fileSize 100 and 250 give 350, and an unknown
   * ref adds nothing.
   */
  public fun <T : Any> selectFileSizeIn(refs: Collection<String>, mapper: (SUM: Long?) -> T):
      Query<T> = SelectFileSizeInQuery(refs) { cursor ->
    mapper(
      cursor.getLong(0)
    )
  }

  public fun selectFileSizeIn(refs: Collection<String>): Query<SelectFileSizeIn> =
      selectFileSizeIn(refs) { sUM ->
    SelectFileSizeIn(
      sUM
    )
  }

  /**
   * Returns the assetRef values linked to the episode uri whose asset has that language; see
   * SelectRefsByParentLanguageQuery for how a null language is matched.
   */
  fun selectRefsByParentLanguage(uri: String, language: String?): Query<String> =
      SelectRefsByParentLanguageQuery(uri, language) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Returns the refs of the episode's assets in that language whose stored downloadState is not 1.
   */
  fun selectUndownloadedByParentUri(uri: String, language: String?): Query<String> =
      SelectUndownloadedByParentUriQuery(uri, language) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Each row is one group of episodeUri, language and stored downloadState, with the summed
   * fileSize of its assets; the state is decoded through the adapter. Example: assets of episode e
   * in 'en' stored with states 0, 1 and 1 and sizes 60, 100 and 40 give two rows, state 0 with 60
   * and state 1 with 140, in that order.
   */
  public fun <T : Any>
      selectDownloadedWithFileSizeByParentLanguage(language: String?, mapper:
      (
    episodeUri: String,
    language: String?,
    downloadState: Int,
    SUM: Long?,
  ) -> T): Query<T> = SelectDownloadedWithFileSizeByParentLanguageQuery(language) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      AssetRecordAdapter.downloadStateAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)
    )
  }

  public fun selectDownloadedWithFileSizeByParentLanguage(language: String?):
      Query<SelectDownloadedWithFileSizeByParentLanguage> =
      selectDownloadedWithFileSizeByParentLanguage(language) { episodeUri, language_, downloadState,
      sUM ->
    SelectDownloadedWithFileSizeByParentLanguage(
      episodeUri,
      language_,
      downloadState,
      sUM
    )
  }

  /**
   * Uses the same grouping as the language variant but limited to one episode uri, so every row's
   * episodeUri equals uri.
   */
  public fun <T : Any>
      selectDownloadedWithFileSizeByParentUri(uri: String, language: String?, mapper:
      (
    episodeUri: String,
    language: String?,
    downloadState: Int,
    SUM: Long?,
  ) -> T): Query<T> = SelectDownloadedWithFileSizeByParentUriQuery(uri, language) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      AssetRecordAdapter.downloadStateAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)
    )
  }

  public fun selectDownloadedWithFileSizeByParentUri(uri: String, language: String?):
      Query<SelectDownloadedWithFileSizeByParentUri> =
      selectDownloadedWithFileSizeByParentUri(uri, language) { episodeUri, language_, downloadState,
      sUM ->
    SelectDownloadedWithFileSizeByParentUri(
      episodeUri,
      language_,
      downloadState,
      sUM
    )
  }

  /**
   * Uses the same grouping over several episode uris at once; an episode with no matching assets
   * gets no row rather than a zero total.
   */
  public fun <T : Any>
      selectDownloadedWithFileSizeInParentUri(uris: Collection<String>, language: String?, mapper:
      (
    episodeUri: String,
    language: String?,
    downloadState: Int,
    SUM: Long?,
  ) -> T): Query<T> = SelectDownloadedWithFileSizeInParentUriQuery(uris, language) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      AssetRecordAdapter.downloadStateAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)
    )
  }

  public fun selectDownloadedWithFileSizeInParentUri(uris: Collection<String>, language: String?):
      Query<SelectDownloadedWithFileSizeInParentUri> =
      selectDownloadedWithFileSizeInParentUri(uris, language) { episodeUri, language_, downloadState,
      sUM ->
    SelectDownloadedWithFileSizeInParentUri(
      episodeUri,
      language_,
      downloadState,
      sUM
    )
  }

  /**
   * INSERT OR IGNORE skips a row that conflicts with a uniqueness constraint, so a conflicting
   * insert leaves the stored row, downloadState included, unchanged. Changing the state of an
   * existing row needs updateDownloadedByUri.
   */
  public fun insertRecord(
    ref: String,
    language: String?,
    fileSize: Long,
    media: String,
    width: Int?,
    height: Int?,
    duration: Long?,
    vectorized: Boolean?,
    downloadState: Int,
  ) {
    // The integer is the driver's prepared-statement cache key and is reused in notifyQueries
    // below; 9 is the parameter count and matches the nine placeholders.
    driver.execute(2_040_953_542, """
    |INSERT OR IGNORE INTO AssetRecord(ref, language, fileSize, media, width, height, duration, vectorized, downloadState)
    |VALUES (?,?, ?, ?,?,?,?,?,?)
    """.trimMargin(), 9) {
          // Bind indices are zero-based and follow the column order of the INSERT list.
          bindString(0, ref)
          bindString(1, language)
          bindLong(2, fileSize)
          bindString(3, media)
          // A null width, height or duration binds SQL NULL; Int values are widened because the
          // driver binds integers as Long.
          bindLong(4, width?.toLong())
          bindLong(5, height?.toLong())
          bindLong(6, duration)
          bindBoolean(7, vectorized)
          // downloadState is stored as the adapter's encoded Long, the reverse of the decode used
          // in every select.
          bindLong(8, AssetRecordAdapter.downloadStateAdapter.encode(downloadState))
        }
    // Notification follows the write, so queries that run again see the new row. Both tables are
    // emitted because the join queries listen on EpisodeAssetRecord as well as AssetRecord.
    notifyQueries(2_040_953_542) { emit ->
      emit("AssetRecord")
      emit("EpisodeAssetRecord")
    }
  }

  /**
   * An unknown ref updates nothing and raises no error; listeners are still notified.
   */
  public fun updateDownloadedByUri(downloadState: Int, ref: String) {
    driver.execute(1_996_257_225, """UPDATE AssetRecord SET downloadState = ? WHERE ref = ?""", 2) {
          bindLong(0, AssetRecordAdapter.downloadStateAdapter.encode(downloadState))
          bindString(1, ref)
        }
    notifyQueries(1_996_257_225) { emit ->
      emit("AssetRecord")
      emit("EpisodeAssetRecord")
    }
  }

  /**
   * Binds the state at index 0 and the refs from index 1. Example: three refs give placeholders
   * (?,?,?) and four parameters, with the state at 0 and the refs at 1, 2 and 3.
   */
  public fun updateDownloadedByRefs(downloadState: Int, refs: Collection<String>) {
    val refsIndexes = createArguments(count = refs.size)
    // The SQL text depends on refs.size, so a null cache key is passed and the driver prepares a
    // fresh statement for each call.
    driver.execute(null, """UPDATE AssetRecord SET downloadState = ? WHERE ref IN $refsIndexes""",
        refs.size + 1) {
          bindLong(0, AssetRecordAdapter.downloadStateAdapter.encode(downloadState))
          refs.forEachIndexed { index, ref_ ->
            bindString(1 + index, ref_)
          }
        }
    notifyQueries(1_754_329_987) { emit ->
      emit("AssetRecord")
      emit("EpisodeAssetRecord")
    }
  }

  /**
   * Writes the literal 0 as the raw stored value, without the adapter's encode. Bind indices start
   * at 0 because no other parameter comes before the refs.
   */
  public fun resetDownloadedStatusIn(ref: Collection<String>) {
    val refIndexes = createArguments(count = ref.size)
    driver.execute(null, """UPDATE AssetRecord SET downloadState = 0 WHERE ref IN $refIndexes""",
        ref.size) {
          ref.forEachIndexed { index, ref_ ->
            bindString(0 + index, ref_)
          }
        }
    notifyQueries(2_064_197_841) { emit ->
      emit("AssetRecord")
      emit("EpisodeAssetRecord")
    }
  }

  /**
   * Sets every row to the same raw stored 0; with zero parameters, no binder block is needed.
   */
  public fun resetDownloadedStatus() {
    driver.execute(1_436_783_244, """UPDATE AssetRecord SET downloadState = 0""", 0)
    notifyQueries(1_436_783_244) { emit ->
      emit("AssetRecord")
      emit("EpisodeAssetRecord")
    }
  }

  /**
   * Touches only AssetRecord; an unknown ref removes nothing. Both tables are notified because the
   * inner-join queries drop the asset once its row is gone.
   */
  public fun deleteRecord(ref: String) {
    driver.execute(526_827_576, """DELETE FROM AssetRecord WHERE ref = ?""", 1) {
          bindString(0, ref)
        }
    notifyQueries(526_827_576) { emit ->
      emit("AssetRecord")
      emit("EpisodeAssetRecord")
    }
  }

  /**
   * Works like deleteRecord for many refs; the placeholder list is sized to the collection, and
   * binding starts at index 0.
   */
  public fun deleteRecords(ref: Collection<String>) {
    val refIndexes = createArguments(count = ref.size)
    driver.execute(null, """DELETE FROM AssetRecord WHERE ref IN $refIndexes""", ref.size) {
          ref.forEachIndexed { index, ref_ ->
            bindString(0 + index, ref_)
          }
        }
    notifyQueries(-848_214_213) { emit ->
      emit("AssetRecord")
      emit("EpisodeAssetRecord")
    }
  }

  /**
   * Removes every AssetRecord row. This statement leaves EpisodeAssetRecord rows in place, but
   * inner joins over them return nothing afterwards.
   */
  public fun deleteAll() {
    driver.execute(-1_026_488_550, """DELETE FROM AssetRecord""", 0)
    notifyQueries(-1_026_488_550) { emit ->
      emit("AssetRecord")
      emit("EpisodeAssetRecord")
    }
  }

  /**
   * The summed duration of the assets linked to episode uri in that language; SUM is null when none is linked.
   */
  public fun selectDurationByParentUri(uri: String, language: String?): Query<SelectDurationByParentUri> =
      SelectDurationByParentUriQuery(uri, language) { cursor ->
    SelectDurationByParentUri(
      cursor.getDouble(0)
    )
  }

  /**
   * As selectDownloadedWithFileSizeByParentLanguage, over every language.
   */
  public fun selectDownloadedWithFileSize(): Query<SelectDownloadedWithFileSizeByParentLanguage> =
      Query(-1_202_409_133, arrayOf("EpisodeAssetRecord", "AssetRecord"), driver, "AssetRecord.sq",
      "selectDownloadedWithFileSize", """
  |SELECT EpisodeAssetRecord.episodeUri, AssetRecord.language,  AssetRecord.downloadState, SUM(AssetRecord.fileSize) FROM AssetRecord
  | INNER JOIN EpisodeAssetRecord ON AssetRecord.ref = EpisodeAssetRecord.assetRef
  |    GROUP BY EpisodeAssetRecord.episodeUri, AssetRecord.language, AssetRecord.downloadState
  |    ORDER BY EpisodeAssetRecord.episodeUri, AssetRecord.language, AssetRecord.downloadState
  """.trimMargin()) { cursor ->
    SelectDownloadedWithFileSizeByParentLanguage(
      cursor.getString(0)!!,
      cursor.getString(1),
      AssetRecordAdapter.downloadStateAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)
    )
  }

  /**
   * Keeps uri and language so each execute binds them again; it listens on both joined tables, so
   * a change to either one re-runs the sum.
   */
  private inner class SelectDurationByParentUriQuery<out T : Any>(
    public val uri: String,
    public val language: String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("EpisodeAssetRecord", "AssetRecord", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("EpisodeAssetRecord", "AssetRecord", listener = listener)
    }

    /**
     * Chooses the operator on each execute. A null language writes IS, because = NULL is never
     * true in SQL, and IS with a bound null matches rows whose language is null. Example: null
     * gives 'language IS ?' bound to NULL, and 'en' gives 'language = ?' bound to 'en'. Because
     * the text varies, no cache key is passed.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(null, """
    |SELECT SUM(AssetRecord.duration) FROM AssetRecord
    | INNER JOIN EpisodeAssetRecord ON AssetRecord.ref = EpisodeAssetRecord.assetRef
    |    WHERE EpisodeAssetRecord.episodeUri = ? AND AssetRecord.language ${ if (language == null) "IS" else "=" } ?
    """.trimMargin(), mapper, 2) {
      bindString(0, uri)
      // bindString takes a nullable value and binds SQL NULL for the IS form.
      bindString(1, language)
    }

    override fun toString(): String = "AssetRecord.sq:selectDurationByParentUri"
  }

  /**
   * Listens on both tables because the result joins them; its SQL text is fixed, so it can use a
   * cache key.
   */
  private inner class SelectAllByParentUriQuery<out T : Any>(
    public val uri: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("AssetRecord", "EpisodeAssetRecord", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("AssetRecord", "EpisodeAssetRecord", listener = listener)
    }

    /**
     * INNER JOIN drops assets that are not linked to the episode, and an asset appears once for
     * each matching link row.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_280_027_618, """
    |SELECT * FROM AssetRecord
    |INNER JOIN EpisodeAssetRecord ON AssetRecord.ref = EpisodeAssetRecord.assetRef
    |WHERE EpisodeAssetRecord.episodeUri = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, uri)
    }

    override fun toString(): String = "AssetRecord.sq:selectAllByParentUri"
  }

  /**
   * Listens on AssetRecord alone, since this lookup never reads EpisodeAssetRecord.
   */
  private inner class SelectByUriQuery<out T : Any>(
    public val ref: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("AssetRecord", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("AssetRecord", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_569_416_163, """SELECT * FROM AssetRecord WHERE ref = ?""", mapper, 1)
        {
          bindString(0, ref)
        }

    override fun toString(): String = "AssetRecord.sq:selectByUri"
  }

  /**
   * Language is the only parameter; the IS NOT NULL test keeps out link rows that have no episode
   * uri.
   */
  private inner class SelectDownloadedWithFileSizeByParentLanguageQuery<out T : Any>(
    public val language: String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("EpisodeAssetRecord", "AssetRecord", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("EpisodeAssetRecord", "AssetRecord", listener = listener)
    }

    /**
     * Uses the same IS or = choice as SelectDurationByParentUriQuery, with the language bound at
     * index 0.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(null, """
    |SELECT EpisodeAssetRecord.episodeUri, AssetRecord.language,  AssetRecord.downloadState, SUM(AssetRecord.fileSize) FROM AssetRecord
    | INNER JOIN EpisodeAssetRecord ON AssetRecord.ref = EpisodeAssetRecord.assetRef
    |    WHERE EpisodeAssetRecord.episodeUri IS NOT NULL AND AssetRecord.language ${ if (language == null) "IS" else "=" } ?
    |    GROUP BY EpisodeAssetRecord.episodeUri, AssetRecord.language, AssetRecord.downloadState
    |    ORDER BY EpisodeAssetRecord.episodeUri, AssetRecord.language, AssetRecord.downloadState
    """.trimMargin(), mapper, 1) {
      bindString(0, language)
    }

    override fun toString(): String =
        "AssetRecord.sq:selectDownloadedWithFileSizeByParentLanguage"
  }

  private inner class SelectDownloadedWithFileSizeByParentUriQuery<out T : Any>(
    public val uri: String,
    public val language: String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("EpisodeAssetRecord", "AssetRecord", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("EpisodeAssetRecord", "AssetRecord", listener = listener)
    }

    /**
     * Binds uri at 0 and language at 1; the IS or = choice changes the text, so no cache key is
     * passed.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(null, """
    |SELECT EpisodeAssetRecord.episodeUri, AssetRecord.language, AssetRecord.downloadState, SUM(AssetRecord.fileSize) FROM AssetRecord
    | INNER JOIN EpisodeAssetRecord ON AssetRecord.ref = EpisodeAssetRecord.assetRef
    |    WHERE  EpisodeAssetRecord.episodeUri = ? AND AssetRecord.language ${ if (language == null) "IS" else "=" } ?
    |    GROUP BY EpisodeAssetRecord.episodeUri, AssetRecord.language, AssetRecord.downloadState
    |    ORDER BY EpisodeAssetRecord.episodeUri, AssetRecord.language, AssetRecord.downloadState
    """.trimMargin(), mapper, 2) {
      bindString(0, uri)
      bindString(1, language)
    }

    override fun toString(): String =
        "AssetRecord.sq:selectDownloadedWithFileSizeByParentUri"
  }

  /**
   * Reads the size of uris at each execute, and that size sets both the placeholder count and the
   * index of the language.
   */
  private inner class SelectDownloadedWithFileSizeInParentUriQuery<out T : Any>(
    public val uris: Collection<String>,
    public val language: String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("EpisodeAssetRecord", "AssetRecord", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("EpisodeAssetRecord", "AssetRecord", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val urisIndexes = createArguments(count = uris.size)
      return driver.executeQuery(null, """
      |SELECT EpisodeAssetRecord.episodeUri, AssetRecord.language, AssetRecord.downloadState, SUM(AssetRecord.fileSize) FROM AssetRecord
      |  INNER JOIN EpisodeAssetRecord ON AssetRecord.ref = EpisodeAssetRecord.assetRef
      |   WHERE EpisodeAssetRecord.episodeUri IN $urisIndexes AND AssetRecord.language ${ if (language == null) "IS" else "=" } ?
      |    GROUP BY EpisodeAssetRecord.episodeUri, AssetRecord.language, AssetRecord.downloadState
      |    ORDER BY EpisodeAssetRecord.episodeUri, AssetRecord.language, AssetRecord.downloadState
      """.trimMargin(), mapper, uris.size + 1) {
            uris.forEachIndexed { index, uri_ ->
              bindString(0 + index, uri_)
            }
            // Binds the language right after the uris. Example: two uris bind at 0 and 1, the
            // language at 2, and the parameter count is 3.
            bindString(uris.size + 0, language)
          }
    }

    override fun toString(): String =
        "AssetRecord.sq:selectDownloadedWithFileSizeInParentUri"
  }

  /**
   * Listens on AssetRecord only; the sum is null when no ref matches.
   */
  private inner class SelectFileSizeInQuery<out T : Any>(
    public val refs: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("AssetRecord", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("AssetRecord", listener = listener)
    }

    /**
     * Builds the placeholders anew on each execute, so they always match the current refs.size.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val refsIndexes = createArguments(count = refs.size)
      return driver.executeQuery(null, """SELECT SUM(fileSize) FROM AssetRecord WHERE ref IN $refsIndexes""",
          mapper, refs.size) {
            refs.forEachIndexed { index, ref_ ->
              bindString(0 + index, ref_)
            }
          }
    }

    override fun toString(): String = "AssetRecord.sq:selectFileSizeIn"
  }

  /**
   * A ref listed twice is bound twice, but its row comes back once, because IN only tests
   * membership.
   */
  private inner class SelectInQuery<out T : Any>(
    public val refs: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("AssetRecord", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("AssetRecord", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val refsIndexes = createArguments(count = refs.size)
      return driver.executeQuery(null,
          """SELECT * FROM AssetRecord WHERE ref IN $refsIndexes""", mapper, refs.size) {
            refs.forEachIndexed { index, ref_ ->
              bindString(0 + index, ref_)
            }
          }
    }

    override fun toString(): String = "AssetRecord.sq:selectIn"
  }

  /**
   * Listens on both tables, since a change to a link or to an asset's language can change the
   * result.
   */
  private inner class SelectRefsByParentLanguageQuery<out T : Any>(
    public val uri: String,
    public val language: String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("EpisodeAssetRecord", "AssetRecord", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("EpisodeAssetRecord", "AssetRecord", listener = listener)
    }

    /**
     * The inner join keeps only links whose AssetRecord row exists with that language; a link to a
     * missing asset is dropped.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(null, """
    |SELECT assetRef FROM EpisodeAssetRecord
    |INNER JOIN AssetRecord ON AssetRecord.ref = EpisodeAssetRecord.assetRef
    |WHERE EpisodeAssetRecord.episodeUri = ? AND AssetRecord.language ${ if (language == null) "IS" else "=" } ?
    """.trimMargin(), mapper, 2) {
      bindString(0, uri)
      bindString(1, language)
    }

    override fun toString(): String = "AssetRecord.sq:selectRefsByParentLanguage"
  }

  /**
   * Listens on both tables, so a downloadState update through updateDownloadedByUri or a reset
   * re-runs this query.
   */
  private inner class SelectUndownloadedByParentUriQuery<out T : Any>(
    public val uri: String,
    public val language: String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("AssetRecord", "EpisodeAssetRecord", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("AssetRecord", "EpisodeAssetRecord", listener = listener)
    }

    /**
     * Compares the stored downloadState with 1 directly, without the adapter, and a null language
     * uses IS as elsewhere. Rows in every other stored state are returned, including the raw 0
     * written by the reset methods.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(null, """
    |SELECT ref FROM AssetRecord
    | INNER JOIN EpisodeAssetRecord ON AssetRecord.ref = EpisodeAssetRecord.assetRef
    | WHERE EpisodeAssetRecord.episodeUri = ? AND AssetRecord.language ${ if (language == null) "IS" else "=" } ? AND AssetRecord.downloadState <> 1
    """.trimMargin(), mapper, 2) {
      bindString(0, uri)
      bindString(1, language)
    }

    override fun toString(): String = "AssetRecord.sq:selectUndownloadedByParentUri"
  }
}
