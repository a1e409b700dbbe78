/*
 * Exposes an untyped source flow as a flow of NcsNodes, casting each value through
 * NcsNodesDocumentCollector.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.content.NcsNodes
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class NcsNodesDocumentFlow(
	private val source: Flow<Any?>
): Flow<NcsNodes?> {

	override suspend fun collect(collector: FlowCollector<NcsNodes?>) {
		// Cast exceptions from the collector end this collection.
		source.collect(NcsNodesDocumentCollector(collector))
	}

}
