/*
 * Holds one nullable Long total, so callers must handle a null sum.
 */
package com.dalralix.gumyocho.contentstore.db

data class SelectFileSizeIn (
    val SUM: Long?
)
