/*
 * Wraps an untyped upstream flow, casting each emission to a list of strings and wrapping every
 * string as Identifier.NcsAsset.
 */
package com.dalralix.gumyocho.content.repositories

import com.dalralix.gumyocho.models.content.Identifier

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Assets that have not yet been downloaded on children */
class NotDownloadedByParentMapFlow(
    private val upstream: Flow<*>
) : Flow<List<Identifier.NcsAsset>> {

    override suspend fun collect(collector: FlowCollector<List<Identifier.NcsAsset>>) {
        // An emission that is not a List fails the cast with ClassCastException.
        upstream.collect(NotDownloadedByParentMapCollector<Any?>(collector))
    }

}
