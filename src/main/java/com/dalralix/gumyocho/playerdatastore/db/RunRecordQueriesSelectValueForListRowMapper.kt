/*
 * Default mapper that builds a RunRecordForList from the ten list-query values, argument by
 * argument in the declared order.
 */
package com.dalralix.gumyocho.playerdatastore.db

/**
 * successfulChases, materials and supplies are all non-null Long here, so swapping any two of them
 * would compile and silently put values in the wrong fields.
 */
internal val RunRecordQueriesSelectValueForListRowMapper: (
  localId: String,
  serverId: kotlin.Long?,
  serverVersion: String?,
  hasLocalChanges: kotlin.Boolean,
  firstMissionIdentifier: String,
  successfulChases: kotlin.Long,
  materials: kotlin.Long,
  supplies: kotlin.Long,
  counter4: kotlin.Long?,
  steps: Int?,
) -> RunRecordForList =
    { localId, serverId, serverVersion, hasLocalChanges, firstMissionIdentifier, successfulChases,
            materials, supplies, counter4, steps ->
  RunRecordForList(
      localId,
      serverId,
      serverVersion,
      hasLocalChanges,
      firstMissionIdentifier,
      successfulChases,
      materials,
      supplies,
      counter4,
      steps
  )
}
