/*
 * Default mapper that wraps the seven aggregate values in a SelectSums by position. Three Double?
 * values sit side by side, so putting them in the wrong order would still compile.
 */
package com.dalralix.gumyocho.playerdatastore.db

internal val RunRecordQueriesSelectSumsRowMapper: (
  total: kotlin.Long,
  average: kotlin.Double?,
  maxValue: kotlin.Long?,
  spread: kotlin.Double?,
  deviation: kotlin.Double?,
  chasesSum: Int?,
  suppliesSum: Int?,
) -> SelectSums =
    { total, average, maxValue, spread, deviation, chasesSum, suppliesSum ->
  SelectSums(
      total,
      average,
      maxValue,
      spread,
      deviation,
      chasesSum,
      suppliesSum
  )
}
