/*
 * Value holder with just the local and server identity, server version and change flag.
 */
package com.dalralix.gumyocho.playerdatastore.db

data class RunRecordForSync(
    val localId: String,
    val serverId: Long?,
    val serverVersion: String?,
    val hasLocalChanges: Boolean,
)
