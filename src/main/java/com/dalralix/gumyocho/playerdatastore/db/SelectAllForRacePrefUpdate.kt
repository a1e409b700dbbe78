/*
 * Immutable row with a local id, a nullable server id and a non-null shareUsername flag.
 */
package com.dalralix.gumyocho.playerdatastore.db

data class SelectAllForRacePrefUpdate(
    val localId: String,
    val serverId: Long?,
    val shareUsername: Boolean,
)
