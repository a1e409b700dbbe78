package com.dalralix.gumyocho.runengine

import com.dalralix.gumyocho.runengine.tracking.End
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.withLock

/**
 * Attempt to tear down the engine entirely. Causes the following:
 * 1. The engine scope is cancelled (all coroutine jobs, etc.)
 * 2. [store] is reset.
 *
 * After calling this method, there is no way to resume the engine. To start a new run, construct
 * a new [GumyochoEngine] instance.
 * Due to its internal use of a `Mutex` the response resolves once the engine has successfully been
 * torn down.
 */
public suspend fun GumyochoEngine.teardownBlock() {
    // The lock is held until the scope is cancelled, so other callers of userActionMutex wait for
    // teardown to finish.
    userActionMutex.withLock {
        // A repeat call only logs and returns, so teardown runs its steps at most once.
        if (hasBeenTorndown) {
            log.e { "fun teardown() called but engine has already been torn down!" }
            return@withLock
        }

        // The flag is set under the lock before anything is sent, so a concurrent second call sees
        // it.
        hasBeenTorndown = true

        // Process actions to unwind the internal state (end tracking, then reset)
        store.send(listOf(TrackingAction(End), Reset))

        /*
        Allow for awaiting explicit teardown of the engine. In order to avoid a situation whereby
        teardown occurs _prior_ to the engine emitting its 'ending' state - we skip all intermediate
        state changes, waiting for the tracking machine to signal that it has completed tearing
        down.
         */
        EndedTrackingStateFlow(store.state)
            .firstOrNull()

        // Finally, cancel the engine scope
        if (engineScope.isActive) engineScope.cancel()
    }
}
