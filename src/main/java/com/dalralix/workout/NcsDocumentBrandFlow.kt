/*
 * Exposes an untyped source flow as a flow of NcsBrand, casting each value through
 * NcsDocumentBrandCollector.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.content.NcsBrand
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class NcsDocumentBrandFlow(
	private val source: Flow<Any?>
): Flow<NcsBrand?> {

	override suspend fun collect(collector: FlowCollector<NcsBrand?>) {
		// Cast exceptions from the collector end this collection.
		source.collect(NcsDocumentBrandCollector(collector))
	}

}
