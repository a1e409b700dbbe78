/*
 * Binds the values for one node insert to a prepared statement. The constructor captures all ten
 * values, and invoke passes them with the given statement to NodesRecordQueries.bindInsert.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * Both byte arrays are held by reference, so any change made to them before invoke is what
 * bindInsert receives.
 */
internal class NodesRecordQueriesLambda0(private val uuid: String, private val uri: String, private val queries: NodesRecordQueries, private val brandId: Int, private val createdAt: Long, private val updatedAt: Long, private val title: String, private val description: String, private val data: ByteArray, private val extra: ByteArray) : Function1<SqlPreparedStatement, Unit> {
  public override fun invoke(statement: SqlPreparedStatement) {
    NodesRecordQueries.bindInsert(this.uuid, this.uri, this.queries, this.brandId, this.createdAt, this.updatedAt, this.title, this.description, this.data, this.extra, statement)
  }
}
