/*
 * Forwards each value to the downstream collector as an NcsNodes, letting null through and
 * throwing on any non-null value of another type.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import com.dalralix.gumyocho.models.content.NcsNodes
import kotlinx.coroutines.flow.FlowCollector

public class NcsNodesDocumentCollector(
	private val downstream: FlowCollector<NcsNodes?>
): FlowCollector<Any?> {

	// Passes null through; any non-null item must be an NcsNodes.
	override suspend fun emit(value: Any?) {
		// Non-null values that are not NcsEpisodeListItem fail here with ClassCastException,
		// before the IllegalArgumentException check below.
		val item = (value as NcsEpisodeListItem?)
		val document = item?.let { it as? NcsNodes
			?: throw IllegalArgumentException("Requested document not of type: ${NcsNodes::class.qualifiedName}")
		}
		downstream.emit(document)
	}

}
