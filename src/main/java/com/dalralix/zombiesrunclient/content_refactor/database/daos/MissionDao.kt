/*
 * Stores missions in Room and attaches each mission's scenes onto its scenes field after loading;
 * the scenes are held in SceneRecords and linked by listRecordName. One-shot reads fill scenes
 * with one query per mission. The observe methods combine mission and scene streams, so a change
 * to either table yields an emission. Writing deletes the mission by exact name, re-inserts it,
 * then inserts its scenes.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.daos

import androidx.annotation.WorkerThread
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.dalralix.zombiesrunclient.content_refactor.database.models.MissionRecord
import com.dalralix.zombiesrunclient.content_refactor.database.models.SceneRecord

import io.reactivex.Flowable
import io.reactivex.functions.BiFunction

import java.util.concurrent.TimeUnit

@Dao
abstract class MissionDao : ContentListDao<MissionRecord> {
  /**
   * LIKE in SQLite ignores ASCII case and treats % and _ in the name as wildcards.
   */
  @Query("UPDATE MissionRecords SET activeBundleVersion = :bundleVersion WHERE documentName LIKE :documentName")
  @WorkerThread
  abstract override fun updateActiveBundleVersion(documentName: String, bundleVersion: Int)

  @Query("SELECT * FROM MissionRecords ORDER BY sortOrder")
  abstract fun all(): List<MissionRecord>?

  override fun getAll(): List<MissionRecord> = (all() ?: listOf())
    .onEach {
      // This runs one scene query per mission, so ten missions cost eleven queries; a null scene
      // result becomes an empty list.
      it.scenes = getScenes(it.documentName) ?: listOf()
    }

  @Query("SELECT * FROM MissionRecords ORDER BY sortOrder")
  abstract fun observeAllFlowWithoutScenes(): Flowable<List<MissionRecord>>

  override fun observeAll(): Flowable<List<MissionRecord>> {
    TODO("NOT IMPLEMETED")
  }

  /**
   * This feeds observe(Set). When nothing matches, observe(Set) emits an empty list.
   */
  @Query("SELECT * FROM MissionRecords WHERE documentName IN (:documentNames) ORDER BY sortOrder")
  abstract fun observeSet(documentNames: Set<String>): Flowable<List<MissionRecord>>

  /**
   * Emits the missions of the set, each kept up to date with its observed scene records.
   * Bursts of scene changes are debounced before the combined list is emitted.
   */
  override fun observe(documentNames: Set<String>): Flowable<List<MissionRecord>> =
    observeSet(documentNames).map { missions ->
      missions.map { mission ->
        observeScenes(mission.documentName).map { scenes ->
          mission.apply { this.scenes = scenes }
        }
      }.let { flowables ->
        if (flowables.isEmpty()) Flowable.just(listOf<MissionRecord>()) else
        Flowable.combineLatest(flowables.toTypedArray()) { outArray ->
          outArray.map { it as MissionRecord }.toList()
        }.debounce(20, TimeUnit.MILLISECONDS)
      }
    }.switchMap { it }

  /**
   * Returns null when no mission matches; otherwise a second query fills scenes.
   */
  override fun getListForName(documentName: String): MissionRecord? = getList(documentName)?.apply {
    scenes = getScenes(documentName) ?: listOf()
  }

  @Query("SELECT * FROM MissionRecords WHERE documentName LIKE :documentName LIMIT 1")
  abstract fun getList(documentName: String): MissionRecord?

  @Query("SELECT * FROM MissionRecords WHERE documentName LIKE :documentName LIMIT 1")
  abstract fun observeList(documentName: String): Flowable<MissionRecord>

  /**
   * Emits only after both the mission row and its scene list have emitted once, then on every
   * change to either, writing the latest scenes into the latest mission object.
   */
  override fun observe(documentName: String): Flowable<MissionRecord> =
    Flowable.combineLatest(
      observeList(documentName),
      observeScenes(documentName),
      BiFunction<MissionRecord, List<SceneRecord>, MissionRecord> { mission, scenes ->
        mission.scenes = scenes
        mission
      }
    )

  /**
   * Uses an exact = match, unlike the LIKE used by the reads and deleteScenes.
   */
  @WorkerThread
  @Query("DELETE FROM MissionRecords WHERE documentName = :documentName")
  abstract override fun delete(documentName: String)

  /**
   * Stored scenes absent from record.scenes stay in place, since insertScenes only overwrites
   * conflicting rows.
   */
  override fun insert(record: MissionRecord) {
    delete(record.documentName)
    insertRaw(record)
    if (record.scenes.isNotEmpty()) {
      insertScenes(record.scenes)
    }
  }

  /**
   * Results come grouped by sceneType, then by sortOrder within each type.
   */
  @Query("SELECT * FROM SceneRecords WHERE listRecordName LIKE :documentName ORDER BY sceneType, sortOrder")
  abstract fun getScenes(documentName: String):List<SceneRecord>?

  @Query("SELECT * FROM SceneRecords WHERE listRecordName LIKE :documentName ORDER BY sceneType, sortOrder")
  abstract fun observeScenes(documentName: String):Flowable<List<SceneRecord>>

  /**
   * REPLACE removes any conflicting row before inserting the new one.
   */
  @WorkerThread
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  abstract fun insertScenes(scenes: List<SceneRecord>)

  @Query("DELETE FROM SceneRecords WHERE listRecordName LIKE :documentName")
  abstract fun deleteScenes(documentName: String)
}
