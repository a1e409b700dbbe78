/*
 * Joins the chunk lists in array order and emits the joined list to the given collector once per
 * call.
 */
package com.dalralix.gumyocho.content.repositories

import kotlinx.coroutines.flow.FlowCollector

class InUrisChunkCombiner<T> : suspend (FlowCollector<List<T>>, Array<List<T>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<List<T>>, lists: Array<List<T>>) {
        val out = lists.fold(initial = listOf<T>()) { total, next -> total + next }
        collector.emit(value = out)
    }
}
