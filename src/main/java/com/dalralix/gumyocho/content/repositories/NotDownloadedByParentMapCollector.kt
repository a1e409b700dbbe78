package com.dalralix.gumyocho.content.repositories

import com.dalralix.gumyocho.models.content.Identifier

import kotlinx.coroutines.flow.FlowCollector

/** Assets that have not yet been downloaded on children */
class NotDownloadedByParentMapCollector<T>(
    private val collector: FlowCollector<List<Identifier.NcsAsset>>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Each upstream value must be a list of strings. Anything else fails with
        // ClassCastException, and element order is kept.
        collector.emit((value as List<String>).map {
            Identifier.NcsAsset(it)
        })
    }
}
