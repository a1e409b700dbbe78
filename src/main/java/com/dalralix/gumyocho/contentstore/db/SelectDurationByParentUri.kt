/*
 * Holds a single nullable Double total as this result's only column.
 */
package com.dalralix.gumyocho.contentstore.db

data class SelectDurationByParentUri (
    val SUM: Double?
)
