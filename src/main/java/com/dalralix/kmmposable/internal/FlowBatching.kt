package com.dalralix.kmmposable.internal

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.produceIn

/**
 * Groups values of this flow into lists of at most [maxChunkSize] items.
 * Each list starts with one awaited value and is then filled with whatever is already buffered.
 */
fun <T : Any> Flow<T>.batched(maxChunkSize: Int): Flow<List<T>> {
    require(maxChunkSize >= 1)
    return flow {
        coroutineScope {
            val channel = this@batched.buffer(maxChunkSize).produceIn(this)
            while (true) {
                val list = ArrayList<T>(maxChunkSize)
                // Suspends for the first item; a closed channel gives null, which ends the flow
                // once upstream completes and the buffer is drained.
                val first = channel.receiveCatching().getOrNull() ?: break
                list.add(first)
                while (list.size < maxChunkSize) {
                    // Does not suspend, so a batch holds only what is already buffered and is
                    // emitted without waiting to fill up.
                    val next = channel.tryReceive().getOrNull() ?: break
                    list.add(next)
                }
                emit(list)
            }
        }
    }
}
