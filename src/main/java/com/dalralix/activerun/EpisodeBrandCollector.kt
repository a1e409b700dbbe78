package com.dalralix.activerun

import com.dalralix.gumyocho.models.content.NcsBrand
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects a [NcsEpisodeListItem] flow and casts it down to a more specific [NcsBrand] document type.
 * If the requested upstream item is not a Brand document, an [IllegalArgumentException] is thrown.
 * If the upstream item is null, null is emitted.
 */
class EpisodeBrandCollector<T>(
    private val downstream: FlowCollector<NcsBrand?>
): FlowCollector<T> {
    /**
     * T is unbounded, so the type check happens at runtime. Null is tested first so it passes
     * through instead of failing the cast.
     */
    override suspend fun emit(value: T) {
        downstream.emit(
            if (value != null) {
                // Any list item that is not a brand turns null here, and the elvis throws.
                value as? NcsBrand
                    ?: throw IllegalArgumentException("Requested document not of type: ${
                        NcsBrand::class.qualifiedName}"
                    )
            }
            else null
        )
    }
}
