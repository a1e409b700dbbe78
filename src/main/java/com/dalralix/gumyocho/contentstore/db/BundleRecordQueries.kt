/*
 * Wraps SQL access to the BundleRecord table through a SqlDriver. Read methods return live Query
 * objects that map SELECT * columns by position into a caller's mapper or a BundleRecord. Both
 * sequence columns are stored as Long and converted to Int through the adapter's encode and
 * decode. Every write runs the statement, then calls notifyQueries for "BundleRecord" so queries
 * listening on that table can re-run.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

public class BundleRecordQueries(
  driver: SqlDriver,
  private val BundleRecordAdapter: BundleRecord.Adapter,
) : TransacterImpl(driver) {
  /**
   * Columns are read by index 0 to 3, so this depends on the table's column order. A null
   * patches_sequence_number stays null and skips the adapter.
   */
  public fun <T : Any> selectAll(mapper: (
    hash: String,
    date_millis: Long,
    sequence_number: Int,
    patches_sequence_number: Int?,
  ) -> T): Query<T> = Query(-1_706_612_207, arrayOf("BundleRecord"), driver, "BundleRecord.sq",
      "selectAll", "SELECT * FROM BundleRecord") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      BundleRecordAdapter.sequence_numberAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)?.let { BundleRecordAdapter.patches_sequence_numberAdapter.decode(it) }
    )
  }

  /**
   * Builds plain BundleRecord rows from the same positional mapping.
   */
  public fun selectAll(): Query<BundleRecord> = selectAll { hash, date_millis, sequence_number,
      patches_sequence_number ->
    BundleRecord(
      hash,
      date_millis,
      sequence_number,
      patches_sequence_number
    )
  }

  /**
   * Returns at most one row, the one with the largest date_millis. An empty table returns no row,
   * and the SQL does not choose between rows with equal dates.
   */
  public fun <T : Any> selectLatest(mapper: (
    hash: String,
    date_millis: Long,
    sequence_number: Int,
    patches_sequence_number: Int?,
  ) -> T): Query<T> = Query(-1_851_274_985, arrayOf("BundleRecord"), driver, "BundleRecord.sq",
      "selectLatest", "SELECT * FROM BundleRecord ORDER BY date_millis DESC LIMIT 1") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      BundleRecordAdapter.sequence_numberAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)?.let { BundleRecordAdapter.patches_sequence_numberAdapter.decode(it) }
    )
  }

  public fun selectLatest(): Query<BundleRecord> = selectLatest { hash, date_millis,
      sequence_number, patches_sequence_number ->
    BundleRecord(
      hash,
      date_millis,
      sequence_number,
      patches_sequence_number
    )
  }

  /**
   * Returns column 0 of hashing_view. The query listens to the listed record tables, so a
   * notification for any of them marks it for re-running.
   */
  public fun selectAllForHashing(): Query<String> = Query(-86_130_692, arrayOf("AchievementRecord",
      "ActivityRecord", "AdvertRecord", "ArtefactRecord", "BrandRecord", "ChaseRecord",
      "CollectionRecord", "ConversationRecord", "CurrencyRecord", "EpisodeRecord",
      "ExerciseRecord", "InterstitialCollectionRecord", "ItemFrequencyTableRecord", "NewsRecord",
      "NodesRecord", "ScreenRecord", "StructureRecord", "SupplyRecord",
      "TrainingPlanCollectionRecord", "TrainingPlanRecord", "TrophyRecord", "RaceRecord"), driver,
      "BundleRecord.sq", "selectAllForHashing", "SELECT * FROM hashing_view") { cursor ->
    cursor.getString(0)!!
  }

  public fun insertRecord(
    hash: String,
    date_millis: Long,
    sequence_number: Int,
    patches_sequence_number: Int?,
  ) {
    // With OR REPLACE, a row that breaks a uniqueness or key constraint is replaced, not rejected.
    driver.execute(1_331_900_894, """
        |INSERT OR REPLACE INTO BundleRecord(hash, date_millis, sequence_number, patches_sequence_number)
        |VALUES (?,?,?,?)
        """.trimMargin(), 4) {
          bindString(0, hash)
          bindLong(1, date_millis)
          bindLong(2, BundleRecordAdapter.sequence_numberAdapter.encode(sequence_number))
          bindLong(3, patches_sequence_number?.let {
            BundleRecordAdapter.patches_sequence_numberAdapter.encode(it) })
        }
    // The notify runs after the write, so listeners re-query data that already includes it.
    notifyQueries(1_331_900_894) { emit ->
      emit("BundleRecord")
    }
  }

  /**
   * When no row has this hash, nothing is removed, but listeners are still notified.
   */
  public fun delete(hash: String) {
    driver.execute(1_815_376_415, """DELETE FROM BundleRecord WHERE hash = ?""", 1) {
          bindString(0, hash)
        }
    notifyQueries(1_815_376_415) { emit ->
      emit("BundleRecord")
    }
  }

  public fun deleteAll() {
    // The statement binds no parameters, so the count is 0 and there is no binder block.
    driver.execute(-349_346_046, """DELETE FROM BundleRecord""", 0)
    notifyQueries(-349_346_046) { emit ->
      emit("BundleRecord")
    }
  }
}
