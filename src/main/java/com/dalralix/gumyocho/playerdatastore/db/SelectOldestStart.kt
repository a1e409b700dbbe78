/*
 * Holds one nullable Long, MIN, so readers must handle its null case.
 */
package com.dalralix.gumyocho.playerdatastore.db

data class SelectOldestStart (
    val MIN: Long?
)
