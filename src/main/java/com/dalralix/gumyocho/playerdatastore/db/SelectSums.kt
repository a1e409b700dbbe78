package com.dalralix.gumyocho.playerdatastore.db

/**
 * COUNT is never null, giving zero on no rows; SQL SUM then gives null.
 */
data class SelectSums(
    val COUNT: Long,
    val SUM: Double?,
    val SUM_: Long?,
    val SUM__: Double?,
    val SUM___: Double?,
    val SUM____: Int?,
    val SUM_____: Int?,
)
