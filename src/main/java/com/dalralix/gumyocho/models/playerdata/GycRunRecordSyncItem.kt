/*
 * Exposes a run record's identity and change flag as a Syncable.
 */
package com.dalralix.gumyocho.models.playerdata

data class GycRunRecordSyncItem(
    val localId: String,
    val serverId: Long? = null,
    val serverVersion: String? = null,
    override val hasLocalChanges: Boolean = false,
) : Syncable {
    /**
     * Mirrors serverVersion, so version is null whenever serverVersion is.
     */
    override val version: String? get() = serverVersion
}
