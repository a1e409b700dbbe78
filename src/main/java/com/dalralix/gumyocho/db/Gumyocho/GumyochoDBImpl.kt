/*
 * Defines the SQLDelight schema for a database of screen, collection, news, bundle and asset
 * records, and the database object that exposes their query classes. Callers reach both through
 * extension members on the GumyochoDB class. `Schema.create` builds every table, the combined
 * uri/hash view and the indexes on a fresh driver. The five query objects are built with this
 * instance and the same driver.
 */
package com.dalralix.gumyocho.db.Gumyocho

import com.dalralix.gumyocho.db.GumyochoDB
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import kotlin.reflect.KClass

/**
 * Lets callers write `GumyochoDB::class.schema` to get the schema object, for example to create
 * tables before first use.
 */
public val KClass<GumyochoDB>.schema: SqlDriver.Schema
  get() = GumyochoDBImpl.Schema

public fun KClass<GumyochoDB>.newInstance(driver: SqlDriver): GumyochoDB = GumyochoDBImpl(driver)

/**
 * Each query object receives `this` as its transacter, so transactions opened from any of them run
 * through this one instance.
 */
internal class GumyochoDBImpl(
  driver: SqlDriver
) : TransacterImpl(driver), GumyochoDB {
  override val assetRecordQueries: AssetRecordQueriesImpl = AssetRecordQueriesImpl(this, driver)

  override val bundleRecordQueries: BundleRecordQueriesImpl = BundleRecordQueriesImpl(this,
      driver)

  override val collectionRecordQueries: CollectionRecordQueriesImpl =
      CollectionRecordQueriesImpl(this, driver)

  override val newsRecordQueries: NewsRecordQueriesImpl = NewsRecordQueriesImpl(this, driver)

  override val screenRecordQueries: ScreenRecordQueriesImpl = ScreenRecordQueriesImpl(this, driver)

  public object Schema : SqlDriver.Schema {
    // With version 1 and an empty migrate, create is the only path that builds tables.
    override val version: Int
      get() = 1

    // Tables are created before the view and indexes because those statements name the tables'
    // columns. A null identifier and zero parameters make each call a one-off, uncached statement.
    override fun create(driver: SqlDriver): Unit {
      // The uri column is the key and hash must be unique, so two screens can never share a hash.
      driver.execute(null, """
          |CREATE TABLE ScreenRecord (
          |    uri TEXT NOT NULL PRIMARY KEY,
          |    hash TEXT NOT NULL UNIQUE,
          |    revision INTEGER NOT NULL DEFAULT 0,
          |    published_millis INTEGER NOT NULL,
          |    updated_millis INTEGER NOT NULL,
          |
          |    screen TEXT NOT NULL,
          |    title TEXT,
          |    displayFromMillis INTEGER NOT NULL,
          |    displayToMillis INTEGER NOT NULL,
          |    sections TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE CollectionRecord (
          |    uri TEXT NOT NULL PRIMARY KEY,
          |    hash TEXT NOT NULL UNIQUE,
          |    revision INTEGER NOT NULL DEFAULT 0,
          |    published_millis INTEGER NOT NULL,
          |    updated_millis INTEGER NOT NULL,
          |    title TEXT NOT NULL,
          |    subtitle TEXT,
          |    introduction TEXT,
          |    bannerRef TEXT,
          |    entries TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      // Bundles are keyed by hash rather than uri, and patches_sequence_number may be null.
      driver.execute(null, """
          |CREATE TABLE BundleRecord (
          |    hash TEXT NOT NULL PRIMARY KEY,
          |    date_millis INTEGER NOT NULL,
          |    sequence_number INTEGER NOT NULL,
          |    patches_sequence_number INTEGER
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE NewsRecord (
          |    uri TEXT NOT NULL PRIMARY KEY,
          |    hash TEXT NOT NULL UNIQUE,
          |    revision INTEGER NOT NULL DEFAULT 0,
          |    published_millis INTEGER NOT NULL,
          |    updated_millis INTEGER NOT NULL,
          |
          |    title TEXT NOT NULL,
          |    schema TEXT NOT NULL,
          |    body TEXT,
          |    lead TEXT,
          |    url TEXT,
          |    bannerRef TEXT)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE AssetRecord (
          |    ref TEXT NOT NULL PRIMARY KEY,
          |    path TEXT NOT NULL,
          |    fileSize INTEGER NOT NULL,
          |    media TEXT NOT NULL,
          |    width INTEGER,
          |    height INTEGER,
          |    duration INTEGER,
          |    vectorized INTEGER
          |)
          """.trimMargin(), 0)
      // UNION ALL keeps duplicate uri/hash pairs across the three tables. The outer ORDER BY sorts
      // rows by uri, then hash.
      driver.execute(null, """
          |CREATE VIEW hashing_view AS
          |SELECT * FROM (
          |    SELECT uri, hash FROM NewsRecord
          |    UNION ALL
          |    SELECT uri, hash FROM CollectionRecord
          |    UNION ALL
          |    SELECT uri, hash FROM ScreenRecord
          |) ORDER BY uri, hash ASC
          """.trimMargin(), 0)
      // The column order favours lookups that fix screen first and then compare display time
      // bounds.
      driver.execute(null,
          "CREATE INDEX display_millis_idx ON ScreenRecord(screen, displayFromMillis, displayToMillis)",
          0)
      driver.execute(null, "CREATE INDEX date_millis_idx ON BundleRecord(date_millis)", 0)
      driver.execute(null, "CREATE INDEX uri_hash_news_idx ON NewsRecord(uri, hash)", 0)
      driver.execute(null, "CREATE INDEX uri_hash_collection_idx ON CollectionRecord(uri, hash)", 0)
      driver.execute(null, "CREATE INDEX uri_hash_homeidx ON ScreenRecord(uri, hash)", 0)
      driver.execute(null, "CREATE INDEX media_idx ON AssetRecord(media)", 0)
    }

    // No statements run for any pair of old and new versions.
    override fun migrate(
      driver: SqlDriver,
      oldVersion: Int,
      newVersion: Int
    ): Unit {
    }
  }
}
