/*
 * An eight-value row factory whose type matches the mapper NodesRecordQueriesLambda2 expects.
 * Invoke forwards uuid through data_, with no extra, to NodesRecordQueries.createSlimRecord.
 */
package com.dalralix.gumyocho.contentstore.db

internal class NodesRecordQueriesLambda3 : Function8<String, String, Int, Long, Long, String, String, ByteArray, Any?> {
  public override fun invoke(
    uuid: String,
    uri: String,
    brand_id: Int,
    created_at: Long,
    updated_at: Long,
    title: String,
    description: String,
    data_: ByteArray
  ): Any? {
    return NodesRecordQueries.createSlimRecord(uuid, uri, brand_id, created_at, updated_at, title, description, data_)
  }
}
