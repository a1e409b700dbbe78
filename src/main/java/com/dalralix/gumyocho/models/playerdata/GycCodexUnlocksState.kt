/*
 * Serializable value that holds codex document unlocks in three groups, with lazy views that
 * combine them.
 */
package com.dalralix.gumyocho.models.playerdata

import com.dalralix.gumyocho.models.content.Identifier
import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class GycCodexUnlocksState(
	@ProtoNumber(1) val generation: String? = null,
	@ProtoNumber(2) val pending: Set<Identifier.NcsDocument> = emptySet(),
	@ProtoNumber(3) val synced: Set<Identifier.NcsDocument> = emptySet(),
	@ProtoNumber(4) val collected: Map<Identifier.NcsDocument, Instant> = emptyMap()
) {
	/**
	 * Union of the three groups, so an id found in several groups appears once.
	 */
	val all: Set<Identifier.NcsDocument> by lazy { pending + synced + collected.keys }

	// Collected documents newest first, followed by synced ones that were never collected.
	val ordered: List<Identifier.NcsDocument> by lazy {
		// Example: collected {a at 1, b at 2} with synced {b, c} gives [b, a, c]; pending ids are
		// left out.
		collected.entries.sortedByDescending { it.value }.map { it.key } + (synced - collected.keys)
	}

	/**
	 * Ignores generation, so a state that holds only a generation still counts as empty.
	 */
	fun isEmpty() = pending.isEmpty() && synced.isEmpty() && collected.isEmpty()
}
