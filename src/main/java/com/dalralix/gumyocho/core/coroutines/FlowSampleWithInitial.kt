/*
 * Emits the first value at once, then periodic samples of the flow.
 */
package com.dalralix.gumyocho.core.coroutines

import kotlin.time.Duration

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.flow.take

fun <T> Flow<T>.sampleWithInitial(period: Duration): Flow<T> {
    // The source is collected a second time, so cold flows restart.
    return take(1).onCompletion {
        emitAll(sample(period))
    }
}
