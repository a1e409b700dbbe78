/*
 * Wraps the EpisodeRecord table and the episodeForList view in SQLDelight queries and statements
 * that share one SqlDriver. Each read comes in two forms: a generic one that reads cursor columns
 * by position and passes them to a caller's mapper, and a convenience one whose mapper builds an
 * EpisodeRecord (44 table columns) or an EpisodeForList (25 view columns). Reads with parameters
 * are private inner Query subclasses that keep their arguments and bind them again on every
 * execution, and every query registers its listeners under the table name "EpisodeRecord". Inserts
 * and deletes run through the driver and then call notifyQueries with the table names they touch,
 * which is what makes those listeners re-run their queries.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Gets the driver through TransacterImpl, which also supplies the notifyQueries and
 * createArguments used below. The EpisodeRecord.Adapter's revision and fixed-goal adapters convert
 * between the Kotlin Int values and the Long values that are stored. Every statement goes through
 * this one driver, so the listeners that queries add and the notifications that writes send meet
 * there.
 */
public class EpisodeRecordQueries(
  driver: SqlDriver,
  private val EpisodeRecordAdapter: EpisodeRecord.Adapter,
) : TransacterImpl(driver) {
  /**
   * Counts the rows whose uri is non-null. COUNT always yields exactly one row, so the !! cannot
   * fire, and an empty table gives 0.
   */
  public fun countEpisodes(): Query<Long> = Query(197_762_304,
      arrayOf("EpisodeRecord"),
      driver, "EpisodeRecord.sq", "countEpisodes", "SELECT COUNT(uri) FROM EpisodeRecord") { cursor
      ->
    cursor.getLong(0)!!
  }

  /**
   * Returns a lazy Query that runs nothing until it is executed. Each execution goes through
   * SelectUriQuery.execute and then runs this lambda once per row. Columns are read by position in
   * the table's order (uri, hash, revision, …), so each getter index must match the schema, and a
   * NULL in a column read with !! throws. Revision always goes through revisionAdapter.decode, but
   * the fixed-goal columns are decoded only when present, so a NULL fixedGoalMeters reaches the
   * mapper as null without touching its adapter.
   */
  public fun <T : Any> selectUri(uri: String, mapper: (
      uri: String,
      hash: String,
      revision: Int,
      publishedMillis: Long,
      updatedMillis: Long,
      brand: String,
      icons: ByteArray?,
      codas: ByteArray?,
      extendedAssets: ByteArray?,
      banner: String,
      title: ByteArray?,
      subtitle: ByteArray?,
      teaser: ByteArray?,
      summary: ByteArray?,
      playerCode: String,
      playerShortCode: String,
      listIconRef: String?,
      listIconBackgroundColor: String?,
      shareText: ByteArray?,
      launchDate: String?,
      events: ByteArray?,
      supportedLanguages: String?,
      castCredits: ByteArray?,
      crewCredits: ByteArray?,
      musicCredits: ByteArray?,
      previouslyOnScene: ByteArray?,
      nextOnScene: ByteArray?,
      ttsStart: ByteArray?,
      ttsEnd: ByteArray?,
      decisions: ByteArray?,
      entitlements: String?,
      startBehavior: String?,
      dontPlayAds: Boolean?,
      fixedGoalMeters: Int?,
      fixedGoalSeconds: Int?,
      trainingPlan: ByteArray?,
      relationshipRoot: String?,
      relationshipNext: String?,
      relationshipPrevious: String?,
      relationshipAlt: String?,
      relationshipRadio: String?,
      relationshipParentNode: String?,
      relationshipRootNode: String?,
      relationshipRace: String?,
    ) -> T): Query<T> = SelectUriQuery(uri) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      EpisodeRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5)!!,
      cursor.getBytes(6),
      cursor.getBytes(7),
      cursor.getBytes(8),
      cursor.getString(9)!!,
      cursor.getBytes(10),
      cursor.getBytes(11),
      cursor.getBytes(12),
      cursor.getBytes(13),
      cursor.getString(14)!!,
      cursor.getString(15)!!,
      cursor.getString(16),
      cursor.getString(17),
      cursor.getBytes(18),
      cursor.getString(19),
      cursor.getBytes(20),
      cursor.getString(21),
      cursor.getBytes(22),
      cursor.getBytes(23),
      cursor.getBytes(24),
      cursor.getBytes(25),
      cursor.getBytes(26),
      cursor.getBytes(27),
      cursor.getBytes(28),
      cursor.getBytes(29),
      cursor.getString(30),
      cursor.getString(31),
      cursor.getBoolean(32),
      cursor.getLong(33)?.let { EpisodeRecordAdapter.fixedGoalMetersAdapter.decode(it) },
      cursor.getLong(34)?.let { EpisodeRecordAdapter.fixedGoalSecondsAdapter.decode(it) },
      cursor.getBytes(35),
      cursor.getString(36),
      cursor.getString(37),
      cursor.getString(38),
      cursor.getString(39),
      cursor.getString(40),
      cursor.getString(41),
      cursor.getString(42),
      cursor.getString(43)
    )
  }

  /**
   * Passes every column into an EpisodeRecord in read order. The lambda names its first parameter
   * uri_ so that it doesn't shadow the function's uri. A uri that matches no row gives a Query
   * with no results, not an error.
   */
  public fun selectUri(uri: String): Query<EpisodeRecord> = selectUri(uri) { uri_, hash,
      revision, publishedMillis, updatedMillis, brand, icons, codas, extendedAssets, banner, title,
      subtitle, teaser, summary, playerCode, playerShortCode, listIconRef, listIconBackgroundColor,
      shareText, launchDate, events, supportedLanguages, castCredits, crewCredits, musicCredits,
      previouslyOnScene, nextOnScene, ttsStart, ttsEnd, decisions, entitlements, startBehavior,
      dontPlayAds, fixedGoalMeters, fixedGoalSeconds, trainingPlan, relationshipRoot,
      relationshipNext, relationshipPrevious, relationshipAlt, relationshipRadio,
      relationshipParentNode, relationshipRootNode, relationshipRace ->
    EpisodeRecord(
      uri_,
      hash,
      revision,
      publishedMillis,
      updatedMillis,
      brand,
      icons,
      codas,
      extendedAssets,
      banner,
      title,
      subtitle,
      teaser,
      summary,
      playerCode,
      playerShortCode,
      listIconRef,
      listIconBackgroundColor,
      shareText,
      launchDate,
      events,
      supportedLanguages,
      castCredits,
      crewCredits,
      musicCredits,
      previouslyOnScene,
      nextOnScene,
      ttsStart,
      ttsEnd,
      decisions,
      entitlements,
      startBehavior,
      dontPlayAds,
      fixedGoalMeters,
      fixedGoalSeconds,
      trainingPlan,
      relationshipRoot,
      relationshipNext,
      relationshipPrevious,
      relationshipAlt,
      relationshipRadio,
      relationshipParentNode,
      relationshipRootNode,
      relationshipRace
    )
  }

  /**
   * Reads from the episodeForList view, whose columns come in a different order than the table's.
   * Revision is at index 1, the eight relationship columns are at 4 to 11, launchDate is at 12 and
   * brand at 13. So title, for example, is at 20 here but at 10 in selectUri. Only uri, revision,
   * both timestamps, brand, banner and both player codes are read with !!.
   */
  public fun <T : Any> selectListUri(uri: String, mapper: (
      uri: String,
      revision: Int,
      publishedMillis: Long,
      updatedMillis: Long,
      relationshipRoot: String?,
      relationshipNext: String?,
      relationshipPrevious: String?,
      relationshipAlt: String?,
      relationshipRadio: String?,
      relationshipParentNode: String?,
      relationshipRootNode: String?,
      relationshipRace: String?,
      launchDate: String?,
      brand: String,
      icons: ByteArray?,
      codas: ByteArray?,
      extendedAssets: ByteArray?,
      banner: String,
      playerCode: String,
      playerShortCode: String,
      title: ByteArray?,
      subtitle: ByteArray?,
      listIconRef: String?,
      listIconBackgroundColor: String?,
      supportedLanguages: String?,
    ) -> T): Query<T> = SelectListUriQuery(uri) { cursor ->
    mapper(
      cursor.getString(0)!!,
      EpisodeRecordAdapter.revisionAdapter.decode(cursor.getLong(1)!!),
      cursor.getLong(2)!!,
      cursor.getLong(3)!!,
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13)!!,
      cursor.getBytes(14),
      cursor.getBytes(15),
      cursor.getBytes(16),
      cursor.getString(17)!!,
      cursor.getString(18)!!,
      cursor.getString(19)!!,
      cursor.getBytes(20),
      cursor.getBytes(21),
      cursor.getString(22),
      cursor.getString(23),
      cursor.getString(24)
    )
  }

  /**
   * Builds an EpisodeForList from the 25 view values. A change to the view's column order means
   * updating both this argument list and the indices above.
   */
  public fun selectListUri(uri: String): Query<EpisodeForList> = selectListUri(uri) { uri_,
      revision, publishedMillis, updatedMillis, relationshipRoot, relationshipNext,
      relationshipPrevious, relationshipAlt, relationshipRadio, relationshipParentNode,
      relationshipRootNode, relationshipRace, launchDate, brand, icons, codas, extendedAssets,
      banner, playerCode, playerShortCode, title, subtitle, listIconRef, listIconBackgroundColor,
      supportedLanguages ->
    EpisodeForList(
      uri_,
      revision,
      publishedMillis,
      updatedMillis,
      relationshipRoot,
      relationshipNext,
      relationshipPrevious,
      relationshipAlt,
      relationshipRadio,
      relationshipParentNode,
      relationshipRootNode,
      relationshipRace,
      launchDate,
      brand,
      icons,
      codas,
      extendedAssets,
      banner,
      playerCode,
      playerShortCode,
      title,
      subtitle,
      listIconRef,
      listIconBackgroundColor,
      supportedLanguages
    )
  }

  /**
   * Uses the same 44-column mapping as selectUri, but rows come from SelectEpisodeInQuery, which
   * tests uri for membership in uris. Results follow SQLite's row order rather than the order of
   * uris. A uri listed twice still yields only one row.
   */
  public fun <T : Any> selectEpisodeIn(uris: Collection<String>, mapper: (
      uri: String,
      hash: String,
      revision: Int,
      publishedMillis: Long,
      updatedMillis: Long,
      brand: String,
      icons: ByteArray?,
      codas: ByteArray?,
      extendedAssets: ByteArray?,
      banner: String,
      title: ByteArray?,
      subtitle: ByteArray?,
      teaser: ByteArray?,
      summary: ByteArray?,
      playerCode: String,
      playerShortCode: String,
      listIconRef: String?,
      listIconBackgroundColor: String?,
      shareText: ByteArray?,
      launchDate: String?,
      events: ByteArray?,
      supportedLanguages: String?,
      castCredits: ByteArray?,
      crewCredits: ByteArray?,
      musicCredits: ByteArray?,
      previouslyOnScene: ByteArray?,
      nextOnScene: ByteArray?,
      ttsStart: ByteArray?,
      ttsEnd: ByteArray?,
      decisions: ByteArray?,
      entitlements: String?,
      startBehavior: String?,
      dontPlayAds: Boolean?,
      fixedGoalMeters: Int?,
      fixedGoalSeconds: Int?,
      trainingPlan: ByteArray?,
      relationshipRoot: String?,
      relationshipNext: String?,
      relationshipPrevious: String?,
      relationshipAlt: String?,
      relationshipRadio: String?,
      relationshipParentNode: String?,
      relationshipRootNode: String?,
      relationshipRace: String?,
    ) -> T): Query<T> = SelectEpisodeInQuery(uris) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      EpisodeRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5)!!,
      cursor.getBytes(6),
      cursor.getBytes(7),
      cursor.getBytes(8),
      cursor.getString(9)!!,
      cursor.getBytes(10),
      cursor.getBytes(11),
      cursor.getBytes(12),
      cursor.getBytes(13),
      cursor.getString(14)!!,
      cursor.getString(15)!!,
      cursor.getString(16),
      cursor.getString(17),
      cursor.getBytes(18),
      cursor.getString(19),
      cursor.getBytes(20),
      cursor.getString(21),
      cursor.getBytes(22),
      cursor.getBytes(23),
      cursor.getBytes(24),
      cursor.getBytes(25),
      cursor.getBytes(26),
      cursor.getBytes(27),
      cursor.getBytes(28),
      cursor.getBytes(29),
      cursor.getString(30),
      cursor.getString(31),
      cursor.getBoolean(32),
      cursor.getLong(33)?.let { EpisodeRecordAdapter.fixedGoalMetersAdapter.decode(it) },
      cursor.getLong(34)?.let { EpisodeRecordAdapter.fixedGoalSecondsAdapter.decode(it) },
      cursor.getBytes(35),
      cursor.getString(36),
      cursor.getString(37),
      cursor.getString(38),
      cursor.getString(39),
      cursor.getString(40),
      cursor.getString(41),
      cursor.getString(42),
      cursor.getString(43)
    )
  }

  /**
   * Turns each matched row into an EpisodeRecord. The result holds fewer items than uris when some
   * of them have no row.
   */
  public fun selectEpisodeIn(uris: Collection<String>): Query<EpisodeRecord> =
      selectEpisodeIn(uris) { uri, hash, revision, publishedMillis, updatedMillis, brand, icons,
      codas, extendedAssets, banner, title, subtitle, teaser, summary, playerCode, playerShortCode,
      listIconRef, listIconBackgroundColor, shareText, launchDate, events, supportedLanguages,
      castCredits, crewCredits, musicCredits, previouslyOnScene, nextOnScene, ttsStart, ttsEnd,
      decisions, entitlements, startBehavior, dontPlayAds, fixedGoalMeters, fixedGoalSeconds,
      trainingPlan, relationshipRoot, relationshipNext, relationshipPrevious, relationshipAlt,
      relationshipRadio, relationshipParentNode, relationshipRootNode, relationshipRace ->
    EpisodeRecord(
      uri,
      hash,
      revision,
      publishedMillis,
      updatedMillis,
      brand,
      icons,
      codas,
      extendedAssets,
      banner,
      title,
      subtitle,
      teaser,
      summary,
      playerCode,
      playerShortCode,
      listIconRef,
      listIconBackgroundColor,
      shareText,
      launchDate,
      events,
      supportedLanguages,
      castCredits,
      crewCredits,
      musicCredits,
      previouslyOnScene,
      nextOnScene,
      ttsStart,
      ttsEnd,
      decisions,
      entitlements,
      startBehavior,
      dontPlayAds,
      fixedGoalMeters,
      fixedGoalSeconds,
      trainingPlan,
      relationshipRoot,
      relationshipNext,
      relationshipPrevious,
      relationshipAlt,
      relationshipRadio,
      relationshipParentNode,
      relationshipRootNode,
      relationshipRace
    )
  }

  /**
   * Uses the same 25-column view mapping as selectListUri, with SelectListInQuery filtering the
   * view's uri column against the collection.
   */
  public fun <T : Any> selectListIn(uris: Collection<String>, mapper: (
      uri: String,
      revision: Int,
      publishedMillis: Long,
      updatedMillis: Long,
      relationshipRoot: String?,
      relationshipNext: String?,
      relationshipPrevious: String?,
      relationshipAlt: String?,
      relationshipRadio: String?,
      relationshipParentNode: String?,
      relationshipRootNode: String?,
      relationshipRace: String?,
      launchDate: String?,
      brand: String,
      icons: ByteArray?,
      codas: ByteArray?,
      extendedAssets: ByteArray?,
      banner: String,
      playerCode: String,
      playerShortCode: String,
      title: ByteArray?,
      subtitle: ByteArray?,
      listIconRef: String?,
      listIconBackgroundColor: String?,
      supportedLanguages: String?,
    ) -> T): Query<T> = SelectListInQuery(uris) { cursor ->
    mapper(
      cursor.getString(0)!!,
      EpisodeRecordAdapter.revisionAdapter.decode(cursor.getLong(1)!!),
      cursor.getLong(2)!!,
      cursor.getLong(3)!!,
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13)!!,
      cursor.getBytes(14),
      cursor.getBytes(15),
      cursor.getBytes(16),
      cursor.getString(17)!!,
      cursor.getString(18)!!,
      cursor.getString(19)!!,
      cursor.getBytes(20),
      cursor.getBytes(21),
      cursor.getString(22),
      cursor.getString(23),
      cursor.getString(24)
    )
  }

  /**
   * Builds EpisodeForList values in the same order as the view columns read above.
   */
  public fun selectListIn(uris: Collection<String>): Query<EpisodeForList> = selectListIn(uris) {
      uri, revision, publishedMillis, updatedMillis, relationshipRoot, relationshipNext,
      relationshipPrevious, relationshipAlt, relationshipRadio, relationshipParentNode,
      relationshipRootNode, relationshipRace, launchDate, brand, icons, codas, extendedAssets,
      banner, playerCode, playerShortCode, title, subtitle, listIconRef, listIconBackgroundColor,
      supportedLanguages ->
    EpisodeForList(
      uri,
      revision,
      publishedMillis,
      updatedMillis,
      relationshipRoot,
      relationshipNext,
      relationshipPrevious,
      relationshipAlt,
      relationshipRadio,
      relationshipParentNode,
      relationshipRootNode,
      relationshipRace,
      launchDate,
      brand,
      icons,
      codas,
      extendedAssets,
      banner,
      playerCode,
      playerShortCode,
      title,
      subtitle,
      listIconRef,
      listIconBackgroundColor,
      supportedLanguages
    )
  }

  /**
   * Combines the IN filter of selectListIn with a LIKE test on supportedLanguages, both over
   * episodeForList; here uri is a collection. language is bound unchanged as the LIKE pattern, so
   * a caller who wants a substring match must supply the % wildcards. A row whose
   * supportedLanguages is NULL never matches.
   */
  public fun <T : Any> selectInLanguage(
    uri: Collection<String>,
    language: String,
    mapper: (
      uri: String,
      revision: Int,
      publishedMillis: Long,
      updatedMillis: Long,
      relationshipRoot: String?,
      relationshipNext: String?,
      relationshipPrevious: String?,
      relationshipAlt: String?,
      relationshipRadio: String?,
      relationshipParentNode: String?,
      relationshipRootNode: String?,
      relationshipRace: String?,
      launchDate: String?,
      brand: String,
      icons: ByteArray?,
      codas: ByteArray?,
      extendedAssets: ByteArray?,
      banner: String,
      playerCode: String,
      playerShortCode: String,
      title: ByteArray?,
      subtitle: ByteArray?,
      listIconRef: String?,
      listIconBackgroundColor: String?,
      supportedLanguages: String?,
    ) -> T,
  ): Query<T> = SelectInLanguageQuery(uri, language) { cursor ->
    mapper(
      cursor.getString(0)!!,
      EpisodeRecordAdapter.revisionAdapter.decode(cursor.getLong(1)!!),
      cursor.getLong(2)!!,
      cursor.getLong(3)!!,
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13)!!,
      cursor.getBytes(14),
      cursor.getBytes(15),
      cursor.getBytes(16),
      cursor.getString(17)!!,
      cursor.getString(18)!!,
      cursor.getString(19)!!,
      cursor.getBytes(20),
      cursor.getBytes(21),
      cursor.getString(22),
      cursor.getString(23),
      cursor.getString(24)
    )
  }

  /**
   * Maps the rows that pass both filters to EpisodeForList values.
   */
  public fun selectInLanguage(uri: Collection<String>, language: String): Query<EpisodeForList> =
      selectInLanguage(uri, language) { uri_, revision, publishedMillis, updatedMillis,
      relationshipRoot, relationshipNext, relationshipPrevious, relationshipAlt, relationshipRadio,
      relationshipParentNode, relationshipRootNode, relationshipRace, launchDate, brand, icons,
      codas, extendedAssets, banner, playerCode, playerShortCode, title, subtitle, listIconRef,
      listIconBackgroundColor, supportedLanguages ->
    EpisodeForList(
      uri_,
      revision,
      publishedMillis,
      updatedMillis,
      relationshipRoot,
      relationshipNext,
      relationshipPrevious,
      relationshipAlt,
      relationshipRadio,
      relationshipParentNode,
      relationshipRootNode,
      relationshipRace,
      launchDate,
      brand,
      icons,
      codas,
      extendedAssets,
      banner,
      playerCode,
      playerShortCode,
      title,
      subtitle,
      listIconRef,
      listIconBackgroundColor,
      supportedLanguages
    )
  }

  /**
   * Has no parameters, so it is built with the Query factory rather than an inner class. That
   * factory listens on the names in the array, here only EpisodeRecord, and runs the fixed SQL
   * over the whole view. The cursor mapping is identical to the other view queries, so a change to
   * the view's columns must be applied to all of them together.
   */
  public fun <T : Any> selectAll(mapper: (
      uri: String,
      revision: Int,
      publishedMillis: Long,
      updatedMillis: Long,
      relationshipRoot: String?,
      relationshipNext: String?,
      relationshipPrevious: String?,
      relationshipAlt: String?,
      relationshipRadio: String?,
      relationshipParentNode: String?,
      relationshipRootNode: String?,
      relationshipRace: String?,
      launchDate: String?,
      brand: String,
      icons: ByteArray?,
      codas: ByteArray?,
      extendedAssets: ByteArray?,
      banner: String,
      playerCode: String,
      playerShortCode: String,
      title: ByteArray?,
      subtitle: ByteArray?,
      listIconRef: String?,
      listIconBackgroundColor: String?,
      supportedLanguages: String?,
    ) -> T): Query<T> = Query(-1_006_918_530, arrayOf("EpisodeRecord"), driver, "EpisodeRecord.sq",
      "selectAll", "SELECT * FROM episodeForList", { cursor ->
    mapper(
      cursor.getString(0)!!,
      EpisodeRecordAdapter.revisionAdapter.decode(cursor.getLong(1)!!),
      cursor.getLong(2)!!,
      cursor.getLong(3)!!,
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13)!!,
      cursor.getBytes(14),
      cursor.getBytes(15),
      cursor.getBytes(16),
      cursor.getString(17)!!,
      cursor.getString(18)!!,
      cursor.getString(19)!!,
      cursor.getBytes(20),
      cursor.getBytes(21),
      cursor.getString(22),
      cursor.getString(23),
      cursor.getString(24)
    )
  })

  /**
   * Returns every row of the view as an EpisodeForList.
   */
  public fun selectAll(): Query<EpisodeForList> = selectAll { uri, revision, publishedMillis,
      updatedMillis, relationshipRoot, relationshipNext, relationshipPrevious, relationshipAlt,
      relationshipRadio, relationshipParentNode, relationshipRootNode, relationshipRace,
      launchDate, brand, icons, codas, extendedAssets, banner, playerCode, playerShortCode, title,
      subtitle, listIconRef, listIconBackgroundColor, supportedLanguages ->
    EpisodeForList(
      uri,
      revision,
      publishedMillis,
      updatedMillis,
      relationshipRoot,
      relationshipNext,
      relationshipPrevious,
      relationshipAlt,
      relationshipRadio,
      relationshipParentNode,
      relationshipRootNode,
      relationshipRace,
      launchDate,
      brand,
      icons,
      codas,
      extendedAssets,
      banner,
      playerCode,
      playerShortCode,
      title,
      subtitle,
      listIconRef,
      listIconBackgroundColor,
      supportedLanguages
    )
  }

  /**
   * Lists only the uri column of each table row. The !! relies on uri being non-null, as every
   * mapper here also assumes at index 0.
   */
  public fun selectAllIds(): Query<String> = Query(-1_058_258_598, arrayOf("EpisodeRecord"), driver,
      "EpisodeRecord.sq", "selectAllIds", "SELECT uri FROM EpisodeRecord") { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Returns up to count view rows whose supportedLanguages matches the language pattern. The SQL
   * has no ORDER BY, so which rows form the batch is not fixed by this query. A count of 0 yields
   * no rows, and in SQLite a negative LIMIT means no limit.
   */
  public fun <T : Any> selectNext(
    language: String,
    count: Long,
    mapper: (
      uri: String,
      revision: Int,
      publishedMillis: Long,
      updatedMillis: Long,
      relationshipRoot: String?,
      relationshipNext: String?,
      relationshipPrevious: String?,
      relationshipAlt: String?,
      relationshipRadio: String?,
      relationshipParentNode: String?,
      relationshipRootNode: String?,
      relationshipRace: String?,
      launchDate: String?,
      brand: String,
      icons: ByteArray?,
      codas: ByteArray?,
      extendedAssets: ByteArray?,
      banner: String,
      playerCode: String,
      playerShortCode: String,
      title: ByteArray?,
      subtitle: ByteArray?,
      listIconRef: String?,
      listIconBackgroundColor: String?,
      supportedLanguages: String?,
    ) -> T,
  ): Query<T> = SelectNextQuery(language, count) { cursor ->
    mapper(
      cursor.getString(0)!!,
      EpisodeRecordAdapter.revisionAdapter.decode(cursor.getLong(1)!!),
      cursor.getLong(2)!!,
      cursor.getLong(3)!!,
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13)!!,
      cursor.getBytes(14),
      cursor.getBytes(15),
      cursor.getBytes(16),
      cursor.getString(17)!!,
      cursor.getString(18)!!,
      cursor.getString(19)!!,
      cursor.getBytes(20),
      cursor.getBytes(21),
      cursor.getString(22),
      cursor.getString(23),
      cursor.getString(24)
    )
  }

  /**
   * Maps each of those rows to an EpisodeForList.
   */
  public fun selectNext(language: String, count: Long): Query<EpisodeForList> = selectNext(
      language, count) { uri, revision, publishedMillis, updatedMillis, relationshipRoot,
      relationshipNext, relationshipPrevious, relationshipAlt, relationshipRadio,
      relationshipParentNode, relationshipRootNode, relationshipRace, launchDate, brand, icons,
      codas, extendedAssets, banner, playerCode, playerShortCode, title, subtitle, listIconRef,
      listIconBackgroundColor, supportedLanguages ->
    EpisodeForList(
      uri,
      revision,
      publishedMillis,
      updatedMillis,
      relationshipRoot,
      relationshipNext,
      relationshipPrevious,
      relationshipAlt,
      relationshipRadio,
      relationshipParentNode,
      relationshipRootNode,
      relationshipRace,
      launchDate,
      brand,
      icons,
      codas,
      extendedAssets,
      banner,
      playerCode,
      playerShortCode,
      title,
      subtitle,
      listIconRef,
      listIconBackgroundColor,
      supportedLanguages
    )
  }

  /**
   * Writes one full row. The parameter order (uri, revision, hash, the timestamps, then the eight
   * relationship columns) differs from the order the mappers read columns in, so callers must
   * follow this signature. With 44 positional arguments of repeating types, swapping two String or
   * ByteArray arguments still compiles.
   */
  public fun insertRecord(
    uri: String,
    revision: Int,
    hash: String,
    published_millis: Long,
    updated_millis: Long,
    relationshipRoot: String?,
    relationshipNext: String?,
    relationshipPrevious: String?,
    relationshipAlt: String?,
    relationshipRadio: String?,
    relationshipParentNode: String?,
    relationshipRootNode: String?,
    relationshipRace: String?,
    brand: String,
    icons: ByteArray?,
    codas: ByteArray?,
    extendedAssets: ByteArray?,
    banner: String,
    title: ByteArray?,
    subtitle: ByteArray?,
    teaser: ByteArray?,
    summary: ByteArray?,
    playerCode: String,
    playerShortCode: String,
    listIconRef: String?,
    listIconBackgroundColor: String?,
    shareText: ByteArray?,
    launchDate: String?,
    events: ByteArray?,
    supportedLanguages: String?,
    castCredits: ByteArray?,
    crewCredits: ByteArray?,
    musicCredits: ByteArray?,
    previouslyOnScene: ByteArray?,
    nextOnScene: ByteArray?,
    ttsStart: ByteArray?,
    ttsEnd: ByteArray?,
    decisions: ByteArray?,
    entitlements: String?,
    startBehavior: String?,
    dontPlayAds: Boolean?,
    fixedGoalMeters: Int?,
    fixedGoalSeconds: Int?,
    trainingPlan: ByteArray?,
  ) {
    // With INSERT OR REPLACE, a row that collides with an existing one on a uniqueness constraint
    // replaces it instead of failing. The column list and VALUES list each hold 44 entries and
    // must stay in step with the 44 binds below. trimMargin strips the leading | margins, so the
    // same SQL text always goes with this fixed identifier.
    driver.execute(-1_865_022_383,
        """
    |INSERT OR REPLACE INTO EpisodeRecord(
    |    uri, revision, hash, published_millis, updated_millis,
    |    relationshipRoot, relationshipNext, relationshipPrevious, relationshipAlt, relationshipRadio, relationshipParentNode, relationshipRootNode, relationshipRace,
    |    brand,
    |
    |    icons,
    |    codas,
    |    extendedAssets,
    |
    |    banner,
    |
    |    title,
    |    subtitle,
    |    teaser,
    |    summary,
    |    playerCode ,
    |    playerShortCode,
    |
    |    listIconRef,
    |    listIconBackgroundColor,
    |    shareText,
    |    launchDate,
    |
    |    events,
    |
    |    supportedLanguages,
    |
    |    castCredits,
    |    crewCredits,
    |    musicCredits,
    |
    |    previouslyOnScene,
    |    nextOnScene,
    |
    |    ttsStart,
    |    ttsEnd,
    |
    |    decisions,
    |    entitlements,
    |
    |    startBehavior,
    |    dontPlayAds,
    |    fixedGoalMeters,
    |    fixedGoalSeconds,
    |    trainingPlan
    |    )
    |VALUES (
    |    ?, ?, ?, ?, ?,
    |    ?, ?, ?, ?, ?, ?,?,?,
    |    ?,
    |
    |    ?,
    |    ?,
    |    ?,
    |
    |    ?,
    |
    |    ?,
    |    ?,
    |    ?,
    |    ?,
    |    ? ,
    |    ?,
    |
    |    ?,
    |    ?,
    |    ?,
    |    ?,
    |
    |    ?,
    |
    |    ?,
    |
    |    ?,
    |    ?,
    |    ?,
    |
    |    ?,
    |    ?,
    |
    |    ?,
    |    ?,
    |
    |    ?,
    |    ?,
    |
    |    ?,
    |    ?,
    |    ?,
    |    ?,
    |    ?
    |)
  """.trimMargin(), 44) {
      bindString(0, uri)
      // Encodes revision back to Long with the adapter that decodes it on read, so the value
      // round-trips.
      bindLong(1, EpisodeRecordAdapter.revisionAdapter.encode(revision))
      bindString(2, hash)
      bindLong(3, published_millis)
      bindLong(4, updated_millis)
      // Indices 5 to 12 hold the eight relationship columns, matching their place right after
      // updated_millis in the column list. Null values bind as SQL NULL.
      bindString(5, relationshipRoot)
      bindString(6, relationshipNext)
      bindString(7, relationshipPrevious)
      bindString(8, relationshipAlt)
      bindString(9, relationshipRadio)
      bindString(10, relationshipParentNode)
      bindString(11, relationshipRootNode)
      bindString(12, relationshipRace)
      bindString(13, brand)
      // A null byte array binds as SQL NULL, which getBytes returns as null on read.
      bindBytes(14, icons)
      bindBytes(15, codas)
      bindBytes(16, extendedAssets)
      bindString(17, banner)
      bindBytes(18, title)
      bindBytes(19, subtitle)
      bindBytes(20, teaser)
      bindBytes(21, summary)
      bindString(22, playerCode)
      bindString(23, playerShortCode)
      bindString(24, listIconRef)
      bindString(25, listIconBackgroundColor)
      bindBytes(26, shareText)
      bindString(27, launchDate)
      bindBytes(28, events)
      bindString(29, supportedLanguages)
      bindBytes(30, castCredits)
      bindBytes(31, crewCredits)
      bindBytes(32, musicCredits)
      bindBytes(33, previouslyOnScene)
      bindBytes(34, nextOnScene)
      bindBytes(35, ttsStart)
      bindBytes(36, ttsEnd)
      bindBytes(37, decisions)
      bindString(38, entitlements)
      bindString(39, startBehavior)
      // dontPlayAds is nullable, so the column can hold true, false or NULL.
      bindBoolean(40, dontPlayAds)
      // The fixed-goal values are encoded only when non-null. A null skips the adapter and binds
      // NULL, mirroring the ?.let on read.
      bindLong(41, fixedGoalMeters?.let { EpisodeRecordAdapter.fixedGoalMetersAdapter.encode(it) })
      bindLong(42, fixedGoalSeconds?.let { EpisodeRecordAdapter.fixedGoalSecondsAdapter.encode(it) })
      // Index 43 is the last of the 44 parameters declared to execute. Adding a column means
      // raising that count and adding a placeholder and a bind at the same position.
      bindBytes(43, trainingPlan)
    }
    // Tells only EpisodeRecord listeners to re-run, which covers every Query in this class. Inside
    // a transaction, TransacterImpl holds the notification until the transaction ends instead of
    // firing it per statement.
    notifyQueries(-1_865_022_383) { emit ->
      emit("EpisodeRecord")
    }
  }

  /**
   * Deletes the rows whose uri equals the argument. An unknown uri deletes nothing but still sends
   * the notifications below.
   */
  public fun deleteRecord(uri: String) {
    driver.execute(915_818_947, """DELETE FROM EpisodeRecord WHERE uri = ?""", 1) {
      bindString(0, uri)
    }
    // Also tells queries listening on EpisodeAssetRecord to re-run, not just those on
    // EpisodeRecord.
    notifyQueries(915_818_947) { emit ->
      emit("EpisodeAssetRecord")
      emit("EpisodeRecord")
    }
  }

  /**
   * Deletes every row whose uri is in the collection in a single statement. Duplicates in uris
   * change nothing, because IN only tests membership.
   */
  public fun deleteRecords(uris: Collection<String>) {
    // createArguments builds one placeholder per element, so three uris give "(?, ?, ?)". Zero
    // uris give "()", which SQLite accepts and which matches no row.
    val uri = createArguments(count = uris.size)
    // Passes null as the identifier because the SQL text changes with the number of placeholders,
    // so no single prepared statement fits every size. The parameter count is uris.size to match.
    driver.execute(null, """DELETE FROM EpisodeRecord WHERE uri IN $uri""", uris.size) {
          // forEachIndexed binds the n-th element at index n, filling the placeholders left to
          // right. uri_ is used because uri already names the placeholder string.
          uris.forEachIndexed { index, uri_ ->
      bindString(index, uri_)
    }
    }
    // Notifies with a fixed identifier even though execute got null, and names the same two tables
    // as deleteRecord.
    notifyQueries(-1_674_383_600) { emit ->
      emit("EpisodeAssetRecord")
      emit("EpisodeRecord")
    }
  }

  /**
   * Removes every row without parameters, then tells listeners on both tables to re-run.
   */
  public fun deleteAll() {
    driver.execute(350_347_631, """DELETE FROM EpisodeRecord""", 0)
    notifyQueries(350_347_631) { emit ->
      emit("EpisodeAssetRecord")
      emit("EpisodeRecord")
    }
  }

  /**
   * Backs selectUri and keeps uri as a property so that each execution binds it again. A listener
   * added here is registered under EpisodeRecord, the name that insertRecord and the deletes emit.
   */
  private inner class SelectUriQuery<out T : Any>(
    public val uri: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("EpisodeRecord", listener = listener)
    }

    /**
     * Must use the same table name as addListener so that the driver can find and drop the
     * listener.
     */
    override fun removeListener(listener: Listener) {
      driver.removeListener("EpisodeRecord", listener = listener)
    }

    /**
     * Binds uri into the single placeholder on every run. The mapper passed in comes from Query's
     * execute helpers, which step the cursor and apply the row lambda.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_006_899_127, """SELECT * FROM EpisodeRecord WHERE uri = ?""", mapper,
        1) {
      bindString(0, uri)
    }

    /**
     * Labels the query by its file and query name in debugging output.
     */
    override fun toString(): String = "EpisodeRecord.sq:selectUri"
  }

  /**
   * Backs selectListUri. It reads the episodeForList view but listens on EpisodeRecord, because
   * the writes here emit only table names.
   */
  private inner class SelectListUriQuery<out T : Any>(
    public val uri: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("EpisodeRecord", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("EpisodeRecord", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_646_795_701, """SELECT * FROM episodeForList WHERE uri = ?""", mapper,
        1) {
      bindString(0, uri)
    }

    override fun toString(): String = "EpisodeRecord.sq:selectListUri"
  }

  /**
   * Backs selectEpisodeIn and rebuilds the placeholder list from the collection's current size on
   * each execution. This keeps the placeholder count equal to the number of values bound in that
   * run.
   */
  private inner class SelectEpisodeInQuery<out T : Any>(
    public val uris: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("EpisodeRecord", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("EpisodeRecord", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val uris_ = createArguments(count = uris.size)
      // Uses a null identifier for the same reason as deleteRecords: the SQL text changes with
      // uris.size.
      return driver.executeQuery(null,
          """SELECT * FROM EpisodeRecord WHERE uri IN $uris_""", mapper, uris.size) {
            uris.forEachIndexed { index, uri ->
        bindString(index, uri)
      }
          }
    }

    override fun toString(): String = "EpisodeRecord.sq:selectEpisodeIn"
  }

  /**
   * Backs selectListIn, the view counterpart of SelectEpisodeInQuery, and builds placeholders per
   * execution in the same way.
   */
  private inner class SelectListInQuery<out T : Any>(
    public val uris: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("EpisodeRecord", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("EpisodeRecord", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val uris_ = createArguments(count = uris.size)
      return driver.executeQuery(null,
          """SELECT * FROM episodeForList WHERE episodeForList.uri IN $uris_""", mapper, uris.size) {
            uris.forEachIndexed { index, uri ->
        bindString(index, uri)
      }
          }
    }

    override fun toString(): String = "EpisodeRecord.sq:selectListIn"
  }

  /**
   * Backs selectInLanguage, carrying both the uri collection and the language pattern into one
   * statement.
   */
  private inner class SelectInLanguageQuery<out T : Any>(
    public val uri: Collection<String>,
    public val language: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("EpisodeRecord", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("EpisodeRecord", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // Here uri_ is the placeholder string. Inside forEachIndexed below, the same name is the
      // lambda's element and shadows it.
      val uri_ = createArguments(count = uri.size)
      // Declares uri.size + 1 parameters: one slot per uri plus the trailing LIKE pattern.
      return driver.executeQuery(null,
          """SELECT * FROM episodeForList WHERE episodeForList.uri IN $uri_ AND supportedLanguages LIKE ?""",
          mapper, uri.size + 1) {
            uri.forEachIndexed { index, uri_ ->
        bindString(index, uri_)
      }
        // Binds the language pattern right after the last uri. With two uris, the uris take
        // indices 0 and 1 and the language takes index 2, matching the count of 3 declared above.
        bindString(uri.size, language)
          }
    }

    override fun toString(): String = "EpisodeRecord.sq:selectInLanguage"
  }

  /**
   * Backs selectNext and keeps language and count so that each execution binds the same pattern
   * and limit.
   */
  private inner class SelectNextQuery<out T : Any>(
    public val language: String,
    public val count: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("EpisodeRecord", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("EpisodeRecord", listener = listener)
    }

    /**
     * Passes a real identifier because the SQL text is fixed, unlike the IN queries. The two
     * parameters are the LIKE pattern and the LIMIT.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_149_322_314,
        """SELECT * FROM episodeForList WHERE supportedLanguages LIKE ? LIMIT ?""", mapper, 2) {
      bindString(0, language)
      // Binds count as an integer for LIMIT. A count larger than the number of matching rows just
      // returns all of them.
      bindLong(1, count)
    }

    override fun toString(): String = "EpisodeRecord.sq:selectNext"
  }
}
