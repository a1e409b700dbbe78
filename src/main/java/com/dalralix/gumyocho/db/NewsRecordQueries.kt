/*
 * Declares the query operations for news rows. Each select either maps a row's eleven columns
 * through a caller-supplied function into any non-null T or returns NewsRecord objects. Inserts
 * and deletes by uri run through the Transacter, so they can be batched into one transaction.
 */
package com.dalralix.gumyocho.db

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface NewsRecordQueries : Transacter {
  /**
   * Columns arrive in this order, and body, lead, url and bannerRef may be null.
   */
  public abstract fun <T : Any> selectAll(mapper: (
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
  ) -> T): Query<T>

  public abstract fun selectAll(): Query<NewsRecord>

  public abstract fun <T : Any> selectByUri(uri: String, mapper: (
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
  ) -> T): Query<T>

  public abstract fun selectByUri(uri: String): Query<NewsRecord>

  /**
   * revision comes before hash here, unlike the mapper order, so positional arguments must follow
   * this order.
   */
  public abstract fun insertRecord(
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
  )

  public abstract fun deleteAll()

  public abstract fun deleteRecord(uri: String)

  /**
   * Removes every row whose uri is in the given collection.
   */
  public abstract fun deleteRecords(uri: Collection<String>)
}
