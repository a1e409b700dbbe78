/*
 * Serializable sync record for a run; version and hasLocalChanges satisfy Syncable, and every
 * field has a default, so omitted keys decode.
 */
package com.dalralix.gumyocho.playerdata.zombielink.transport.run

import com.dalralix.gumyocho.models.playerdata.Syncable
import kotlinx.serialization.Serializable

@Serializable
data class RunInfoTransport (
    val id: Long? = null,
    override val version: String? = null,
    val localId: String? = null,
    val isDeleted: Boolean = false,
    override val hasLocalChanges: Boolean = false,
): Syncable
