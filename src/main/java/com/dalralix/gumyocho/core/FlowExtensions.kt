package com.dalralix.gumyocho.core

import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.WhileSubscribed
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn

/**
 * Used to hot share a [Flow] across a certain [CoroutineScope]
 */
fun <T> Flow<T>.defaultShareIn(scope: CoroutineScope): SharedFlow<T> =
    shareIn(scope, SharingStarted.WhileSubscribed(10.seconds), 1)

/**
 * Used to hot state a [Flow] with the given [initialValue] across a certain [CoroutineScope]
 */
fun <T> Flow<T>.defaultStateIn(
    scope: CoroutineScope,
    initialValue: T,
): StateFlow<T> =
    stateIn(scope, SharingStarted.WhileSubscribed(10.seconds), initialValue)
