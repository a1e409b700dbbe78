/*
 * Defines the database as one query object per record type. Its companion supplies the schema and
 * a factory.
 */
package com.dalralix.gumyocho.db

import com.dalralix.gumyocho.db.Gumyocho.newInstance
import com.dalralix.gumyocho.db.Gumyocho.schema
import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlDriver

interface GumyochoDB : Transacter {
  val assetRecordQueries: AssetRecordQueries

  val bundleRecordQueries: BundleRecordQueries

  val collectionRecordQueries: CollectionRecordQueries

  val newsRecordQueries: NewsRecordQueries

  val screenRecordQueries: ScreenRecordQueries

  companion object {
    val Schema: SqlDriver.Schema
      get() = GumyochoDB::class.schema

    /**
     * The operator invoke lets callers write GumyochoDB(driver), which delegates to the class's
     * newInstance extension.
     */
    operator fun invoke(driver: SqlDriver): GumyochoDB = GumyochoDB::class.newInstance(driver)
  }
}
