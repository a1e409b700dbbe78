/*
 * Forwards only the key set of each map; consecutive equal key sets are still emitted.
 */
package com.dalralix.gumyocho.content.interactors

import kotlinx.coroutines.flow.FlowCollector

class MapKeysCollector<T : Map<String, Any>> (
    private val collector: FlowCollector<Set<String>>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit(value.keys)
    }
}
