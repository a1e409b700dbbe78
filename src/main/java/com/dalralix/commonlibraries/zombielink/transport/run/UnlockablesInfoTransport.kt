/*
 * Pairs a generation string with a set of unlockable identifiers, either of which may be null.
 */
package com.dalralix.commonlibraries.zombielink.transport.run

@Suppress("unused")
data class UnlockablesInfoTransport(
		var generation: String?,
		var identifiers: Set<String>?
)
