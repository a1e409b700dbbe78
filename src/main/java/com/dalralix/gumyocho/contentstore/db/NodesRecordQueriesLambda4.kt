/*
 * A nine-value row factory shaped like NodesRecordQueriesLambda13. Invoke forwards all nine column
 * values unchanged, in declared order, to NodesRecordQueries.makeRecord and returns its untyped
 * result.
 */
package com.dalralix.gumyocho.contentstore.db

internal class NodesRecordQueriesLambda4 : Function9<String, String, Int, Long, Long, String, String, ByteArray, ByteArray, Any?> {
  public override fun invoke(
    uuid: String,
    uri: String,
    brand_id: Int,
    created_at: Long,
    updated_at: Long,
    title: String,
    description: String,
    data_: ByteArray,
    extra: ByteArray
  ): Any? {
    return NodesRecordQueries.makeRecord(uuid, uri, brand_id, created_at, updated_at, title, description, data_, extra)
  }
}
