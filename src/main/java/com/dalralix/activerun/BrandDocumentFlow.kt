package com.dalralix.activerun

import com.dalralix.gumyocho.models.content.NcsBrand
import com.dalralix.gumyocho.models.content.NcsDocument
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Binds a [Flow<NcsDocument?>] to a [Flow<NcsBrand?>] by using the [BrandDocumentCollector].
 *
 * @see [BrandDocumentCollector]
 */
class BrandDocumentFlow(
    private val upstream: Flow<NcsDocument?>
) : Flow<NcsBrand?> {

    override suspend fun collect(collector: FlowCollector<NcsBrand?>) {
        // Each collect wraps the collector anew; a non-brand document throws here and ends
        // upstream collection.
        upstream.collect(BrandDocumentCollector(collector))
    }

}
