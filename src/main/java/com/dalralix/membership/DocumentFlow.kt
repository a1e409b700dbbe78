/*
 * Turns a flow of optional documents into a flow of optional brands, passing on each upstream
 * value in order as it arrives.
 */
package com.dalralix.membership

import com.dalralix.gumyocho.models.content.NcsBrand
import com.dalralix.gumyocho.models.content.NcsDocument
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DocumentFlow(
    private val upstream: Flow<NcsDocument?>
) : Flow<NcsBrand?> {
    override suspend fun collect(collector: FlowCollector<NcsBrand?>) = upstream.collect { document ->
        val brandIcon = document?.let {
            // A null document passes through as null, while a non-null document that is not a
            // brand throws and ends the whole collection.
            it as? NcsBrand
                ?: throw IllegalArgumentException("Requested document not of type: ${NcsBrand::class.qualifiedName}")
        }
        collector.emit(brandIcon)
    }
}
