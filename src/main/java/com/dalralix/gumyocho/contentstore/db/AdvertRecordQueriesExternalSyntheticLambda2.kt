/*
 * Captures the eleven column values of one advert record plus the AdvertRecordQueries instance, so
 * a statement can be bound later from values fixed at construction.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * Fields are passed to lambda2 in the order of this constructor, with queries second.
 */
public class AdvertRecordQueriesExternalSyntheticLambda2(
  public val uri: String,
  public val queries: AdvertRecordQueries,
  public val versionCode: Int,
  public val authorityKey: String,
  public val sizeBytes: Long,
  public val lastModifiedAt: Long,
  public val displayName: String,
  public val contentHash: String,
  public val scanVersion: String,
  public val advertId: String,
  public val safUri: String,
  public val mimeType: String,
) : Function1<Any?, Any?> {
  /**
   * The SqlPreparedStatement comes last; anything else passed in throws on the cast.
   */
  override fun invoke(p1: Any?): Any? = AdvertRecordQueries.lambda2(uri, queries,
          versionCode,
          authorityKey, sizeBytes,
          lastModifiedAt, displayName, contentHash, scanVersion, advertId,
          safUri,
          mimeType, p1 as
          SqlPreparedStatement)
}
