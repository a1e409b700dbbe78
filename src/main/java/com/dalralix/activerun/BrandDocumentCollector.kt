package com.dalralix.activerun

import com.dalralix.gumyocho.models.content.NcsBrand
import com.dalralix.gumyocho.models.content.NcsDocument
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects a [NcsDocument] flow and casts it down to a more specific [NcsBrand] document type.
 * If the requested upstream document is not a Brand document, an [IllegalArgumentException] is thrown.
 * If the upstream document is null, null is emitted.
 */
class BrandDocumentCollector<T>(
    private val downstream: FlowCollector<NcsBrand?>
): FlowCollector<T> {
    /**
     * T is unbounded, so the type check happens at runtime. Null is tested first so it passes
     * through instead of failing the cast.
     */
    override suspend fun emit(value: T) {
        downstream.emit(
            if (value != null) {
                // The as? cast gives null for any non-brand document, and the elvis then throws.
                value as? NcsBrand
                    ?: throw IllegalArgumentException("Requested document not of type: ${
                        NcsBrand::class.qualifiedName}"
                    )
            }
            else null
        )
    }
}
