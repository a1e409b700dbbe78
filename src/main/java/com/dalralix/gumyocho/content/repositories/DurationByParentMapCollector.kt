/*
 * Turns each upstream row into its SUM value, emitting 0.0 when the row or its SUM is null.
 */
package com.dalralix.gumyocho.content.repositories

import com.dalralix.gumyocho.contentstore.db.SelectDurationByParentUri

import kotlinx.coroutines.flow.FlowCollector

class DurationByParentMapCollector<T>(
    private val collector: FlowCollector<Double>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit((value as SelectDurationByParentUri?)?.SUM ?: 0.0)
    }
}
