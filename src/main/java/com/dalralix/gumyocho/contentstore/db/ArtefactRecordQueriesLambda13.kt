/*
 * Captures every value of one artefact row along with the ArtefactRecordQueries instance. When
 * given a SqlPreparedStatement, it hands them all to bindRecord, which returns a
 * QueryResult<Unit>.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlPreparedStatement
import kotlin.jvm.functions.Function1

/**
 * The fields are fixed at construction, so each invoke binds the same values. The argument order
 * passed to bindRecord is sysno, then queries, then size onward.
 */
public class ArtefactRecordQueriesLambda13(
  public val sysno: String,
  public val `queries`: ArtefactRecordQueries,
  public val size: Int,
  public val mimeType: String,
  public val createdDate: Long,
  public val lastModifiedDate: Long,
  public val filename: ByteArray,
  public val brandFolder: ByteArray,
  public val filenameDate: String,
  public val filenameRandom: String,
  public val canonicalUri: ByteArray,
) : Function1<SqlPreparedStatement, QueryResult<Unit>> {
  public override fun invoke(p1: SqlPreparedStatement): QueryResult<Unit> = ArtefactRecordQueries.bindRecord(sysno,
      queries, size, mimeType, createdDate, lastModifiedDate, filename, brandFolder, filenameDate,
      filenameRandom, canonicalUri, p1)
}
