/*
 * Provides the mapper the full record query can use to turn its eighteen decoded values into a
 * RunRecord with no further conversion.
 */
package com.dalralix.gumyocho.playerdatastore.db

/**
 * Each parameter goes to the constructor slot at the same position. Several neighbours share a
 * type: three Int counts, three non-null Long counters, two Boolean? flags and two ByteArray?
 * payloads. Reordering them here or in RunRecord would compile and put data in the wrong fields.
 */
internal val RunRecordQueriesSelectValueRowMapper:
    (
  localId: String,
  serverId: kotlin.Long?,
  serverVersion: String?,
  hasLocalChanges: kotlin.Boolean,
  firstMissionIdentifier: String,
  successfulChases: kotlin.Int,
  materials: kotlin.Int,
  supplies: kotlin.Int,
  counter1: kotlin.Long,
  counter2: kotlin.Long,
  counter3: kotlin.Long,
  counter4: kotlin.Long?,
  steps: Int?,
  rate: kotlin.Double?,
  shareUsername: kotlin.Boolean?,
  hasUsernameLocalChanges: kotlin.Boolean?,
  payload1: kotlin.ByteArray?,
  payload2: kotlin.ByteArray?,
) -> RunRecord =
    { localId,
        serverId,
        serverVersion,
        hasLocalChanges,
        firstMissionIdentifier,
        successfulChases,
        materials,
        supplies,
        counter1,
        counter2,
        counter3,
        counter4,
        steps,
        rate,
        shareUsername,
        hasUsernameLocalChanges,
        payload1,
        payload2 ->
  RunRecord(
      localId,
      serverId,
      serverVersion,
      hasLocalChanges,
      firstMissionIdentifier,
      successfulChases,
      materials,
      supplies,
      counter1,
      counter2,
      counter3,
      counter4,
      steps,
      rate,
      shareUsername,
      hasUsernameLocalChanges,
      payload1,
      payload2
  )
}
