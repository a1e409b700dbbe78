package com.dalralix.zombiesrunclient.content_refactor.database.daos

import androidx.annotation.WorkerThread
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import com.dalralix.zombiesrunclient.content_refactor.database.models.ContentRecordObject
import io.reactivex.Flowable
import kotlin.jvm.JvmSuppressWildcards

interface ContentListDao<T : ContentRecordObject<out Any>> {
  fun getListForName(documentName: String): T?

  fun insert(record: T)

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @WorkerThread
  fun insertRaw(vararg records: T)

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @WorkerThread
  fun insertRaw(record: T)

  /**
   * JvmSuppressWildcards keeps the Java signature as List<T> instead of a wildcard type, so Room
   * can recognise the entity parameter.
   */
  @Delete
  @WorkerThread
  @JvmSuppressWildcards
  fun delete(records: List<T>)

  fun delete(documentName: String)

  @Delete
  @WorkerThread
  fun delete(vararg records: T)

  @Delete
  @WorkerThread
  fun delete(record: T)

  fun updateActiveBundleVersion(documentName: String, bundleVersion: Int)

  fun getAll(): List<T>

  fun observeAll(): Flowable<List<T>>

  fun observe(documentName: String): Flowable<T>

  fun observe(documentNames: Set<String>): Flowable<List<T>>
}
