package com.dalralix.gumyocho.core.coroutines

import kotlin.time.Duration

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch

/**
 * Returns a flow that collects from upstream until timeout
 *
 * @param timeout Duration till take
 */

fun <T> Flow<T>.takeUntilTimeout(timeout: Duration): Flow<T> {
    require(timeout > Duration.ZERO) { "Requested element timeout $timeout must be > 0"}
    return channelFlow {
        val upstream = launch {
            collect {
                send(it)
            }
        }
        // Counted from collection start, not per element; even if upstream finishes early, this
        // flow completes only after the full timeout.
        delay(timeout)
        upstream.cancel()
        close()
    }
}
