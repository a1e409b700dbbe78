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

/**
 * Buffers upstream values and emits the buffered list every [timeMillis] (possibly empty).
 * Values still buffered when upstream completes are emitted once more if non-empty.
 */
fun <T> Flow<T>.chunkedByTime(timeMillis: Long): Flow<List<T>> = channelFlow {
    coroutineScope {
        // One thread serialises every touch of the non-thread-safe buffer by the collector and the
        // timer.
        val dispatcher = Dispatchers.IO.limited(1)
        val buffer = mutableListOf<T>()

        // Sends at once, often an empty list, then every timeMillis plus however long send
        // suspends.
        val timerJob = launch {
            while (isActive) {
                // Not cancellable from taking the snapshot to its send, so a snapshot taken off the
                // buffer is always sent, even when the timer is cancelled in between.
                withContext(NonCancellable) {
                    val snapshot = withContext(dispatcher) {
                        // Copy and clear in one dispatcher block so no value added in between is lost.
                        val copy = buffer.toList()
                        buffer.clear()
                        copy
                    }
                    send(snapshot)
                }
                delay(timeMillis)
            }
        }

        try {
            collect { value ->
                withContext(dispatcher) {
                    buffer.add(value)
                }
            }
        } finally {
            // The join ensures the timer no longer drains the buffer, so the read below needs no
            // dispatcher.
            timerJob.cancelAndJoin()
        }
        val finalSnapshot = buffer.toList()
        if (finalSnapshot.isNotEmpty()) {
            send(finalSnapshot)
        }
    }
}

/**
 * Splits [this] into chunks of at most [maxSize] and merges the emissions of
 * [transform] for each chunk — preserving incremental emissions (unlike `flow.last()`).
 *
 * Emits lists of merged [R]; emits `emptyList()` when there is nothing to process.
 *
 * For cached/deterministic eager data use [chunkedBySize] instead.
 */
fun <K, R> Collection<K>.chunkedBySizeFlow(
    maxSize: Int,
    transform: (chunk: Collection<K>) -> Flow<List<R>>,
): Flow<List<R>> = when {
    // Collectors still get one value when there are no keys.
    isEmpty() -> flowOf(emptyList())
    size <= maxSize -> transform(this)
    else -> combine(chunked(maxSize) { transform(it) }) { lists ->
        buildList { for (list in lists) addAll(list) }
    }
}

/**
 * Eager variant of [chunkedBySizeFlow] for use inside `callbackFlow` blocks, sync operations,
 * or any context where only the final result is needed. Returns a single merged list.
 */
fun <K, R> Collection<K>.chunkedBySize(
    maxSize: Int,
    transform: (chunk: Collection<K>) -> List<R>,
): List<R> = when {
    isEmpty() -> emptyList()
    size <= maxSize -> transform(this)
    else -> chunked(maxSize) { transform(it) }.flatten()
}
