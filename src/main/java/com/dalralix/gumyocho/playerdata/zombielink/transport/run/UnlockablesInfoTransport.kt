/*
 * Serializable pair of nullable generation and identifier-set fields, both defaulting to null.
 */
package com.dalralix.gumyocho.playerdata.zombielink.transport.run

import kotlinx.serialization.Serializable

@Serializable
data class UnlockablesInfoTransport(
    val generation: String? = null,
    val identifiers: Set<String>? = null
)
