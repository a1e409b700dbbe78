/*
 * Declares the query operations for collection rows. Each select comes in two forms: one passes a
 * row's ten columns to a caller-supplied mapper that builds any non-null T, and the other returns
 * CollectionRecord objects. Since it extends Transacter, several of these calls can be grouped
 * into one transaction.
 */
package com.dalralix.gumyocho.db

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface CollectionRecordQueries : Transacter {
  /**
   * The mapper receives columns in this order, with subtitle, introduction and bannerRef possibly
   * null.
   */
  public abstract fun <T : Any> selectAll(mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    title: String,
    subtitle: String?,
    introduction: String?,
    bannerRef: String?,
    entries: String
  ) -> T): Query<T>

  public abstract fun selectAll(): Query<CollectionRecord>

  public abstract fun <T : Any> selectByUri(uri: String, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    title: String,
    subtitle: String?,
    introduction: String?,
    bannerRef: String?,
    entries: String
  ) -> T): Query<T>

  public abstract fun selectByUri(uri: String): Query<CollectionRecord>

  /**
   * The parameter order matches the mapper's column order.
   */
  public abstract fun insertRecord(
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    title: String,
    subtitle: String?,
    introduction: String?,
    bannerRef: String?,
    entries: String
  )

  public abstract fun deleteAll()

  public abstract fun deleteRecord(uri: String)

  /**
   * Takes a collection of uris, so one call removes several rows.
   */
  public abstract fun deleteRecords(uri: Collection<String>)
}
