/*
 * Carries a run's server id, local id and deletion flag, plus the version and change flag that
 * Syncable requires.
 */
package com.dalralix.commonlibraries.zombielink.transport.run

import com.dalralix.commonlibraries.zombielink.transport.Syncable

data class RunInfoTransport(
        var id: Long? = null,
        var localId: String? = null,
        var isDeleted: Boolean = false,
        override var version: String? = null,
        override var hasChanges: Boolean = false
) : Syncable
