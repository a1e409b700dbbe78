/*
 * Maps each received list to whether it is empty and emits that Boolean downstream.
 */
package com.dalralix.gumyocho.content.interactors

import kotlinx.coroutines.flow.FlowCollector

internal class EmptyCheckCollector(private val downstream: FlowCollector<Boolean>) :
    FlowCollector<List<*>> {
    override suspend fun emit(value: List<*>) {
        downstream.emit(value.isEmpty())
    }
}
