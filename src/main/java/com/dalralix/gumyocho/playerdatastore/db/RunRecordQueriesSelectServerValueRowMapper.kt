/*
 * Supplies the default mapper that packs the eighteen server-value fields into a RunRecord,
 * passing each one through unchanged.
 */
package com.dalralix.gumyocho.playerdatastore.db

/**
 * Arguments reach the RunRecord constructor by position, so their order must match its parameter
 * order. counter1 to counter3 share type Long, and successfulChases, materials and supplies share
 * type Int. Swapping any two of them would still compile but store values in the wrong fields.
 */
internal val RunRecordQueriesSelectServerValueRowMapper:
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
