/*
 * Sets the default way flows are shared in this package and the concurrency limits for image and
 * audio downloads.
 */
package com.dalralix.gumyocho.content

import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.WhileSubscribed
import kotlinx.coroutines.flow.shareIn

/**
 * Keeps the upstream running for 10 seconds after the last subscriber leaves and replays the
 * latest value to each new subscriber.
 */
internal fun <T> Flow<T>.defaultShareIn(scope: CoroutineScope): SharedFlow<T> = shareIn(
    scope,
    started = SharingStarted.WhileSubscribed(10.seconds),
    replay = 1
)

const val imageDownloadParallelism = 6
const val audioDownloadParallelism = 6
