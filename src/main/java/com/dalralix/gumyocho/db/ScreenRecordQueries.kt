/*
 * Declares the screen record queries. Each read comes in two forms: one passes the ten columns to
 * a caller's mapper, the other returns ScreenRecord. As a Transacter, the writes here can be
 * grouped in one transaction.
 */
package com.dalralix.gumyocho.db

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface ScreenRecordQueries : Transacter {
  /**
   * The mapper receives the columns in the same order as the fields of ScreenRecord, with title as
   * the only nullable one.
   */
  fun <T : Any> selectAll(mapper: (uri: String, hash: String, revision: Int, published_millis: Long, updated_millis: Long, screen: String, title: String?, displayFromMillis: Long, displayToMillis: Long, sections: String) -> T): Query<T>

  fun selectAll(): Query<ScreenRecord>

  fun <T : Any> selectByUri(uri: String, mapper: (uri: String, hash: String, revision: Int, published_millis: Long, updated_millis: Long, screen: String, title: String?, displayFromMillis: Long, displayToMillis: Long, sections: String) -> T): Query<T>

  fun selectByUri(uri: String): Query<ScreenRecord>

  fun <T : Any> selectCurrent(screen: String, displayFromMillis: Long, mapper: (uri: String, hash: String, revision: Int, published_millis: Long, updated_millis: Long, screen: String, title: String?, displayFromMillis: Long, displayToMillis: Long, sections: String) -> T): Query<T>

  fun selectCurrent(screen: String, displayFromMillis: Long): Query<ScreenRecord>

  /**
   * Takes a value for every ScreenRecord field, in the same order as the mapper parameters.
   */
  fun insertRecord(
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    screen: String,
    title: String?,
    displayFromMillis: Long,
    displayToMillis: Long,
    sections: String
  )

  fun deleteRecord(uri: String)

  /**
   * Takes several uris at once, as opposed to deleteRecord, which takes a single uri.
   */
  fun deleteRecords(uri: Collection<String>)

  fun deleteAll()
}
