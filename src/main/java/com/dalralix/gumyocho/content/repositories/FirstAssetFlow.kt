/*
 * Turns a flow of asset lists into a flow of the first asset from each list.
 */
package com.dalralix.gumyocho.content.repositories

import com.dalralix.gumyocho.models.content.NcsAsset

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Inlined map on lists to single objects */
internal class FirstAssetFlow(
    private val source: Flow<List<NcsAsset>>
) : Flow<NcsAsset?> {
    override suspend fun collect(collector: FlowCollector<NcsAsset?>) {
        // Each source value produces exactly one emission, and an empty list emits null.
        source.collect { value: List<NcsAsset> ->
            collector.emit(value.firstOrNull())
        }
    }
}
