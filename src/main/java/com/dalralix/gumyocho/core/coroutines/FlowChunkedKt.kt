/*
 * Groups flow items into time-based batches, and splits large key collections into size-limited
 * chunks before merging the per-chunk results. In the time-based case, the collector and a timer
 * coroutine share one buffer, and every access goes through a dispatcher limited to one thread.
 * The timer drains and sends the buffer; the collector only appends to it.
 */
package com.dalralix.gumyocho.core.coroutines

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf

fun <T> Flow<T>.chunkedByTime(timeMillis: Long): Flow<List<T>> = channelFlow {
    coroutineScope {
        // Single-threaded dispatcher serializes access to the buffer
        val lockDispatcher = Dispatchers.IO.limited(1)
        val buffer = mutableListOf<T>()

        // A batch, empty or not, is sent at once and then after each delay; NonCancellable means
        // cancellation only lands in the delay, so drained items are always sent.
        val timerJob = launch {
            while (isActive) {
                withContext(NonCancellable) {
                    val currentBatch = withContext(lockDispatcher) {
                        buffer.toList().also { buffer.clear() }
                    }

                    send(currentBatch)
                }

                delay(timeMillis)
            }
        }

        try {
            this@chunkedByTime.collect { item ->
                withContext(lockDispatcher) {
                    buffer.add(item)
                }
            }
        } finally {
            // Joining the timer first leaves no concurrent drain, so the remainder below is read
            // without the dispatcher.
            timerJob.cancelAndJoin()
        }
        val finalBatch = buffer.toList()
        if (finalBatch.isNotEmpty()) {
            send(finalBatch)
        }
    }
}

inline fun <K, R> Collection<K>.chunkedBySizeFlow(
    maxSize: Int,
    crossinline transform: (Collection<K>) -> Flow<List<R>>,
): Flow<List<R>> {
    // For 5 keys and maxSize 2, transform gets chunks of 2, 2 and 1; combine emits their lists
    // joined in chunk order once all three flows have emitted.
    return when {
        isEmpty() -> flowOf(emptyList())
        size <= maxSize -> transform(this)
        else -> combine(*chunked(maxSize) { chunk ->
            transform(chunk)
        }.toList().toTypedArray()) { lists ->
            buildList {
                for (list in lists) {
                    addAll(list)
                }
            }
        }
    }
}

inline fun <K, R> Collection<K>.chunkedBySize(
    maxSize: Int,
    crossinline transform: (Collection<K>) -> List<R>,
): List<R> {
    // Empty input never reaches transform; chunk results are flattened in chunk order.
    return when {
        isEmpty() -> emptyList()
        size <= maxSize -> transform(this)
        else -> chunked(maxSize) { chunk ->
            transform(chunk)
        }.flatten()
    }
}
